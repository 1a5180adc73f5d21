/*
 * A ListView that inflates one footer EmptyView when it is constructed and attaches it below the
 * rows once an adapter is supplied. This lets the refresh layout switch that footer between
 * loading, empty, error and finish states.
 */
package cn.cylaro.jrqx.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.widget.refresh.bean.EmptyBean;

public class CustomListView extends ListView implements RefreshContentMediator {

    private EmptyView mEmptyView;

    public CustomListView(Context context) {
        super(context);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // Inflated with no parent, so the full-width, wrap-content params set below are what the
        // list applies to the footer.
        mEmptyView = (EmptyView) LayoutInflater.from(context).inflate(R.layout.footer_empty_view, null, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mEmptyView.setLayoutParams(params);
    }

    public void initAdapter(BaseAdapter adapter) {
        // The footer is added before setAdapter, the order older ListView versions require for
        // footers.
        addFooterView(mEmptyView);
        setAdapter(adapter);
    }

    @Override
    public void showEmptyStatus(EmptyBean emptyBean) {
        mEmptyView.showEmptyStatus(emptyBean);
    }

    @Override
    public EmptyView getEmptyView() {
        return mEmptyView;
    }
}
