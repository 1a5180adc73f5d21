package cn.cylaro.jrqx.ui.home.listener;

/**
 * Brand step: moves on by brand initial letter, or opens the saved collection.
 */
public interface OnSelectCarBrandListener extends OnSelectCarBaseListener {
	/**
	 * 点击选择品牌
	 * @param letter 品牌首字母
	 */
	void onOpenNext(String letter);

	/**
	 * 打开我的收藏
	 */
	void openMyCollection();
}
