/*
 * Shows one short video with its author, title, place, counters and a comment panel, and plays it
 * with a GSY player. initViewData binds the views, registers for EventBus, parses the
 * HomeVideoEntity JSON from the "data" argument, fills the UI through initData and builds the
 * player. setListener wires the clicks, the comment callbacks and the seek bar. onResume leads to
 * onVideoResume, which checks visibility, reloads the video info and the first comment page, then
 * starts playback at the saved position. The fields commentType, parentId, toUserId and selPos
 * decide whether the foot view sends a top-level comment or a reply, while page and isShowFirst
 * drive the comment paging.
 */
package cn.cylaro.jrqx.ui.home.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.bus.EventBusHelper;
import cn.cylaro.jrqx.bus.event.AdVideoPlayEvent;
import cn.cylaro.jrqx.bus.event.CollectEvent;
import cn.cylaro.jrqx.bus.event.FollowEvent;
import cn.cylaro.jrqx.bus.event.PraiseEvent;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.ApiRequestUtils;
import cn.cylaro.jrqx.http.ParameterUtils;
import cn.cylaro.jrqx.http.api.HomeApi;
import cn.cylaro.jrqx.http.api.UserApi;
import cn.cylaro.jrqx.http.api.VideoApi;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.http.parser.RxResultSubscriber;
import cn.cylaro.jrqx.http.parser.ServerCode;
import cn.cylaro.jrqx.ui.MainTabActivity;
import cn.cylaro.jrqx.ui.app.activity.CommonWebViewActivity;
import cn.cylaro.jrqx.ui.app.entity.VideoInfo;
import cn.cylaro.jrqx.ui.base.BaseCustomFragment;
import cn.cylaro.jrqx.ui.home.activity.AuthorHomeActivity;
import cn.cylaro.jrqx.ui.home.activity.BaseShortVideoPagerActivity;
import cn.cylaro.jrqx.ui.home.activity.FactoryMarkerActivity;
import cn.cylaro.jrqx.ui.home.entity.AddressEntity;
import cn.cylaro.jrqx.ui.home.entity.AuthorInfoEntity;
import cn.cylaro.jrqx.ui.home.entity.CommentEntity;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;
import cn.cylaro.jrqx.ui.home.entity.RcmdCommentEntity;
import cn.cylaro.jrqx.ui.home.view.AdjustCommentListView;
import cn.cylaro.jrqx.ui.home.view.CommentFootView;
import cn.cylaro.jrqx.ui.home.view.ShortVideoPlayer;
import cn.cylaro.jrqx.ui.home.view.VideoThumbView;
import cn.cylaro.jrqx.ui.me.LoginHelper;
import cn.cylaro.jrqx.util.DateTimeUtil;
import cn.cylaro.jrqx.util.DialogUtils;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.util.JsonUtils;
import cn.cylaro.jrqx.util.LogUtils;
import cn.cylaro.jrqx.util.NetUtils;
import cn.cylaro.jrqx.util.StringUtils;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.util.UiHelper;
import cn.cylaro.jrqx.widget.refresh.CustomRefreshLayout;
import cn.cylaro.jrqx.widget.share.ShareType;
import cn.cylaro.jrqx.widget.share.listener.OnLoginResultListener;
import cn.cylaro.jrqx.widget.shinebutton.ShineButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShortVideoDetailFragment extends BaseCustomFragment {
    /**
     * Entity currently shown. initData sets it from the arguments and again after each successful
     * video-info request. Its praise and collect flags choose the "1" or "2" type of the next
     * toggle request.
     */
    private HomeVideoEntity homeVideoEntity;
    ShortVideoPlayer mVideoPlayer;
    TextView mTvLike;
    TextView mTvComment;
    TextView mTvShare;
    ImageView mIvHead;
    TextView mTvName;
    TextView mTvTitle;
    TextView mTvLocation;
    CustomRefreshLayout mRefreshLayout;
    AdjustCommentListView mListView;
    CommentFootView mCommentFootView;
    RelativeLayout mLayoutComment;
    ImageView mIvCloseComment;
    ImageView mIvBack;
    ImageView mIvFollow;

    /**
     * Next comment page to request. It is reset to 1 before every full reload and incremented only
     * after a successful load that reports another page.
     */
    private int page = 1;
    /**
     * Comment rows handed to mListView through initData in onVideoResume. A page-1 response clears
     * this list, later pages append to it, and notifyDataSetChanged follows each change.
     */
    private List<CommentEntity> commentList = new ArrayList<>();
    /**
     * Video id taken from the parsed arguments. While it is null, onClickEvent ignores every
     * click.
     */
    private String sourceId;
    private String videoUrl;
    /**
     * Text shown on mTvComment: the comment count as a string, or "评论" when the count is "0".
     */
    private String commentNums;
    /**
     * True for a top-level comment (parentId "0"). The list's reply callback sets it to false, and
     * it returns to true when the input dialog is dismissed or a submit succeeds.
     */
    private boolean commentType = true;
    /**
     * Id of the comment being replied to. It is used only while commentType is false.
     */
    private String parentId;
    private String toUserId;
    /**
     * Index into commentList of the comment being replied to. onReplyEditHint reads the user name
     * at this index, so it must be valid whenever commentType is false.
     */
    private int selPos = -1;
    TextView mTvCommentCount;
    TextView mTvOffline;
    ShineButton mBtPraise;
    ShineButton mBtCollect;
    TextView mTvCollect;
    SeekBar mSbProgress;
    LinearLayout mLayoutTime;
    TextView mTvPlayTime;
    TextView mTvTotalTime;
    /**
     * Both heights start from the screen size and are replaced once the root view has been laid
     * out. For example, a screen height of 2000 and a normal video height of 600 give a first
     * commentHeight of 1400.
     */
    private int headerHeight = DisplayUtils.getScreenHeight();
    private int commentHeight = DisplayUtils.getScreenHeight() - DisplayUtils.getNormalVideoHeight();
    /**
     * When true, the next successful comment load scrolls the list to row 0 and clears the flag.
     * It is set after a delete or a submit.
     */
    private boolean isShowFirst;
    RelativeLayout mLayoutRoot;
    LinearLayout mLayoutInfo;
    LinearLayout mLayoutRight;
    RelativeLayout mLayoutTopAbove;
    private AuthorInfoEntity authorInfo;
    /**
     * Set once the player reports it is prepared. onDestroy releases the player only when this is
     * true.
     */
    private boolean isPlay;
    ImageView mIvVideoBg;
    /**
     * Created disabled in initVideoPlayer and enabled in onPrepared, so rotation and full screen
     * work only after playback has started.
     */
    private OrientationUtils orientationUtils;
    TextView mTvFullScreen;
    TextView mTvPublishTime;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the returned view is not attached here.
        return inflater.inflate(R.layout.fragment_find_short_video_detail, null);
    }


    @Override
    protected void initViewData() {
        // Must run first, because every later step reads the bound view fields.
        bindView();
        // The guard avoids registering the same subscriber twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle arguments = getArguments();
        // Bound here rather than in bindView, and before initData loads the blurred background
        // into it.
        mIvVideoBg = (ImageView) findViewById(R.id.iv_video_bg);
        // Requires arguments holding a "data" JSON string. If parsing yields null, sourceId stays
        // null and all clicks are ignored.
        String s = arguments.getString("data");
        HomeVideoEntity obj = JsonUtils.json2Object(s, HomeVideoEntity.class);
        if (obj != null) {
            sourceId = obj.getId();
            initData(obj);
            //广告视频隐藏点赞、评论、作者信息等
            if (obj.isJumpAdVideo()) {
                mLayoutInfo.setVisibility(View.GONE);
                mLayoutRight.setVisibility(View.GONE);
            } else {
                mLayoutInfo.setVisibility(View.VISIBLE);
                mLayoutRight.setVisibility(View.VISIBLE);
            }
        }

        // Runs after initData so that videoUrl and the entity's thumbnail image are already set.
        initVideoPlayer();
        mListView.showEmptyCenter(true);
        mRefreshLayout.setNestedScrollingEnabled(true);
        //广告视频3.5秒后显示信息
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (homeVideoEntity != null && homeVideoEntity.isJumpAdVideo()) {
                    mLayoutInfo.setVisibility(View.VISIBLE);
                    mLayoutRight.setVisibility(View.VISIBLE);
                    EventBusHelper.sendAdVideoPlayEvent(new AdVideoPlayEvent());
                }
            }
        }, 3500);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted so it runs after layout, when the root height is known. The comment panel gets
        // the root height minus the normal video height; for example, 1800 − 600 gives a panel
        // height of 1200.
        mLayoutRoot.post(new Runnable() {
            @Override
            public void run() {
                headerHeight = mLayoutRoot.getHeight();
                commentHeight = headerHeight - DisplayUtils.getNormalVideoHeight();
                LogUtils.d(TAG, "headerHeight:" + headerHeight);
                ViewGroup.LayoutParams layoutParams = mLayoutComment.getLayoutParams();
                layoutParams.height = commentHeight;
                mLayoutComment.setLayoutParams(layoutParams);
            }
        });

    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        mIvCloseComment.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mIvFollow.setOnClickListener(this);
        // Pull-to-refresh is off, so only load-more at the bottom calls requestCommentListTask,
        // which uses the current page value.
        mRefreshLayout.setEnableRefresh(false);
        mBtPraise.setOnClickListener(this);
        mBtCollect.setOnClickListener(this);
        mLayoutTopAbove.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
        mTvFullScreen.setOnClickListener(this);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestCommentListTask();
            }
        });
        mCommentFootView.setDetailCommentFootListener(new CommentFootView.DetailCommentFootListener() {
            @Override
            public void onReplyEditHint() {
                // The reply hint reads commentList at selPos, which the reply callback sets before
                // it opens the input.
                if (commentType) {
                    mCommentFootView.setHintText("说点什么吧");
                } else {
                    mCommentFootView.setHintText("回复" + commentList.get(selPos).getUserName() + ":");
                }
            }

            @Override
            public void onSendClick(View v) {
                //提交评论或者回复
                submitComment(mCommentFootView.getCommentText());
            }

            @Override
            public void onDialogDismiss(DialogInterface dialogInterface) {
                //键盘隐藏
                UiHelper.hideSoftKeyboard(getActivity());
                // Resetting to a top-level comment here means a cancelled reply does not carry
                // over to the next send.
                commentType = true;
            }

            @Override
            public void onCommentNumClick(View view) {
                if (mListView != null) {
                    mListView.moveToComment(1);
                }
            }
        });
        mListView.setCommentListener(new AdjustCommentListView.CommentListener() {
            @Override
            public void reply(int position, String commentId, String userId) {
                //回复评论
                commentType = false;
                // These values are read later by onReplyEditHint and submitReplay.
                selPos = position;
                parentId = commentId;
                toUserId = userId;
                mCommentFootView.commitReply();
            }

            @Override
            public void delete(final int pos) {
                // The confirmed position pos is read from commentList only when the user taps
                // confirm.
                DialogUtils.showConfirmAlertDialog(context, "", "确定要删除本条评论吗", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        CommentEntity entity = commentList.get(pos);
                        //网络请求删除评论
                        HashMap<String, String> para = new HashMap<>();
                        para.put("commentId", entity.getCommentId());
                        // On success, page and isShowFirst are reset so the reload replaces the
                        // list and scrolls to the top. The failure callback does nothing.
                        ApiClient.requestResult(ApiFactory.create(HomeApi.class).delOwnCommentInfo(para), new RxResultSubscriber() {
                            @Override
                            protected void onSuccess(int code, String message) {
                                page = 1;
                                isShowFirst = true;
                                ToastUtils.showShort("删除成功");
                                requestCommentListTask();
                            }

                            @Override
                            protected void onFailure(int code, String message) {

                            }
                        });
                    }
                });
            }
        });

        // Stores the playback position for onVideoResume and updates the bar and time labels only
        // while the user is not dragging. The bar's progress is treated as a percentage of the
        // duration elsewhere.
        mVideoPlayer.getCurrentPlayer().setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
                LogUtils.d(TAG, "播放进度:" + progress + ",当前位置：" + currentPosition + ",总时长" + duration);
                ShortVideoDetailFragment.this.currentPosition = currentPosition;
                if (!isProgressTouch) {
                    mSbProgress.setProgress((int) progress);
                    mTvPlayTime.setText(DateTimeUtil.formatDuration2Time(currentPosition));
                    mTvTotalTime.setText("/" + DateTimeUtil.formatDuration2Time(duration));
                }
            }
        });
        mSbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts the percentage to milliseconds. For example, progress 40 with a
                // duration of 90000 gives 40 × 90000 / 100 = 36000.
                int curPosition = seekBar.getProgress() * (int) mVideoPlayer.getDuration() / 100;
                mTvPlayTime.setText(DateTimeUtil.formatDuration2Time(curPosition));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Setting isProgressTouch stops the progress listener from moving the bar during
                // the drag. The bar gets the drag drawable and a thumb, and the text lines give
                // way to the time labels.
                isProgressTouch = true;
                mSbProgress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.video_short_po_seekbar_top));
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ic_short_video_thumb);
                int w = drawable.getIntrinsicWidth();
                int h = drawable.getIntrinsicHeight();
                // The bounds center the thumb vertically on the track; a thumb 40 high gets a top
                // of −20 and a bottom of 20.
                Rect r = new Rect(0, -(h / 2), w, (h / 2));
                drawable.setBounds(r);
                mSbProgress.setThumb(drawable);
                mTvTitle.setVisibility(View.INVISIBLE);
                mTvName.setVisibility(View.INVISIBLE);
                mTvLocation.setVisibility(View.INVISIBLE);
                mTvPublishTime.setVisibility(View.INVISIBLE);
                mLayoutTime.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    int curPosition = seekBar.getProgress() * (int) mVideoPlayer.getDuration() / 100;
                    LogUtils.d(TAG, "拖动后进度：" + seekBar.getProgress() + ":" + curPosition);
                    // A drop at 100% would seek to the very end, so the target is moved back 100
                    // ms; for a duration of 60000 it seeks to 59900.
                    if (curPosition == mVideoPlayer.getDuration()) {
                        curPosition = curPosition - 100;
                    }
                    mVideoPlayer.getGSYVideoManager().seekTo(curPosition);
                    // Resume is posted so that it runs after the seek request.
                    mVideoPlayer.post(new Runnable() {
                        @Override
                        public void run() {
                            mVideoPlayer.onVideoResume(true);
                        }
                    });
                } catch (Exception e) {
                    // Errors are only logged, and the UI restore below still runs.
                    LogUtils.d(TAG, e.toString());
                }
                // The normal bar and the text lines come back one second later, so the time labels
                // stay visible for a moment.
                mSbProgress.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSbProgress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.video_short_po_seekbar));
                        mSbProgress.setThumb(null);
                        mTvTitle.setVisibility(View.VISIBLE);
                        mTvName.setVisibility(View.VISIBLE);
                        mTvLocation.setVisibility(View.VISIBLE);
                        mTvPublishTime.setVisibility(View.VISIBLE);
                        mLayoutTime.setVisibility(View.GONE);
                    }
                }, 1000);
                // Cleared at once, so the progress listener updates the bar again even while the
                // drag layout is still on screen.
                isProgressTouch = false;
            }
        });
        // A double tap can only like, never unlike. It does nothing while a request has the button
        // disabled. performClick goes through onClickEvent, which includes the login check.
        mVideoPlayer.setOnDoubleClickListener(new ShortVideoPlayer.DoubleClickListener() {
            @Override
            public void onDoubleClick() {
                //双击点赞
                if (mBtPraise.isEnabled() && !mBtPraise.isChecked()) {
                    mBtPraise.performClick();
                }
            }
        });

    }

    @Override
    protected void onClickEvent(View view) {
        // With no video id, every click is ignored, including back.
        if (sourceId == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            case R.id.tv_share:
                ApiRequestUtils.requestShareInfoTask(context, sourceId, ShareType.VIDEO, null);
                break;
            case R.id.tv_comment:
                //显示评论页面
                mLayoutTopAbove.setVisibility(View.VISIBLE);
                mLayoutComment.setVisibility(View.VISIBLE);
                // Assumes that a parent fragment is a MainTabHomeRcmdFragment and that, without
                // one, the host is a BaseShortVideoPagerActivity. Pager swiping is locked while
                // the panel is open.
                if (getParentFragment() != null) {
                    ((MainTabHomeRcmdFragment) getParentFragment()).canViewPagerScroll(false);
                } else if (getActivity() != null) {
                    ((BaseShortVideoPagerActivity) getActivity()).canViewPagerScroll(false);
                }
                break;
            case R.id.layout_top_above:
            case R.id.iv_close_comment:
                //隐藏评论页面
                mLayoutComment.setVisibility(View.GONE);
                mLayoutTopAbove.setVisibility(View.GONE);
                // Swiping is unlocked again when the panel closes.
                if (getParentFragment() != null) {
                    ((MainTabHomeRcmdFragment) getParentFragment()).canViewPagerScroll(true);
                } else if (getActivity() != null) {
                    ((BaseShortVideoPagerActivity) getActivity()).canViewPagerScroll(true);
                }
                break;
            case R.id.iv_head:
                //跳转作者页面
                if (authorInfo != null) {
                    Intent intent = new Intent(context, AuthorHomeActivity.class);
                    intent.putExtra("authorId", authorInfo.getAuthorId());
                    intent.putExtra("authorName", authorInfo.getAuthorName());
                    startActivity(intent);
                }
                break;
            case R.id.iv_follow:
                //关注作者
                doFollowAuthorTask();
                break;
            case R.id.bt_praise:
                //判断用户是否登录，未登录跳转至登录页面
                if (!UserHelper.isLogin()) {
                    LoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            doLikeTask();
                        }
                    });
                } else {
                    doLikeTask();
                }
                break;
            case R.id.bt_collect:
                if (!UserHelper.isLogin()) {
                    LoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            doCollectTask();
                        }
                    });
                } else {
                    doCollectTask();
                }
                break;
            case R.id.tv_full_screen:
                // Same steps as the player's own full-screen button set up in initVideoPlayer.
                orientationUtils.resolveByClick();
                mVideoPlayer.startWindowFullscreen(context, true, true);
                break;
            case R.id.tv_location:
                if (homeVideoEntity != null) {
                    // For ads, initData turned the location label into a detail prompt, so a tap
                    // opens the ad URL in the web view.
                    if (homeVideoEntity.isJumpAdVideo()) {
                        //广告视频点击跳转广告页面
                        Intent intent = new Intent(context, CommonWebViewActivity.class);
                        intent.putExtra("title", homeVideoEntity.getTitle());
                        intent.putExtra("url", homeVideoEntity.getUrl());
                        context.startActivity(intent);
                    } else {
                        //跳转地点页面
                        if (homeVideoEntity.getAddress() != null) {
                            AddressEntity addressEntity = homeVideoEntity.getAddress();
                            Intent intent = new Intent(context, FactoryMarkerActivity.class);
                            intent.putExtra("data", addressEntity);
                            startActivity(intent);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Does nothing without author info. Otherwise it asks for a login first when needed and then
     * toggles the follow.
     */
    private void doFollowAuthorTask() {
        if (authorInfo == null) {
            return;
        }
        if (UserHelper.isLogin()) {
            addAttention();
        } else {
            LoginHelper.openLogin(context, new OnLoginResultListener() {
                @Override
                protected void onLoginSuccess() {
                    addAttention();
                }
            });
        }
    }

    private void initVideoPlayer() {
        // Returns early when the player is already playing, so its options and callbacks are not
        // rebuilt.
        if (mVideoPlayer.isInPlayingState()) {
            return;
        }
        // A static setter, so its value is shared by every GSY player in the process.
        GSYVideoType.setShowType(4);
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        mVideoPlayer.getBackButton().setVisibility(View.GONE);
        mVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        //设置缩略图
        VideoThumbView thumbView = new VideoThumbView(context);
        ImageView mIvThumb = (ImageView) thumbView.findViewById(R.id.iv_thumb);
        mIvThumb.setBackgroundResource(R.color.black);
        mIvThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (homeVideoEntity != null && homeVideoEntity.getVideoInfo() != null) {
            Glide.with(context).load(homeVideoEntity.getVideoInfo().getVideoImg()).apply(new RequestOptions()).into(mIvThumb);
        }
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(getActivity(), mVideoPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // setIsTouchWiget is called twice, and the later false is the one that stays on the
        // builder.
        gsyVideoOption
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setLooping(true)
                .setIsTouchWiget(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setDismissControlTime(2000)
                .setNeedLockFull(false)
                .setUrl(videoUrl)
                .setCacheWithPlay(true)
                .setNeedShowWifiTip(true)
                .setThumbImageView(thumbView)
                .setThumbPlay(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        // A vertical video fills the parent and hides the full-screen label. A
                        // horizontal one gets a 16:9 height from the screen width; for example,
                        // 1080 × 9 / 16 = 607 after integer division.
                        if (mVideoPlayer.isVerticalVideo()) {
                            mTvFullScreen.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            mVideoPlayer.setLayoutParams(layoutParams);
                        } else {
                            mTvFullScreen.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
                            layoutParams.height = DisplayUtils.getScreenWidth() * 9 / 16;
                            mVideoPlayer.setLayoutParams(layoutParams);
                        }

                        // Marks that the player must be released in onDestroy.
                        isPlay = true;
                        mSbProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        // Restores portrait after leaving full screen.
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }

                }).build(mVideoPlayer);
        // Same steps as the tv_full_screen label: resolve the orientation, then enter full screen
        // in landscape.
        mVideoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
        mVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orientationUtils.resolveByClick();
                //直接横屏
                mVideoPlayer.startWindowFullscreen(context, true, true);
            }
        });

    }

    /**
     * Called with the argument entity and again after each successful video-info request. It
     * overwrites the shown entity and the counters, but it replaces videoUrl only when video info
     * is present.
     */
    private void initData(HomeVideoEntity entity) {
        homeVideoEntity = entity;
        //设置背景图片
        VideoInfo videoInfo = entity.getVideoInfo();
        if (videoInfo != null) {
            ImageLoadHelper.loadBlurTransImage(context, videoInfo.getVideoImg(), mIvVideoBg);
            videoUrl = videoInfo.getVideoUrl();
        }
        // Each successful fill hides the offline label that a 404 may have shown.
        mTvOffline.setVisibility(View.GONE);
        mCommentFootView.initData(entity, sourceId, ShareType.SHORT_VIDEO);
        mTvTitle.setText(entity.getTitle());
        if (!TextUtils.isEmpty(entity.getPublishTime())) {
            mTvPublishTime.setVisibility(View.VISIBLE);
            mTvPublishTime.setText("  ·  " + entity.getPublishTime());
        } else {
            mTvPublishTime.setVisibility(View.GONE);
        }
        //判断是否顶过
        mBtPraise.setChecked(entity.hasPraise());
        mBtCollect.setChecked(entity.hasCollect());
        // For ads, the location line becomes a detail-page prompt with its icon cleared. For other
        // videos it shows only when an address name exists.
        if (entity.isJumpAdVideo()) {
            mTvLocation.setVisibility(View.VISIBLE);
            UiHelper.clearDrawable(context, mTvLocation);
            mTvLocation.setText("点击前往详情页>>");
        } else if (entity.getAddress() != null) {
            if (!TextUtils.isEmpty(entity.getAddress().getAddressName())) {
                mTvLocation.setVisibility(View.VISIBLE);
                mTvLocation.setText(entity.getAddress().getAddressName());
            } else {
                mTvLocation.setVisibility(View.GONE);
            }
        } else {
            mTvLocation.setVisibility(View.GONE);
        }
        //点赞收藏评论
        setLikeCount(entity.getPraiseNum());
        setCollectCount(entity.getCollectNum());
        // For example, a count of 0 becomes "评论" and a count of 12 becomes "12".
        commentNums = entity.getCommentNum() + "";
        if ("0".equals(commentNums)) {
            commentNums = "评论";
        }
        mTvComment.setText(commentNums);
        authorInfo = entity.getAuthorInfo();
        if (authorInfo != null) {
            mTvName.setText("@" + authorInfo.getAuthorName());
            ImageLoadHelper.loadCircleHeadImage(context, authorInfo.getAuthorAvatar(), mIvHead);
            //未关注时显示关注按钮
            if (authorInfo.isNoFollowed()) {
                mIvFollow.setVisibility(View.VISIBLE);
                mIvFollow.setAlpha(1f);
                mIvFollow.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.anim_follow_00000));
                mIvFollow.setSelected(authorInfo.isFollowed());
            } else {
                mIvFollow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 视频详情
     */
    private void requestVideoInfoTask() {
        // 16 is only the map's initial capacity.
        HashMap<String, String> para = new HashMap<>(16);
        para.put("id", sourceId);
        ApiClient.request(this, ApiFactory.create(VideoApi.class).getShortVideoInfo(para), new RxModelSubscriber<HomeVideoEntity>() {
            @Override
            protected void onSuccess(HomeVideoEntity model) {
                initData(model);
            }

            @Override
            protected void onFailure(int code, String message) {
                // A 404 marks the video as offline: the label is shown and playback pauses, and
                // onVideoResume then returns early while the label is visible. Other failures are
                // ignored.
                if (code == ServerCode.CODE_404) {
                    mTvOffline.setVisibility(View.VISIBLE);
                    mVideoPlayer.getCurrentPlayer().onVideoPause();
                }
            }
        });
    }

    /**
     * 获取短视频评论列表
     */
    private void requestCommentListTask() {
        // Requests the current page. For example, if page 1 reports a next page, page becomes 2
        // and load-more is enabled, so the next scroll to the bottom asks for page 2.
        HashMap<String, String> map = new HashMap<>(16);
        map.put("page", page + "");
        map.put("videoId", sourceId);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getNewCommentList(map), new RxModelSubscriber<RcmdCommentEntity>() {
            @Override
            protected void onSuccess(RcmdCommentEntity model) {
                mRefreshLayout.onRefreshComplete();
                if (model != null) {
                    // The header count appears only when the parsed count is above zero.
                    if (StringUtils.formatStrToInt(model.getCommentNum()) > 0) {
                        mTvCommentCount.setVisibility(View.VISIBLE);
                        mTvCommentCount.setText(StringUtils.formatStrToInt(model.getCommentNum()) + "条评论");
                    } else {
                        mTvCommentCount.setVisibility(View.GONE);
                    }
                    //是否还有下一页
                    mListView.hasNextPage(model.hasNextPage());
                    List<CommentEntity> modelList = model.getList();
                    // A null list leaves the current rows untouched; an empty page 1 still clears
                    // them.
                    if (modelList != null) {
                        if (page == 1) {
                            commentList.clear();
                        }
                        if (modelList.size() > 0) {
                            commentList.addAll(modelList);
                        }
                        mListView.notifyDataSetChanged();
                    }
                    // The comment button label is refreshed from the server count, using the same
                    // "0" → "评论" rule as initData.
                    commentNums = model.getCommentNum() + "";
                    if ("0".equals(commentNums)) {
                        commentNums = "评论";
                    }
                    mTvComment.setText(commentNums);
                    if (model.hasNextPage()) {
                        page++;
                        mRefreshLayout.setEnableLoadMore(true);
                    } else {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                    if (isShowFirst) {
                        mListView.setSelection(0);
                        isShowFirst = false;
                    }
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                // Any failure ends the load and turns off load-more until a later reload. A 401
                // shows no toast.
                mRefreshLayout.onRefreshComplete();
                mRefreshLayout.setEnableLoadMore(false);
                mListView.notifyDataSetChanged();
                if (code == ServerCode.CODE_401) {
                    if (page == 1 && (TextUtils.isEmpty(commentNums) || "0".equals(commentNums))) {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    ToastUtils.showShort(R.string.list_net_error);
                }
            }
        });
    }

    /**
     * 关注或取消关注作者
     */
    private void addAttention() {
        // Sends type "2" when the author is currently followed and "1" otherwise. The local status
        // and the button are updated before the request is sent.
        HashMap<String, String> para = new HashMap<>(16);
        para.put("otherId", authorInfo.getAuthorId());
        if (authorInfo.isFollowed()) {
            para.put("type", "2");
        } else {
            para.put("type", "1");
        }
        if (authorInfo.isFollowed()) {
            authorInfo.setFollowStatus(0);
            mIvFollow.setVisibility(View.VISIBLE);
            mIvFollow.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.anim_follow_00000));
            mIvFollow.setAlpha(1f);
            mIvFollow.setSelected(false);
        } else {
            authorInfo.setFollowStatus(1);
            mIvFollow.setSelected(true);
            // After a follow, the button is hidden 840 ms later rather than at once.
            mIvFollow.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIvFollow.setVisibility(View.GONE);
                }
            }, 840);
        }
        ApiClient.requestResult(this, ApiFactory.create(UserApi.class).addAttention(para), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String message) {
                // The broadcast carries the new state. This fragment also receives it in
                // followStateChange.
                FollowEvent event = new FollowEvent();
                event.setAuthorId(authorInfo.getAuthorId());
                event.setFollow(authorInfo.isFollowed());
                EventBusHelper.sendFollowState(event);
            }

            @Override
            protected void onFailure(int code, String message) {

            }
        });
    }

    /**
     * 提交评论
     */
    private void submitComment(String content) {
        // The checks run in order: network, video id, then text. The first one that fails shows a
        // toast and stops the submit.
        if (!NetUtils.isConnected(context)) {
            ToastUtils.showShort(R.string.net_disconnect);
            return;
        }
        if (TextUtils.isEmpty(sourceId)) {
            ToastUtils.showShort("获取失败！");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("评论内容不能为空！");
            return;
        }
        submitReplay(content);
    }

    /**
     * 提交评论
     */
    private void submitReplay(String content) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("videoId", sourceId);
        params.put("content", content);
        // A top-level comment sends parentId "0". A reply sends the stored parentId, plus toUserId
        // only when it is non-empty.
        if (commentType) {
            params.put("parentId", "0");
        } else {
            params.put("parentId", parentId);
            if (!TextUtils.isEmpty(toUserId)) {
                params.put("toUserId", toUserId);
            }
        }
        ParameterUtils.filterParameter(params);
        DialogUtils.showLoadingDialog(context, "发送中", false);
        ApiClient.requestResult(this, ApiFactory.create(HomeApi.class).setComment(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String message) {
                DialogUtils.dismissLoadingDialog();
                // commentType is copied before the reset so the right success toast can be chosen.
                boolean isComment = commentType;
                commentType = true;
                page = 1;
                if (isComment) {
                    ToastUtils.showShort("评论成功");
                } else {
                    ToastUtils.showShort("回复成功");
                }
                // Reloads page 1 scrolled to the top, then closes the input dialog.
                isShowFirst = true;
                requestCommentListTask();
                mCommentFootView.hideDialog();
            }

            @Override
            protected void onFailure(int code, String message) {
                DialogUtils.dismissLoadingDialog();
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * 视频点赞
     */
    private void doLikeTask() {
        Map<String, String> map = new HashMap<>();
        map.put("videoId", sourceId);
        // "2" when already liked, "1" otherwise. The button stays disabled until the request ends,
        // which also blocks the double-tap like.
        map.put("type", homeVideoEntity.hasPraise() ? "2" : "1");
        mBtPraise.setEnabled(false);
        ApiClient.requestResult(ApiFactory.create(HomeApi.class).addVideoPraise(map), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String message) {
                EventBusHelper.sendPraiseEvent(new PraiseEvent());
                // The new state is the flip of the button's current checked state, and the count
                // and the entity (the next request's type) follow the button.
                refreshLikeStatus(!mBtPraise.isChecked());
                homeVideoEntity.setPraise(mBtPraise.isChecked());
                mBtPraise.setEnabled(true);
            }

            @Override
            protected void onFailure(int code, String message) {
                mBtPraise.setEnabled(true);
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * 视频收藏
     */
    private void doCollectTask() {
        Map<String, String> map = new HashMap<>();
        map.put("videoId", sourceId);
        // "2" when already collected, "1" otherwise. The button stays disabled until the request
        // ends.
        map.put("type", homeVideoEntity.hasCollect() ? "2" : "1");
        mBtCollect.setEnabled(false);
        ApiClient.requestResult(ApiFactory.create(HomeApi.class).addVideoCollect(map), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String message) {
                EventBusHelper.sendCollectEvent(new CollectEvent());
                // The new state is the opposite of the button's current checked state, and the
                // entity follows the button so the next request picks the right type.
                refreshCollectStatus(!mBtCollect.isChecked());
                homeVideoEntity.setCollect(mBtCollect.isChecked());
                mBtCollect.setEnabled(true);
            }

            @Override
            protected void onFailure(int code, String message) {
                mBtCollect.setEnabled(true);
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * 刷新点赞状态
     */
    public void refreshLikeStatus(boolean liked) {
        if (liked) {
            mBtPraise.setChecked(true, true, false);
        } else {
            mBtPraise.setChecked(false);
        }
        // The new count is computed from the text now on the label, not from the entity.
        setLikeCount(mBtPraise.isChecked() ? StringUtils.addCount(mTvLike.getText().toString()) : StringUtils.delCount(mTvLike.getText().toString()));
    }

    /**
     * 刷新收藏状态
     */
    public void refreshCollectStatus(boolean collected) {
        if (collected) {
            mBtCollect.setChecked(true, true, false);
        } else {
            mBtCollect.setChecked(false);
        }
        // The new count is computed from the text now on the label, not from the entity.
        setCollectCount(mBtCollect.isChecked() ? StringUtils.addCount(mTvCollect.getText().toString()) : StringUtils.delCount(mTvCollect.getText().toString()));
    }

    /**
     * 设置点赞人数
     */
    private void setLikeCount(String count) {
        // For example, null or "0" is shown as "赞".
        if (count == null || "0".equals(count)) {
            count = "赞";
        }
        mTvLike.setText(count);
    }

    /**
     * 设置收藏人数
     */
    private void setCollectCount(String count) {
        // For example, null or "0" is shown as "收藏".
        if (count == null || "0".equals(count)) {
            count = "收藏";
        }
        mTvCollect.setText(count);
    }

    /**
     * 视频暂停
     */
    @Override
    public void onPause() {
        // Pauses playback, then closes the comment panel through the same click path, which also
        // unlocks pager swiping. That path does nothing while sourceId is null.
        mVideoPlayer.getCurrentPlayer().onVideoPause();
        //隐藏评论页面
        mIvCloseComment.performClick();
        super.onPause();
    }

    /**
     * Last playback position in milliseconds from the progress listener. onVideoResume uses it
     * once as the start position and then resets it to 0.
     */
    private long currentPosition;

    /**
     * 视频重新播放
     */
    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        // Under the main tab activity, playback resumes only on tab 0, after 500 ms, and only when
        // the parent reports that its channel is current. Other hosts resume right away.
        if (activity instanceof MainTabActivity) {
            int currentIndex = ((MainTabActivity) activity).getCurrentIndex();
            if (currentIndex == 0) {
                final MainTabHomeRcmdFragment rcmdFragment = (MainTabHomeRcmdFragment) getParentFragment();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rcmdFragment != null && rcmdFragment.isCurrentChannel()) {
                            onVideoResume();
                        }

                    }
                }, 500);
            }
        } else {
            onVideoResume();
        }

    }

    /**
     * 恢复视频播放并刷新数据
     */
    public void onVideoResume() {
        // Returns early unless this fragment, its parent and its grandparent are all user-visible
        // and the video is not marked offline.
        if (!getUserVisibleHint()) {
            return;
        }
        LogUtils.d("BaseFragment", "" + getParentFragment());
        if (getParentFragment() != null && !getParentFragment().getUserVisibleHint()) {
            return;
        }
        if (getParentFragment() != null && getParentFragment().getParentFragment() != null && !getParentFragment().getParentFragment().getUserVisibleHint()) {
            return;
        }
        if (mTvOffline.getVisibility() == View.VISIBLE) {
            return;
        }
        // Rebinds the list to commentList on each resume.
        mListView.initData(commentList, sourceId);
        mCommentFootView.hideIcons();
        // Ad videos skip the video-info refresh.
        if (homeVideoEntity != null && !homeVideoEntity.isJumpAdVideo()) {
            requestVideoInfoTask();
        }
        // The comments are reloaded from their first page, which replaces the list.
        page = 1;
        requestCommentListTask();
        // Playback starts on a short post. The saved position is used once and then cleared, so
        // the next start is from the beginning unless the progress listener records a new
        // position.
        mVideoPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVideoPlayer.startPlayLogic();
                mVideoPlayer.setSeekOnStart(currentPosition);
                currentPosition = 0;
            }
        }, 10);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Resets the player whenever the base class reports that this fragment has paused.
        mVideoPlayer.getCurrentPlayer().onVideoReset();
    }

    @Override
    public void onDestroy() {
        // The player is released only if it was prepared. The orientation listener is released and
        // the EventBus subscription removed before the base cleanup.
        if (isPlay) {
            mVideoPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread. It updates only when the event is for this author, and it also
     * receives the events this fragment sends itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followStateChange(FollowEvent event) {
        if (authorInfo != null && TextUtils.equals(event.getAuthorId(), authorInfo.getAuthorId())) {
            authorInfo.updateFollowStatus(event.isFollow());
            mIvFollow.setSelected(event.isFollow());
        }
    }

    /**
     * View绑定初始化
     */
    private void bindView() {
        mVideoPlayer = (ShortVideoPlayer) findViewById(R.id.video_player);
        mTvLike = (TextView) findViewById(R.id.tv_like);
        mTvComment = (TextView) findViewById(R.id.tv_comment);
        mTvShare = (TextView) findViewById(R.id.tv_share);
        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvLocation = (TextView) findViewById(R.id.tv_location);
        mRefreshLayout = (CustomRefreshLayout) findViewById(R.id.refreshLayout);
        mListView = (AdjustCommentListView) findViewById(R.id.listView);
        mCommentFootView = (CommentFootView) findViewById(R.id.comment_foot_view);
        mLayoutComment = (RelativeLayout) findViewById(R.id.layout_comment);
        mIvCloseComment = (ImageView) findViewById(R.id.iv_close_comment);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvFollow = (ImageView) findViewById(R.id.iv_follow);
        mTvCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        mTvOffline = (TextView) findViewById(R.id.tv_offline);
        mBtPraise = (ShineButton) findViewById(R.id.bt_praise);
        mBtCollect = (ShineButton) findViewById(R.id.bt_collect);
        mTvCollect = (TextView) findViewById(R.id.tv_collect);
        mSbProgress = (SeekBar) findViewById(R.id.sb_progress);
        mLayoutTime = (LinearLayout) findViewById(R.id.layout_time);
        mTvPlayTime = (TextView) findViewById(R.id.tv_play_time);
        mTvTotalTime = (TextView) findViewById(R.id.tv_total_time);
        mLayoutRoot = (RelativeLayout) findViewById(R.id.layout_root);
        mLayoutInfo = (LinearLayout) findViewById(R.id.layout_info);
        mLayoutRight = (LinearLayout) findViewById(R.id.layout_right);
        mLayoutTopAbove = (RelativeLayout) findViewById(R.id.layout_top_above);
        mTvFullScreen = (TextView) findViewById(R.id.tv_full_screen);
        mTvPublishTime = (TextView) findViewById(R.id.tv_publish_time);
    }

    /**
     * True while the user is dragging the seek bar, so the progress listener does not overwrite
     * it.
     */
    boolean isProgressTouch;
}
