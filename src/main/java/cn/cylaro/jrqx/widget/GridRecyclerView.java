/*
 * Lets a GridLayoutAnimationController animate this RecyclerView. When an adapter is set and the
 * layout manager is a GridLayoutManager, attachLayoutAnimationParameters fills each child's row
 * and column from its index and the span count, so the row and column delays take effect.
 * Otherwise the default parameters from the superclass are used.
 */
package cn.cylaro.jrqx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that can run a GridLayoutAnimationController: with a GridLayoutManager each child
 * gets its row and column, so row and column delays apply.
 */
public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        LayoutManager layoutManager = getLayoutManager();
        // The grid controller reads GridLayoutAnimationController.AnimationParameters, which the
        // default implementation does not create, so grid values are supplied only for a grid
        // layout manager.
        if (getAdapter() != null && layoutManager instanceof GridLayoutManager) {
            GridLayoutAnimationController.AnimationParameters animationParams =
                    (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
            // The parameters object is created once per child's layout params and reused on later
            // layout passes.
            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }
            int columns = ((GridLayoutManager) layoutManager).getSpanCount();
            animationParams.count = count;
            animationParams.index = index;
            animationParams.columnsCount = columns;
            // Ceiling division gives the row count: 7 children in 3 columns gives 3 rows. Child 4
            // then lands in row 1, column 1, because placement is row-major by index.
            animationParams.rowsCount = (count + columns - 1) / columns;
            animationParams.column = index % columns;
            animationParams.row = index / columns;
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }
}
