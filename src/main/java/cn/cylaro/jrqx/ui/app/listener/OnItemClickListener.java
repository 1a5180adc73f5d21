/*
 * A single callback that passes the position of the clicked list item.
 */
package cn.cylaro.jrqx.ui.app.listener;

/**
 * desc: 点击时候用的回调
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
