/*
 * Keeps a checked flag mirrored into the view's selected state and can animate a change to
 * checked. A 400ms value animator feeds mBurstProgress, which onDraw turns into eight dots around
 * the image that spread outward, shrink and fade. Meanwhile the view scales from 0.6 back to 1
 * with an overshoot. mBurstProgress is -1 when no burst is showing.
 */
package cn.cylaro.jrqx.widget.shinebutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import cn.cylaro.jrqx.R;

/**
 * Praise/collect button. Checked shows as the selected state (give it a selector src with
 * state_selected). A tap does not change the state: callers set it after their request, and
 * setChecked(true, true, ...) plays a pop with a burst of dots.
 */
public class ShineButton extends AppCompatImageView {

    private static final int DOT_COUNT = 8;

    private boolean checked;
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mBurstProgress = -1;
    private ValueAnimator mAnimator;

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDotPaint.setColor(ContextCompat.getColor(context, R.color.shine_button_dot));
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false, false);
    }

    /**
     * anim plays the pop. callBack: there is no state listener, so it has no effect.
     */
    public void setChecked(boolean checked, boolean anim, boolean callBack) {
        this.checked = checked;
        setSelected(checked);
        // Any earlier burst is cancelled and its dots cleared first, so a new state never shows a
        // leftover burst.
        if (mAnimator != null) {
            mAnimator.cancel();
            mBurstProgress = -1;
            invalidate();
        }
        // Only setting checked animates; unchecking is always silent.
        if (anim && checked) {
            playAnimation();
        }
    }

    private void playAnimation() {
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(400);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mBurstProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
        setScaleX(0.6f);
        setScaleY(0.6f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(new OvershootInterpolator(3f)).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress outside [0, 1) means no burst, so the final update at 1 draws nothing and ends
        // the dots.
        if (mBurstProgress < 0 || mBurstProgress >= 1) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        // At progress 0.5 in a 100px square: maxRadius 50, ring radius 50 × 0.725 = 36.25, dot
        // radius 50 × 0.08 × 0.5 = 2, alpha 127.
        float radius = maxRadius * (0.5f + 0.45f * mBurstProgress);
        float dotRadius = maxRadius * 0.08f * (1 - mBurstProgress);
        mDotPaint.setAlpha((int) (255 * (1 - mBurstProgress)));
        for (int i = 0; i < DOT_COUNT; i++) {
            // Dots are evenly spaced, 45 degrees apart for eight.
            double angle = 2 * Math.PI * i / DOT_COUNT;
            canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), dotRadius, mDotPaint);
        }
    }
}
