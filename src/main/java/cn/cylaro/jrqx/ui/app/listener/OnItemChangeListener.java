/*
 * A single callback that carries only the position of the affected list item.
 */
package cn.cylaro.jrqx.ui.app.listener;

/**
 * desc: 列表item改变时候用的回调
 */
public interface OnItemChangeListener {
    void delete(int position);
}
