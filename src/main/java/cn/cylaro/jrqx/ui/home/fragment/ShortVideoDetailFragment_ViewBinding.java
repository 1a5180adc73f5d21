/*
 * Binds thirty views of a ShortVideoDetailFragment and clears them again. They include the player,
 * a seek bar with play and total time texts, like, comment, share and collect controls, two
 * ShineButtons, author and title texts, a comment panel with refresh container, list and footer,
 * and several layout groups. The constructor does all lookups against the view the caller
 * supplies, and unbind() nulls the same thirty fields in the same order, throwing if the binding
 * was already cleared. Until unbind(), the fragment reads these fields directly.
 */
package cn.cylaro.jrqx.ui.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.home.view.AdjustCommentListView;
import cn.cylaro.jrqx.ui.home.view.CommentFootView;
import cn.cylaro.jrqx.ui.home.view.ShortVideoPlayer;
import cn.cylaro.jrqx.widget.refresh.CustomRefreshLayout;
import cn.cylaro.jrqx.widget.shinebutton.ShineButton;

public class ShortVideoDetailFragment_ViewBinding implements Unbinder {
  private ShortVideoDetailFragment target;

  /**
   * Source must be this fragment's inflated layout; because every lookup is required, a missing ID
   * or a view of another class makes ButterKnife throw IllegalStateException citing the quoted
   * field, and the fragment gets no binding at all.
   */
  public ShortVideoDetailFragment_ViewBinding(ShortVideoDetailFragment target, View source) {
    this.target = target;

    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", ShortVideoPlayer.class);
    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mTvLike'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mTvShare'", TextView.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    // The refreshLayout ID must be a CustomRefreshLayout in this layout, although other screens
    // bind the same ID to SmartRefreshLayout; the class is fixed per layout.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", CustomRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", AdjustCommentListView.class);
    target.mCommentFootView = Utils.findRequiredViewAsType(source, R.id.comment_foot_view, "field 'mCommentFootView'", CommentFootView.class);
    target.mLayoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'mLayoutComment'", RelativeLayout.class);
    target.mIvCloseComment = Utils.findRequiredViewAsType(source, R.id.iv_close_comment, "field 'mIvCloseComment'", ImageView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mIvFollow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'mIvFollow'", ImageView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    target.mTvOffline = Utils.findRequiredViewAsType(source, R.id.tv_offline, "field 'mTvOffline'", TextView.class);
    // Praise and collect are both ShineButton instances under separate IDs, each with its own text
    // view bound nearby.
    target.mBtPraise = Utils.findRequiredViewAsType(source, R.id.bt_praise, "field 'mBtPraise'", ShineButton.class);
    target.mBtCollect = Utils.findRequiredViewAsType(source, R.id.bt_collect, "field 'mBtCollect'", ShineButton.class);
    target.mTvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'mTvCollect'", TextView.class);
    target.mSbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'mSbProgress'", SeekBar.class);
    target.mLayoutTime = Utils.findRequiredViewAsType(source, R.id.layout_time, "field 'mLayoutTime'", LinearLayout.class);
    target.mTvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'mTvPlayTime'", TextView.class);
    target.mTvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'mTvTotalTime'", TextView.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    target.mLayoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'mLayoutInfo'", LinearLayout.class);
    target.mLayoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
    target.mLayoutTopAbove = Utils.findRequiredViewAsType(source, R.id.layout_top_above, "field 'mLayoutTopAbove'", RelativeLayout.class);
    target.mTvFullScreen = Utils.findRequiredViewAsType(source, R.id.tv_full_screen, "field 'mTvFullScreen'", TextView.class);
    target.mTvPublishTime = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'mTvPublishTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ShortVideoDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before clearing the fields is what lets a second unbind() throw at
    // the check above.
    this.target = null;

    // The field list here must match the constructor's; any field left out would keep its view
    // after unbind().
    target.mVideoPlayer = null;
    target.mTvLike = null;
    target.mTvComment = null;
    target.mTvShare = null;
    target.mIvHead = null;
    target.mTvName = null;
    target.mTvTitle = null;
    target.mTvLocation = null;
    target.mRefreshLayout = null;
    target.mListView = null;
    target.mCommentFootView = null;
    target.mLayoutComment = null;
    target.mIvCloseComment = null;
    target.mIvBack = null;
    target.mIvFollow = null;
    target.mTvCommentCount = null;
    target.mTvOffline = null;
    target.mBtPraise = null;
    target.mBtCollect = null;
    target.mTvCollect = null;
    target.mSbProgress = null;
    target.mLayoutTime = null;
    target.mTvPlayTime = null;
    target.mTvTotalTime = null;
    target.mLayoutRoot = null;
    target.mLayoutInfo = null;
    target.mLayoutRight = null;
    target.mLayoutTopAbove = null;
    target.mTvFullScreen = null;
    target.mTvPublishTime = null;
  }
}
