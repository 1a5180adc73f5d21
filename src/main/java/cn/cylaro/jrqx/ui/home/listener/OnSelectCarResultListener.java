package cn.cylaro.jrqx.ui.home.listener;

import cn.cylaro.jrqx.ui.publish.entity.CarModelEntity;
import cn.cylaro.jrqx.ui.publish.entity.CarStyleListBean;

/**
 * Receives the final series or style choice; it does not extend the base listener, so it has no
 * onCloseSelf.
 */
public interface OnSelectCarResultListener {

	/**
	 * 选择车系
	 * @param bean 车系
	 */
	void onSelectModel(CarModelEntity bean);

	/**
	 * 选择车款
	 * @param carInfo 车款
	 */
	void onSelectInfo(CarStyleListBean.CarStyleInfo carInfo);

	/**
	 * 关闭抽屉
	 */
	void onCloseDrawer();
}
