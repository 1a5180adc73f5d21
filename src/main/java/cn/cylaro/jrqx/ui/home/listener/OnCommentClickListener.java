package cn.cylaro.jrqx.ui.home.listener;

import android.view.View;

/**
 * String positions are "groupPos,childPos" pairs split on the comma; int positions index top-level
 * comments.
 */
public interface OnCommentClickListener {
	/**
	 * 点击展开回复全文
	 * @param position groupPos,childPos
	 */
	void onExpend(String position, View view);

	/**
	 * 点击展示更多回复
	 * @param position groupPos,childPos
	 */
	void onShowMore(String position, View view);

	/**
	 * 点击回复 显示键盘
	 * @param position groupPos
	 */
	void onReply(int position, View view);

	/**
	 * 点击删除
	 * @param position pos
	 */
	void onCommentDel(int position);
}
