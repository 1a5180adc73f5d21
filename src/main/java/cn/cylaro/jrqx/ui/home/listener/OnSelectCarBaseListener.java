/*
 * Base close callback, extended by the car selection listeners.
 */
package cn.cylaro.jrqx.ui.home.listener;

public interface OnSelectCarBaseListener {
	/**
	 * 关闭
	 */
	void onCloseSelf();
}
