/*
 * A floating upload badge that shows a circular image, a progress text and an error icon, and that
 * the user can drag around its parent. While the finger moves, the view follows by rewriting its
 * RelativeLayout margins. On release, a move of more than 3dp snaps it with overshoot animations
 * to the nearest side edge, and also to the top or bottom band when released there. A smaller move
 * counts as a tap and goes to the registered OnViewClickListener. initData, uploadProgress,
 * showError and reset only update the inflated child views.
 */
package cn.cylaro.jrqx.ui.home.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.util.LogUtils;
import cn.cylaro.jrqx.util.UiHelper;

public class MovedUploadView extends FrameLayout {

    private ImageView mIvImage;
    private TextView mTvProgress;
    private ImageView mIvError;
    private String TAG = "MovedUploadView";


    private int lastX;
    private int lastY;
    /**
     * Screen size is read once at construction; adsorbAnim uses it to pick the snap side and
     * compute the targets.
     */
    private int screenWidth = DisplayUtils.getScreenWidth();
    private int screenHeight = DisplayUtils.getScreenHeight();
    private Context context;

    private int lastRawX;
    private int lastRawY;

    /**
     * Side gaps and badge size used as snap targets; width (42dp) also stands in for the badge
     * height when the vertical bands are computed.
     */
    private int leftPadding = DisplayUtils.dp2px(12);
    private int rightPadding = DisplayUtils.dp2px(12);
    /**
     * Top and bottom are filled in by init with the status bar height and 50dp.
     */
    private int topPadding = 0;
    private int bottomPadding = 0;
    private int width = DisplayUtils.dp2px(42);

    private OnViewClickListener listener;

    public MovedUploadView(Context context) {
        super(context);
        init(context);
    }

    public MovedUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MovedUploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        // Inflates the layout as children of this view, so the findViewById calls below must come
        // after it.
        inflate(context, R.layout.view_video_upload_moved, this);
        topPadding = UiHelper.getStatusBarHeight(context);
        bottomPadding = DisplayUtils.dp2px(50);
        mIvImage = findViewById(R.id.iv_image);
        mTvProgress = findViewById(R.id.tv_progress);
        mIvError = findViewById(R.id.iv_error);
    }

    public void initData(String image) {
        ImageLoadHelper.loadCircleHeadImage(context, image, mIvImage);
    }

    public void uploadProgress(String progress) {
        mTvProgress.setText(progress);
    }

    public void showError() {
        mIvError.setVisibility(View.VISIBLE);
    }

    public void reset() {
        mIvError.setVisibility(View.GONE);
        // Hides the error icon and shows the progress as 0% again, ready for a new upload.
        mTvProgress.setText("0%");
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // x/y are view-local coordinates and rawX/rawY are screen coordinates. Dragging uses the
        // former and the click test uses the latter.
        int x = (int) event.getX();
        int y = (int) event.getY();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                lastRawX = rawX;
                lastRawY = rawY;
                LogUtils.d(TAG, "lastX:" + lastX + ":lastY" + lastY);
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = x - lastX;
                int offsetY = y - lastY;

                LogUtils.d(TAG, "offsetX:" + offsetX + ":offsetY" + offsetY);
                LogUtils.d(TAG, " getLeft():" + getLeft() + ":getTop" + getTop());
                // The cast requires the parent to be a RelativeLayout, or it throws
                // ClassCastException. The top margin follows the finger's vertical offset from the
                // current top, and the right margin shrinks as the finger moves right.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                layoutParams.topMargin = getTop() + offsetY;
                layoutParams.rightMargin =
                        layoutParams.getMarginEnd() - offsetX;
                setLayoutParams(layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                // Total screen-space travel since ACTION_DOWN. At density 3 the 3dp threshold is
                // 9px, so a release 5px from the press is a click and 20px is a drag.
                int upX = rawX - lastRawX;
                int upY = rawY - lastRawY;
                LogUtils.d(TAG, "upX:" + upX + ":upY" + upY);
                LogUtils.d(TAG, "getRawX:" + event.getRawX() + ",getRawY:" + event.getRawY());
                // 当从点击到弹起小于判定距离可看做点击事件
                if (Math.abs(upY) > DisplayUtils.dp2px(3) || Math.abs(upX) > DisplayUtils.dp2px(3)) {
                    //添加吸附动画
                    adsorbAnim(event.getRawX(), event.getRawY());
                } else {
                    //触发点击
                    if (listener != null) {
                        listener.onClick();
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }


    private void adsorbAnim(float x, float y) {
        // Vertical snapping happens only in two bands. A finger at or above the status bar plus
        // half the badge (21dp) pins the badge under the status bar. A finger below screenHeight
        // minus 71dp puts its top at screenHeight minus 92dp. Anywhere else, y stays where the
        // drag left it.
        if (y <= topPadding + width / 2) {
            // 如果手指滑动后松手时，在顶部区间
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "y",
                    new float[]{getY(), topPadding});
            animator.setInterpolator(new OvershootInterpolator());
            animator.setDuration(400);
            animator.start();
        } else if (y > screenHeight - bottomPadding - width / 2) {
            // 如果手指滑动后松手时，在底部区间
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "y",
                    new float[]{getY(), screenHeight - width - DisplayUtils.dp2px(50)});
            animator.setInterpolator(new OvershootInterpolator());
            animator.setDuration(400);
            animator.start();
        }
        // Horizontal snapping always happens. At 1080px wide and density 3, a release at x=600
        // targets 1080-36-126=918, and one at x=400 targets 36.
        if (x >= screenWidth / 2){
            // 如果手指滑动后松手时，在屏幕右边
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x",
                    new float[]{getX(), screenWidth - rightPadding - width});
            animator.setInterpolator(new OvershootInterpolator());
            animator.setDuration(400);
            animator.start();
        } else{
            // 如果手指滑动后松手时，在屏幕左边
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x",
                    new float[]{getX(),leftPadding});
            animator.setInterpolator(new OvershootInterpolator());
            animator.setDuration(400);
            animator.start();
        }
    }

    public interface OnViewClickListener {
        void onClick();
    }

    /**
     * Only one listener is held: a later call replaces it, and null turns click callbacks off.
     */
    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }
}
