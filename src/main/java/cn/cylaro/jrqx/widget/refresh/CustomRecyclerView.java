/*
 * A SwipeRecyclerView counterpart of CustomListView. It inflates the same footer EmptyView at
 * construction. When given an adapter, it installs a vertical linear layout manager if none is
 * set, then adds the footer and the adapter.
 */
package cn.cylaro.jrqx.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.widget.refresh.bean.EmptyBean;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class CustomRecyclerView extends SwipeRecyclerView implements RefreshContentMediator {

    private EmptyView mEmptyView;

    public CustomRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        mEmptyView = (EmptyView) LayoutInflater.from(context).inflate(R.layout.footer_empty_view, null, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mEmptyView.setLayoutParams(params);
    }

    public void initAdapter(RecyclerView.Adapter adapter) {

        // LinearLayoutManager's default item params wrap content in both directions; this override
        // makes each row span the list's width.
        LinearLayoutManager llm = new LinearLayoutManager(getContext()){
            @Override
            public LayoutParams generateDefaultLayoutParams() {
                return new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
            }
        };
        llm.setOrientation(RecyclerView.VERTICAL);
        // A layout manager set earlier, such as a grid from XML or code, is kept, and the linear
        // one built above is then discarded.
        if (getLayoutManager() == null) {
            setLayoutManager(llm);
        }

        // The footer goes in before the adapter is set, the same order CustomListView uses.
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
