// Stand-in for GSYVideoPlayer's GSYVideoManager: owns the one android.media.MediaPlayer and reports its events to the player view that uses it.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 视频管理：同一时间只有一个播放器在播
 */
public class GSYVideoManager {
    private static GSYVideoManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private GSYMediaPlayerListener mListener;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /**
     * 退出全屏
     *
     * @return true when a full-screen player of this activity was closed
     */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof StandardGSYVideoPlayer && ((StandardGSYVideoPlayer) child).isIfCurrentIsFullscreen()) {
                ((StandardGSYVideoPlayer) child).clearFullscreenLayout();
                return true;
            }
        }
        return false;
    }

    /**
     * 释放播放器，正在用它的播放器回到初始状态
     */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        GSYMediaPlayerListener listener = manager.mListener;
        manager.releaseMediaPlayer();
        if (listener != null) {
            listener.onCompletion();
        }
    }

    public GSYMediaPlayerListener listener() {
        return mListener;
    }

    /**
     * Hands the media player to another view (full screen and back).
     */
    public void setListener(GSYMediaPlayerListener listener) {
        mListener = listener;
    }

    /**
     * Starts preparing url for listener; a different view that had the media player is told
     * onCompletion first. Events arrive on the main looper.
     */
    public void prepare(GSYMediaPlayerListener listener, String url, boolean looping, Surface surface) {
        GSYMediaPlayerListener old = mListener;
        releaseMediaPlayer();
        if (old != null && old != listener) {
            old.onCompletion();
        }
        mListener = listener;
        // Each prepare makes a new android.media.MediaPlayer, so codecs and formats are those of
        // the platform player, where GSYVideoPlayer by default plays through IjkPlayer.
        final MediaPlayer mp = new MediaPlayer();
        mMediaPlayer = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                if (p == mMediaPlayer) {
                    mPrepared = true;
                    mListener.onPrepared();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (p == mMediaPlayer) {
                    mListener.onAutoCompletion();
                }
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer p, int percent) {
                if (p == mMediaPlayer) {
                    mListener.onBufferingUpdate(percent);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                if (p == mMediaPlayer) {
                    mListener.onError(what, extra);
                }
                return true;
            }
        });
        try {
            mp.setDataSource(url);
            mp.setLooping(looping);
            mp.setSurface(surface);
            mp.prepareAsync();
        } catch (Exception e) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mp == mMediaPlayer) {
                        mListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }
                }
            });
        }
    }

    public void setSurface(Surface surface) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    public void start() {
        if (mPrepared) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        if (mPrepared) {
            mMediaPlayer.pause();
        }
    }

    /**
     * @param msec 目标位置（毫秒）
     */
    public void seekTo(long msec) {
        if (mPrepared) {
            // android.media.MediaPlayer.seekTo takes an int, so positions past Integer.MAX_VALUE
            // milliseconds wrap here, while GSYVideoPlayer hands the long on to IjkPlayer.
            mMediaPlayer.seekTo((int) msec);
        }
    }

    public long getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    public int getVideoWidth() {
        return mPrepared ? mMediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mPrepared ? mMediaPlayer.getVideoHeight() : 0;
    }

    /**
     * 释放媒体播放器（不通知播放器）
     */
    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mListener = null;
    }
}
