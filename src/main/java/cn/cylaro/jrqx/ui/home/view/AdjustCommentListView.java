/*
 * A comment list that measures to its full content height, passes nested scrolling through a
 * NestedScrollingChildHelper, and shows a footer for empty, more-available or end-of-list states.
 * Callers first pass the comment list to initData, then set hasNextPage and optionally
 * showEmptyCenter, then call notifyDataSetChanged to refresh rows and footer. Adapter clicks reach
 * the internal OnCommentClickListener. It changes the shared comment entities for expand and
 * show-more, and forwards reply and delete to the caller's CommentListener.
 */
package cn.cylaro.jrqx.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.home.adapter.CommentAdapter;
import cn.cylaro.jrqx.ui.home.entity.CommentEntity;
import cn.cylaro.jrqx.ui.home.entity.ReplyEntity;
import cn.cylaro.jrqx.ui.home.listener.OnCommentClickListener;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.util.UiHelper;
import cn.cylaro.jrqx.widget.refresh.CustomListView;

import java.util.List;

public class AdjustCommentListView extends CustomListView implements NestedScrollingChild {
	private CommentAdapter mAdapter;
	private List<CommentEntity> dataList;

	private TextView mTvListState;
	private View footView;
	private Context context;

	//是否居中显示
	private boolean showCenter;
	private boolean hasNextPage;

	@Override
	public boolean canScrollVertically(int direction) {
		// A first visible child with a negative top has scrolled partly past the list top, so
		// upward scrolling is reported even if the base class says otherwise.
		if (getChildCount() > 0) {
			int s = getChildAt(0).getTop();
			if (-s > 0 && direction < 0) {
				return true;
			}
		}
		return super.canScrollVertically(direction);
	}

	public AdjustCommentListView(Context context) {
		super(context);
		initFoot(context);
	}

	public AdjustCommentListView(Context context, AttributeSet set) {
		super(context, set);
		initFoot(context);
	}

	public AdjustCommentListView(Context context, AttributeSet set, int i) {
		super(context, set, i);
		initFoot(context);
	}

	private void initFoot(Context context) {
		this.context = context;
		footView = LayoutInflater.from(context).inflate(R.layout.footer_comment_list, null);
		mTvListState = footView.findViewById(R.id.tv_list_state);
		addFooterView(footView);
		setDivider(ContextCompat.getDrawable(context, R.drawable.divider_line_comment));
		setDividerHeight(1);
		// The helper is created before setNestedScrollingEnabled because that override delegates
		// to it.
		mScrollingChildHelper = new NestedScrollingChildHelper(this);
		setNestedScrollingEnabled(true);
	}

	public void initData(final List<CommentEntity> data, String uid) {
		// Null data is ignored. notifyDataSetChanged needs a non-null list passed here first, or
		// mAdapter and dataList are still null.
		if (data != null) {
			this.dataList = data;
			// The adapter gets the same list, so expand and show-more changes to its entities
			// appear after a notify.
			mAdapter = new CommentAdapter(context, data, onCommentClickListener, uid, false);
			setAdapter(mAdapter);
		}
	}

	public void hasNextPage(boolean hasNextPage) {
		this.hasNextPage = hasNextPage;
	}

	/**
	 * 移动到某条评论
	 * @param pos groupPos
	 */
	public void moveToComment(int pos) {
		setSelection(pos);
	}

	/**
	 * 移动到某条评论
	 * @param pos pos
	 */
	public void moveToComment(int pos, int offset) {
		setSelectionFromTop(pos, offset);
	}

	private int selPos;

	public void notifyDataSetChanged() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvListState.getLayoutParams();
		// The margin is reset to 30dp on each call, so a 300dp centred empty state from an earlier
		// call does not carry over once comments exist.
		params.topMargin = DisplayUtils.dp2px(30);
		mTvListState.setLayoutParams(params);
		mAdapter.notifyDataSetChanged();
		footView.setVisibility(VISIBLE);
		// The footer text depends on the data: empty shows an invitation with an icon, more pages
		// shows a pull-up hint, and otherwise an end-of-list note.
		if (dataList.size() == 0) {
			mTvListState.setText("期待你的神评论");
			UiHelper.addDrawableTop(context, mTvListState, R.mipmap.ic_comment_none);
			if (showCenter) {
				params.topMargin = DisplayUtils.dp2px(300);
				mTvListState.setLayoutParams(params);
			}
		} else if (hasNextPage) {
			mTvListState.setText("上拉加载更多");
			UiHelper.clearDrawable(context, mTvListState);
		} else {
			mTvListState.setText("没有更多评论噢~");
			UiHelper.clearDrawable(context, mTvListState);
		}
	}

	public void showEmptyCenter(boolean showCenter) {
		this.showCenter = showCenter;
	}

	private CommentListener listener;

	public void setCommentListener(CommentListener l) {
		this.listener = l;
	}

	public interface CommentListener {

		void reply(int pos, String reId, String userId);

		void delete(int pos);
	}

	private OnCommentClickListener onCommentClickListener = new OnCommentClickListener() {
		@Override
		public void onExpend(String pos, View view) {
			// pos has the form "group,child". For example, "2,0" makes the first reply of the
			// third comment show in full; a missing or non-numeric part throws.
			String[] groupChild = pos.split(",");
			Integer groupPos = Integer.valueOf(groupChild[0]);
			Integer childPos = Integer.valueOf(groupChild[1]);
			dataList.get(groupPos).getReplyList().get(childPos).isShowAll = true;
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onShowMore(String pos, View view) {
			String[] groupChild = pos.split(",");
			Integer groupPos = Integer.valueOf(groupChild[0]);
			dataList.get(groupPos).isExpand = true;

			// A comment with 10 or more replies gains 10 shown replies, otherwise it gains its
			// reply count. For example, 25 replies with curShowPos 3 gives 13, and 4 replies with
			// curShowPos 0 gives 4.
			if (dataList.get(groupPos).getReplyList().size() >= 10) {
				dataList.get(groupPos).curShowPos = dataList.get(groupPos).curShowPos + 10;
			} else {
				dataList.get(groupPos).curShowPos = dataList.get(groupPos).curShowPos + dataList.get(groupPos).getReplyList().size();
			}

			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onReply(int pos, View view) {
			selPos = pos;
			// Reply and delete clicks are dropped when no CommentListener has been set.
			if (listener != null) {
				String reId = dataList.get(pos).getCommentId();
				// The commenter is the user the reply goes to.
				listener.reply(selPos, reId, dataList.get(pos).getUserId());
			}
		}

		@Override
		public void onCommentDel(int pos) {
			if (listener != null) {
				listener.delete(pos);
			}
		}
	};

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a very large size (shifted right by 2 to fit the spec's size bits)
		// makes the list measure every row and take its full content height inside a scrolling
		// parent.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	private NestedScrollingChildHelper mScrollingChildHelper;

	/**
	 * Each nested scrolling call is handed to the helper so a nested scrolling parent gets the
	 * events.
	 */
	@Override
	public void setNestedScrollingEnabled(boolean enabled) {
		mScrollingChildHelper.setNestedScrollingEnabled(enabled);
	}

	@Override
	public boolean isNestedScrollingEnabled() {
		return mScrollingChildHelper.isNestedScrollingEnabled();
	}

	@Override
	public boolean startNestedScroll(int axes) {
		return mScrollingChildHelper.startNestedScroll(axes);
	}

	@Override
	public void stopNestedScroll() {
		mScrollingChildHelper.stopNestedScroll();
	}

	@Override
	public boolean hasNestedScrollingParent() {
		return mScrollingChildHelper.hasNestedScrollingParent();
	}

	@Override
	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
		return mScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
	}

	@Override
	public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
		return mScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
	}

	@Override
	public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
		return mScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
	}

	@Override
	public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
		return mScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
	}
}
