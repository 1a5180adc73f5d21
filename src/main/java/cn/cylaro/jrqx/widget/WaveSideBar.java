/*
 * Draws a column of index strings centred in the padded height and maps the touch's y position to
 * one of them. onDraw and onTouchEvent both use getItemHeight and getItemsTop, so the touched row
 * matches the drawn row. mCurrentIndex is the highlighted item, -1 for none; a down or move sets
 * it, an up or cancel clears it, and the listener is called only when it changes.
 */
package cn.cylaro.jrqx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.cylaro.jrqx.R;

/**
 * Letter index bar: the index items stacked in a column, centred vertically. Touching or dragging
 * over an item selects it (highlighted while the finger is down) and reports it once per change.
 */
public class WaveSideBar extends View {

    private String[] mIndexItems = new String[0];
    private int mCurrentIndex = -1;
    private final Paint mPaint;
    private final float mMaxItemHeight;
    private final int mTextColor;
    private final int mSelectedTextColor;
    private OnSelectIndexItemListener listener;

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // Rows are at most 1.6 times the text size; for example a 24px text size caps rows at
        // 38.4px.
        mMaxItemHeight = mPaint.getTextSize() * 1.6f;
        mTextColor = ContextCompat.getColor(context, R.color.side_bar_text);
        mSelectedTextColor = ContextCompat.getColor(context, R.color.side_bar_text_selected);
    }

    public void setIndexItems(String... indexItems) {
        mIndexItems = indexItems;
        // A selection that still fits the new items is kept; one past the new end is dropped.
        if (mCurrentIndex >= mIndexItems.length) {
            mCurrentIndex = -1;
        }
        invalidate();
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    private float getItemHeight() {
        float available = getHeight() - getPaddingTop() - getPaddingBottom();
        // Rows shrink to share the padded height when the cap would not fit, and Math.max avoids
        // dividing by zero with no items; for example 400px and 26 items give min(38.4, 15.38) =
        // 15.38.
        return Math.min(mMaxItemHeight, available / Math.max(1, mIndexItems.length));
    }

    private float getItemsTop() {
        float available = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + (available - getItemHeight() * mIndexItems.length) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getItemHeight();
        float top = getItemsTop();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Shifts the baseline so the text's ascent-to-descent box is centred in its row (ascent is
        // negative).
        float baselineOffset = itemHeight / 2 - (fm.ascent + fm.descent) / 2;
        float x = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < mIndexItems.length; i++) {
            mPaint.setColor(i == mCurrentIndex ? mSelectedTextColor : mTextColor);
            mPaint.setFakeBoldText(i == mCurrentIndex);
            canvas.drawText(mIndexItems[i], x, top + itemHeight * i + baselineOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndexItems.length == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Touches above or below the block map outside the range and are clamped to the
                // first or last item.
                int index = (int) ((event.getY() - getItemsTop()) / getItemHeight());
                index = Math.max(0, Math.min(mIndexItems.length - 1, index));
                if (index != mCurrentIndex) {
                    mCurrentIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.onSelectIndexItem(mIndexItems[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCurrentIndex = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }
}
