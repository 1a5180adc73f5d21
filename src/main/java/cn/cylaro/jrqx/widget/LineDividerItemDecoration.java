/*
 * Reserves room after every item but the last and paints the divider drawable into that gap.
 * getItemOffsets adds the drawable's intrinsic height below each item (vertical) or its intrinsic
 * width to the right (horizontal), and onDraw sets the drawable's bounds to cover exactly that
 * space. Both go through isLast, so the last item gets neither space nor line. Any orientation
 * value other than VERTICAL is handled as horizontal.
 */
package cn.cylaro.jrqx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider between the items of a LinearLayoutManager list, like androidx DividerItemDecoration,
 * but none after the last item. orientation: RecyclerView.VERTICAL (1) draws a line below each
 * item, HORIZONTAL (0) one to the right. The default drawable is the theme's listDivider.
 */
public class LineDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private Drawable mDivider;

    public LineDividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // Reads listDivider from the context's theme; the TypedArray is recycled right away, as
        // the framework requires.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * Both the reserved offset and the drawn size read this drawable's intrinsic size, so offsets
     * already given to items stay until the list lays out again.
     */
    public void setDrawable(Drawable drawable) {
        mDivider = drawable;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            if (orientation == RecyclerView.VERTICAL) {
                // Adding translationY keeps the line with an item that is being moved by an
                // animation.
                int top = child.getBottom() + (int) child.getTranslationY();
                mDivider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + (int) child.getTranslationX();
                mDivider.setBounds(left, parent.getPaddingTop(),
                        left + mDivider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }
}
