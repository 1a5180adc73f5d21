/*
 * A short-video player on the GSY standard player that picks a portrait or landscape layout and
 * toggles play/pause on a single tap. It replaces the mobile-network dialog with a throttled toast
 * and keeps the cover thumbnail until the video surface updates. A double tap adds a heart at the
 * touch point to a list. A MyHandler loop then advances every heart about every 16ms through
 * Refresh, and dispatchDraw paints the list over the child views until every heart has faded out
 * and been removed.
 */
package cn.cylaro.jrqx.ui.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.app.App;
import cn.cylaro.jrqx.util.ToastUtils;

import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import moe.codeest.enviews.ENDownloadView;

public class ShortVideoPlayer extends StandardGSYVideoPlayer {

    private DoubleClickListener listener;

    public ShortVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ShortVideoPlayer(Context context) {
        super(context);
    }

    public ShortVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // The heart bitmap, handler and matrix are created here and reused for every heart and
        // frame; the list is created only if it is still null.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_heart);
        handler = new MyHandler();
        matrix = new Matrix();
        if (list == null) {
            list = new ArrayList<>();
        }
    }

    @Override
    public int getLayoutId() {
        Debuger.enable();
        // Fullscreen instances use the landscape layout. Debuger.enable turns on the library's
        // debug logging each time the layout is requested.
        if (mIfCurrentIsFullscreen) {
            return R.layout.view_video_short_land;
        } else {
            return R.layout.view_video_short_verticle;
        }
    }

    @Override
    public int getShrinkImageRes() {
        // -1 means no custom icon was set, so the app's default is returned; the enlarge icon
        // below works the same way.
        if ((mShrinkImageRes == -1)) {
            return R.mipmap.ic_video_shrink;
        }
        return mShrinkImageRes;
    }

    @Override
    public int getEnlargeImageRes() {
        if ((mEnlargeImageRes == -1)) {
            return R.mipmap.ic_video_blow_up;
        }
        return mEnlargeImageRes;
    }

    @Override
    public boolean isVerticalVideo() {
        return super.isVerticalVideo();
    }

    public void startPlay() {
        clickStartIcon();
    }

    @Override
    protected void showWifiDialog() {
        // 距上次提示超过30分钟时再次提示
        if (System.currentTimeMillis() - App.last4GVideoTime > 1800000L) {
            ToastUtils.showLong("您当前正在使用移动网络");
            App.last4GVideoTime = System.currentTimeMillis();
        }
        startPlayLogic();
    }

    /**
     * 单击切换暂停/播放
     */
    @Override
    protected void onClickUiToggle(MotionEvent e) {
        clickStartIcon();
    }

    private List<HeartBean> list;

    /**
     * 是否为新一轮动画的开始
     */
    private boolean START = true;
    private MyHandler handler;
    /**
     * View的刷新间隔
     */
    private int refreshRate = 16;

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick updates and redraws the hearts, then schedules the next tick 16ms later
            // while any heart remains; an empty list ends the loop.
            if (msg.what == 0) {
                Refresh();
                invalidate();
                if (list != null && list.size() > 0) {
                    sendEmptyMessageDelayed(0, refreshRate);
                }
            }
        }
    }

    /**
     * 心形随机旋转角度的最小值
     */
    private int degreesMin = -30;
    /**
     * 心形随机旋转角度的最大值
     */
    private int degreesMax = 30;
    /**
     * 是否有先放大再回弹的效果
     */
    private boolean isShake = true;

    /**
     * count is the number of ticks this heart has lived; scanle, alpha and degrees feed the matrix
     * and paint in dispatchDraw.
     */
    class HeartBean {
        public int count = 0;//记录更新次数
        public int X;
        public int Y;
        public Paint paint;
        public float scanle;
        public int alpha;
        public int degrees;
    }

    private Bitmap bitmap;
    private Matrix matrix;

    /**
     * 新增一个点赞对象
     */
    private void startSwipe(MotionEvent event) {
        HeartBean heart = new HeartBean();
        heart.scanle = 1.0f;
        heart.alpha = 255;
        heart.X = (int) event.getX();
        heart.Y = (int) event.getY();
        heart.paint = initPaint(heart.alpha);
        heart.degrees = degrees(degreesMin, degreesMax);
        // An empty list means no tick loop is running, so START is raised and a tick is posted
        // below. When hearts are already animating, the running loop picks up the new one.
        if (list.size() == 0) {
            START = true;
        }
        list.add(heart);
        invalidate();
        if (START) {
            handler.sendEmptyMessage(0);
        }
    }

    private Paint initPaint(int alpha) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(alpha);
        return paint;
    }

    /**
     * 产生两数之间的随机整数
     */
    private int degrees(int min, int max) {
        int tmp = 0;
        if (min > max) {
            tmp = min;
            min = max;
            max = tmp;
        }
        // Swaps a reversed range, then returns a uniform integer in [min, max] inclusive; for -30
        // and 30 that is nextInt(61) - 30.
        return new Random().nextInt(max - min + 1) + min;
    }

    private void Refresh() {
        if (list == null) {
            list = new ArrayList<>();
        }
        for (int i = 0; i < list.size(); i++) {
            HeartBean temp = list.get(i);
            temp.count++;
            // No heart is removed on the first tick of a new round (START); after that, only fully
            // faded hearts are removed. i-- keeps the index on the element that slides into the
            // freed slot.
            if (!START && temp.alpha == 0) {
                list.remove(i--);
                temp.paint = null;
                continue;
            }
            if (START) {
                START = false;
            }
            // With isShake on, scale is 1.9 on tick 1, drops 0.2 per tick to 0.9 by tick 6, and
            // stays at 1.0 through tick 15. After that it grows 0.1 while alpha drops 10 per tick.
            // From 255, alpha reaches 0 on tick 41 at scale 3.6, and the heart is removed on tick
            // 42, about 670ms after it appeared.
            if (temp.count <= 1 && isShake) {
                temp.scanle = 1.9f;
            } else if (temp.count <= 6 && isShake) {
                temp.scanle -= 0.2;
            } else if (temp.count <= 15 && isShake) {
                temp.scanle = 1.0f;
            } else {
                temp.scanle += 0.1;
                temp.alpha -= 10;
                if (temp.alpha < 0) {
                    temp.alpha = 0;
                }
            }
            temp.paint.setAlpha(temp.alpha);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Hearts are drawn after the children so they appear on top. Each heart's scale and
        // rotation pivot on its tap point, and the bitmap is centred there.
        for (int i = 0; i < list.size(); i++) {
            HeartBean heart = list.get(i);
            matrix.reset();
            matrix.postScale(heart.scanle, heart.scanle, heart.X, heart.Y);
            matrix.postRotate(heart.degrees, heart.X, heart.Y);
            canvas.save();
            canvas.concat(matrix);
            canvas.drawBitmap(bitmap, heart.X - bitmap.getWidth() / 2, heart.Y - bitmap.getHeight() / 2, heart.paint);
            canvas.restore();
        }
    }

    /**
     * 双击回调
     */
    public interface DoubleClickListener {
        void onDoubleClick();
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void touchDoubleUp(MotionEvent event) {
        startSwipe(event);
        if (listener != null) {
            listener.onDoubleClick();
        }
    }


    /**
     * 恢复到初始状态的UI
     */
    @Override
    protected void changeUiToNormal() {
        Debuger.printfLog("changeUiToNormal");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        // The lock button shows only in fullscreen with locking enabled, and is GONE otherwise.
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        updateStartImage();

        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Hides the cover once the video surface reports an update. It calls setVisibility
        // directly because setViewShowState below refuses to hide it.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Any request through this method to make the thumbnail layout INVISIBLE or GONE is
        // dropped, so the library's state changes never hide the cover. In this class, only the
        // direct call in onSurfaceUpdated does.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }


}
