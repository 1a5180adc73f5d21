package cn.cylaro.jrqx.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;

import cn.cylaro.jrqx.R;

/**
 * ListView without paging that shows its loading/empty state in an EmptyView footer, added when
 * the view is made (so it can be used before setAdapter).
 */
public class SimpleListView extends ListView {

    private EmptyView mEmptyView;

    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEmptyView = (EmptyView) LayoutInflater.from(context).inflate(R.layout.footer_empty_view, null, false);
        mEmptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(mEmptyView, null, false);
    }

    @Override
    public EmptyView getEmptyView() {
        return mEmptyView;
    }
}
