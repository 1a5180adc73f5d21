/*
 * Single callback that reports a chosen share position as an int.
 */
package cn.cylaro.jrqx.widget.share.listener;

public interface OnGetShareIndexListener {
    void onGetPosition(int position);
}
