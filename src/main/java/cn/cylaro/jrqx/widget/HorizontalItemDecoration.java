/*
 * Gives each item of a horizontal RecyclerView a left inset, plus a right inset for the last item
 * only, so no gap is doubled between neighbours.
 */
package cn.cylaro.jrqx.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a horizontal list: edgeSpace before the first and after the last item, itemSpace
 * between items.
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private final int edgeSpace;
    private final int itemSpace;

    public HorizontalItemDecoration(int edgeSpace, int itemSpace) {
        this.edgeSpace = edgeSpace;
        this.itemSpace = itemSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int last = state.getItemCount() - 1;
        // Example: edgeSpace 16, itemSpace 8, three items give lefts 16, 8, 8 and rights 0, 0, 16;
        // a single item gets 16 on both sides.
        outRect.left = position == 0 ? edgeSpace : itemSpace;
        outRect.right = position == last ? edgeSpace : 0;
    }
}
