// Stand-in for ENViews' ENPlayView: a play/pause button that keeps its state and draws a plain play triangle while paused.
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放/暂停按钮
 */
public class ENPlayView extends View {
    public static final int STATE_PLAY = 0;
    public static final int STATE_PAUSE = 1;

    private int mCurrentState = STATE_PAUSE;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ENPlayView(Context context) {
        super(context);
        mPaint.setColor(Color.WHITE);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void play() {
        mCurrentState = STATE_PLAY;
        invalidate();
    }

    public void pause() {
        mCurrentState = STATE_PAUSE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Play state draws nothing, and play() and pause() switch at once; ENViews' ENPlayView
        // animates between its two shapes.
        if (mCurrentState == STATE_PAUSE) {
            float w = getWidth();
            float h = getHeight();
            Path triangle = new Path();
            triangle.moveTo(w * 0.3f, h * 0.2f);
            triangle.lineTo(w * 0.3f, h * 0.8f);
            triangle.lineTo(w * 0.8f, h * 0.5f);
            triangle.close();
            canvas.drawPath(triangle, mPaint);
        }
    }
}
