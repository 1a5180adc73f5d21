package cn.cylaro.jrqx.widget.refresh.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Child-view lookup for ListView rows: the views found are cached in the row's tag, so a
 * recycled row is not searched again.
 */
public class ViewHolder {

    /**
     * The row's tag must be left to this cache.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
