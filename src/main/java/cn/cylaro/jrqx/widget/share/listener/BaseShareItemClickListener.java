package cn.cylaro.jrqx.widget.share.listener;

/**
 * Receives taps on the share grid (SimpleShareAdapter) by the item's type code.
 */
public abstract class BaseShareItemClickListener {

    public abstract void onItemClick(int type);
}
