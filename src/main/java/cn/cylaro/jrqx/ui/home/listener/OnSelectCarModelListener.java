/*
 * Adds a car-series pick callback to the base close callback.
 */
package cn.cylaro.jrqx.ui.home.listener;

import cn.cylaro.jrqx.ui.publish.entity.CarModelEntity;

public interface OnSelectCarModelListener extends OnSelectCarBaseListener {
	/**
	 * 选择车系
	 * @param item 车系
	 */
	void onSelectCarModel(CarModelEntity item);
}
