/*
 * Fills the flow layout with views built by a TagAdapter and rebuilds them whenever the adapter
 * reports a data change. Each rebuild clears every child, adds one view per item in index order,
 * then appends the views stored by addOtherView.
 */
package cn.cylaro.jrqx.widget.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener{
    private static final String TAG="TagFlowLayout";
    private TagAdapter mTagAdapter;

    private View[] otherViews;

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter){
        this.mTagAdapter = adapter;
        // The adapter must be non-null, and registering here is what routes later data changes to
        // onChanged.
        mTagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    private void changeAdapter() {
        removeAllViews();
        TagAdapter adapter = mTagAdapter;
        View tagView = null;
        for(int i=0; i<adapter.getCount();i++){
            tagView = adapter.getView(this, i, adapter.getItem(i));
            addView(tagView);
        }
        if(otherViews != null){
            for(int i=0; i<otherViews.length;i++){
                addView(otherViews[i]);
            }
        }
    }
    /**
     * Only stores the views; they appear after the tags at the next rebuild, and a later call
     * replaces the earlier set.
     */
    public void addOtherView(View... views){
        otherViews = views;
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }
}
