/*
 * Same shape as OnItemClickListener but a distinct type, so one class can implement both handlers.
 */
package cn.cylaro.jrqx.ui.app.listener;

/**
 * desc: 点击删除图标时候用的回调
 */
public interface OnItemDeleteListener {
    void onItemClick(int position);
}
