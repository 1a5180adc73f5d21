// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (a renderer): a FrameLayout that inflates getLayoutId(), finds GSY's standard view ids by name, plays through GSYVideoManager's MediaPlayer and fires the registered callbacks.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import moe.codeest.enviews.ENPlayView;

/**
 * 标准播放器
 * <p>
 * Views are looked up by id name in the layout of getLayoutId(); any may be missing:
 * surface_container (ViewGroup, gets the video TextureView), thumb (ViewGroup, gets the cover),
 * layout_top, layout_bottom (ViewGroup), start (View, ENPlayView for the play/pause look),
 * loading, lock_screen, back, fullscreen (View), title (TextView), progress, bottom_progressbar
 * (ProgressBar, max 100).
 */
public class StandardGSYVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final int PROGRESS_INTERVAL = 300;

    protected int mCurrentState;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mNeedLockFull;
    protected boolean mNeedShowWifiTip;
    protected boolean mThumbPlay;
    protected boolean mLooping;
    /**
     * -1: no icon set
     */
    protected int mShrinkImageRes = -1;
    protected int mEnlargeImageRes = -1;
    protected String mUrl;
    protected String mTitle = "";
    protected long mSeekOnStart;
    protected int mCurrentVideoWidth;
    protected int mCurrentVideoHeight;
    protected int mBufferPoint;

    protected ViewGroup mTextureViewContainer;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected View mLockScreen;
    protected View mBackButton;
    protected View mFullscreenButton;
    protected TextView mTitleTextView;
    protected ProgressBar mProgressBar;
    protected ProgressBar mBottomProgressBar;

    private GSYSampleCallBack mVideoAllCallBack;
    private GSYVideoProgressListener mGSYVideoProgressListener;
    private boolean mPauseBeforePrepared;
    private Surface mSurface;
    /**
     * 全屏时的全屏播放器
     */
    private StandardGSYVideoPlayer mFullPlayer;
    /**
     * 全屏播放器所来自的播放器
     */
    private StandardGSYVideoPlayer mSourcePlayer;
    private boolean mHideStatusBar;
    private GestureDetector mGestureDetector;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState != CURRENT_STATE_PLAYING || !isCurrentMediaListener()) {
                return;
            }
            GSYVideoManager manager = GSYVideoManager.instance();
            long position = manager.getCurrentPosition();
            long duration = manager.getDuration();
            int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
            // The progress bar only shows the position: no seek listener is set, so dragging it
            // does not seek as GSYVideoPlayer's seek bar does.
            if (mProgressBar != null) {
                mProgressBar.setProgress(progress);
            }
            if (mBottomProgressBar != null) {
                mBottomProgressBar.setProgress(progress);
            }
            if (mGSYVideoProgressListener != null) {
                mGSYVideoProgressListener.onProgress(progress, mBufferPoint, position, duration);
            }
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private final TextureView.SurfaceTextureListener mSurfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            mSurface = new Surface(surfaceTexture);
            if (isCurrentMediaListener()) {
                GSYVideoManager.instance().setSurface(mSurface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            if (isCurrentMediaListener()) {
                GSYVideoManager.instance().setSurface(null);
            }
            mSurface.release();
            mSurface = null;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            onSurfaceUpdated(mSurface);
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    /**
     * @param fullFlag true for the full-screen copy made by startWindowFullscreen
     */
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private <T extends View> T findByName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : this.<T>findViewById(id);
    }

    /**
     * 加载布局、找到控件，进入初始状态
     */
    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mTextureViewContainer = findByName("surface_container");
        mThumbImageViewLayout = findByName("thumb");
        mTopContainer = findByName("layout_top");
        mBottomContainer = findByName("layout_bottom");
        mStartButton = findByName("start");
        mLoadingProgressBar = findByName("loading");
        mLockScreen = findByName("lock_screen");
        mBackButton = findByName("back");
        mFullscreenButton = findByName("fullscreen");
        mTitleTextView = findByName("title");
        mProgressBar = findByName("progress");
        mBottomProgressBar = findByName("bottom_progressbar");

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mThumbPlay && mCurrentState == CURRENT_STATE_NORMAL) {
                    clickStartIcon();
                } else {
                    onClickUiToggle(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp(e);
                return true;
            }
        });
        OnTouchListener touchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        };
        if (mTextureViewContainer != null) {
            TextureView textureView = new TextureView(context);
            textureView.setSurfaceTextureListener(mSurfaceListener);
            mTextureViewContainer.addView(textureView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mTextureViewContainer.setOnTouchListener(touchListener);
        }
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setOnTouchListener(touchListener);
        }
        if (mStartButton != null) {
            mStartButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickStartIcon();
                }
            });
        }
        if (mFullscreenButton != null) {
            // With no icon set, getShrinkImageRes and getEnlargeImageRes give -1 and the layout's
            // own image stays, where GSYVideoPlayer falls back to its built-in shrink and enlarge
            // drawables.
            int icon = mIfCurrentIsFullscreen ? getShrinkImageRes() : getEnlargeImageRes();
            if (mFullscreenButton instanceof ImageView && icon != -1) {
                ((ImageView) mFullscreenButton).setImageResource(icon);
            }
            mFullscreenButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIfCurrentIsFullscreen) {
                        clearFullscreenLayout();
                    } else {
                        startWindowFullscreen(getContext(), true, true);
                    }
                }
            });
        }
        if (mBackButton != null) {
            mBackButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIfCurrentIsFullscreen) {
                        clearFullscreenLayout();
                    }
                }
            });
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /**
     * 播放器布局（子类提供）
     */
    public int getLayoutId() {
        return getResources().getIdentifier("video_layout_standard", "layout", getContext().getPackageName());
    }

    public int getShrinkImageRes() {
        return mShrinkImageRes;
    }

    public int getEnlargeImageRes() {
        return mEnlargeImageRes;
    }

    public boolean isVerticalVideo() {
        return mCurrentVideoHeight > mCurrentVideoWidth;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    private boolean isCurrentMediaListener() {
        return GSYVideoManager.instance().listener() == this;
    }

    private boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // ---------------- options (GSYVideoOptionBuilder) ----------------

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored, so the url is always played directly with no cache, and the
        // result is always true.
        mUrl = url;
        mTitle = title;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        return true;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
    }

    /**
     * 封面放进 thumb 容器
     */
    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setVideoAllCallBack(GSYSampleCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    /**
     * 准备完成后从该位置（毫秒）开始播放
     */
    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    // ---------------- playback ----------------

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    /**
     * 全屏时为全屏播放器，否则为自己
     */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return mFullPlayer != null ? mFullPlayer : this;
    }

    /**
     * 开始播放（准备完成后自动开始）
     */
    public void startPlayLogic() {
        mPauseBeforePrepared = false;
        GSYVideoManager.instance().prepare(this, mUrl, mLooping, mSurface);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    /**
     * Normal/error: start (network video off wifi asks showWifiDialog first when the wifi tip is
     * on); playing: pause; paused: resume; completed: start again.
     */
    protected void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
                if (mNeedShowWifiTip && mUrl != null && mUrl.startsWith("http") && !isWifiConnected()) {
                    showWifiDialog();
                } else {
                    startPlayLogic();
                }
                break;
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume(false);
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                startPlayLogic();
                break;
            default:
                break;
        }
    }

    /**
     * 非 wifi 提示（替身不提示，直接播放）
     */
    protected void showWifiDialog() {
        startPlayLogic();
    }

    /**
     * 暂停；准备中则准备完成后停在暂停状态
     */
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        } else if (mCurrentState == CURRENT_STATE_PLAYING && isCurrentMediaListener()) {
            GSYVideoManager.instance().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    /**
     * Resumes a paused video where it stopped (the media player keeps its position, so seek
     * changes nothing).
     */
    public void onVideoResume(boolean seek) {
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE && isCurrentMediaListener()) {
            GSYVideoManager.instance().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /**
     * 释放媒体播放器，回到初始状态
     */
    public void onVideoReset() {
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().releaseMediaPlayer();
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void release() {
        onVideoReset();
    }

    public long getDuration() {
        return GSYVideoManager.instance().getDuration();
    }

    /**
     * 准备中、播放中或暂停
     */
    public boolean isInPlayingState() {
        return mCurrentState == CURRENT_STATE_PREPAREING || mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PAUSE;
    }

    // ---------------- media player events ----------------

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        mCurrentVideoWidth = manager.getVideoWidth();
        mCurrentVideoHeight = manager.getVideoHeight();
        if (mSeekOnStart > 0) {
            manager.seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        if (mPauseBeforePrepared) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else {
            manager.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Only the percent is kept, for the progress listener; there is no buffering state, so
        // unlike GSYVideoPlayer the loading view is not shown while playback stalls.
        mBufferPoint = percent;
    }

    @Override
    public void onError(int what, int extra) {
        GSYVideoManager.instance().releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    /**
     * 视频画面更新了一帧
     */
    public void onSurfaceUpdated(Surface surface) {
    }

    // ---------------- UI ----------------

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        mHandler.removeCallbacks(mProgressTask);
        if (state == CURRENT_STATE_NORMAL) {
            changeUiToNormal();
            return;
        }
        if (state == CURRENT_STATE_PLAYING) {
            mHandler.post(mProgressTask);
        }
        boolean preparing = state == CURRENT_STATE_PREPAREING;
        boolean playingOrPaused = state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE;
        setViewShowState(mLoadingProgressBar, preparing ? VISIBLE : INVISIBLE);
        setViewShowState(mStartButton, preparing ? INVISIBLE : VISIBLE);
        setViewShowState(mThumbImageViewLayout, playingOrPaused ? INVISIBLE : VISIBLE);
        setViewShowState(mBottomProgressBar, playingOrPaused ? VISIBLE : INVISIBLE);
        updateStartImage();
    }

    /**
     * 初始状态的界面
     */
    protected void changeUiToNormal() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        // lock_screen is only shown or hidden; no click handler is set on it, so it never locks
        // the controls the way GSYVideoPlayer's lock button does.
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        updateStartImage();
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 播放中显示为播放，其余为暂停
     */
    protected void updateStartImage() {
        if (mStartButton instanceof ENPlayView) {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                ((ENPlayView) mStartButton).play();
            } else {
                ((ENPlayView) mStartButton).pause();
            }
        }
    }

    /**
     * 单击：显示/隐藏底部控制栏
     */
    protected void onClickUiToggle(MotionEvent e) {
        if (mBottomContainer != null) {
            setViewShowState(mBottomContainer, mBottomContainer.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
        }
    }

    /**
     * 双击：播放/暂停
     */
    protected void touchDoubleUp(MotionEvent e) {
        clickStartIcon();
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public View getBackButton() {
        return mBackButton;
    }

    public View getFullscreenButton() {
        return mFullscreenButton;
    }

    // ---------------- full screen ----------------

    /**
     * Puts a full-screen copy of this player (same class, made with (Context, Boolean)) over the
     * activity's content and hands it the media player; getCurrentPlayer() returns it until
     * clearFullscreenLayout().
     *
     * @param statusBar hide the status bar while full screen
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar is ignored; GSYVideoPlayer hides the support action bar when it is true.
        Activity activity = CommonUtil.scanForActivity(context);
        StandardGSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        full.mSourcePlayer = this;
        full.mHideStatusBar = statusBar;
        full.setUp(mUrl, false, mTitle);
        full.mLooping = mLooping;
        full.mNeedShowWifiTip = mNeedShowWifiTip;
        full.mNeedLockFull = mNeedLockFull;
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.mGSYVideoProgressListener = mGSYVideoProgressListener;
        full.mCurrentVideoWidth = mCurrentVideoWidth;
        full.mCurrentVideoHeight = mCurrentVideoHeight;
        full.mSeekOnStart = mSeekOnStart;
        mFullPlayer = full;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(full, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().setListener(full);
        }
        mHandler.removeCallbacks(mProgressTask);
        full.setStateAndUi(mCurrentState);
        return full;
    }

    /**
     * 退出全屏：移除全屏播放器，媒体播放器交还原播放器，回调 onQuitFullscreen
     */
    public void clearFullscreenLayout() {
        StandardGSYVideoPlayer source = mSourcePlayer;
        mHandler.removeCallbacks(mProgressTask);
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().setListener(source);
            GSYVideoManager.instance().setSurface(source.mSurface);
        }
        if (mHideStatusBar) {
            CommonUtil.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ((ViewGroup) getParent()).removeView(this);
        source.mFullPlayer = null;
        source.setStateAndUi(mCurrentState);
        if (source.mVideoAllCallBack != null) {
            source.mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, source);
        }
    }
}
