/*
 * Extends SmartRefreshLayout to drive paged loading of a list and to switch its footer EmptyView
 * between states. After inflation it takes the child with id listView or recyclerView as the
 * target and measures it once to size the footer. register stores the caller's data collection,
 * adapter and EmptyBean, shows LOADING and hooks the footer's retry icon. Each pull or load-more
 * calls the OnRefreshLoadListener, which fetches page getPageNum() and reports back through
 * onRefreshSuccess or onRefreshFailure. Those methods clear or append to the shared collection,
 * advance pageNum, set hasNextPage and load-more, pick the footer status and notify the adapter.
 */
package cn.cylaro.jrqx.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.http.parser.Pager;
import cn.cylaro.jrqx.http.parser.ServerCode;
import cn.cylaro.jrqx.util.LogUtils;
import cn.cylaro.jrqx.widget.refresh.bean.EmptyBean;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Collection;
import java.util.List;

/**
 * 重载SmartRefreshLayout，目标View添加EmptyView作为尾部，根据刷新结果，切换EmptyView的样式，实现状态切换
 * 兼容ListView和RecyclerView两种目标View
 */
public class CustomRefreshLayout extends SmartRefreshLayout {

    public static final String TAG = "CustomRefreshLayout";
    /**
     * The page number that counts as first: pull-to-refresh resets pageNum to it, and isFirstPage
     * compares against it.
     */
    private int startPageNum = 1;//初始页码
    /**
     * The page to request next; only the onRefreshSuccess methods advance it, and only when
     * another page is expected.
     */
    private int pageNum = startPageNum;//页码

    /**
     * Set by findTargetView after inflation; every call that reaches the EmptyView goes through
     * it, so those calls need inflation to have finished.
     */
    private RefreshContentMediator mTargetView;
    /**
     * Each register overload sets one of the two adapters; notifyDataSetChanged notifies whichever
     * is non-null.
     */
    private BaseAdapter mAdapter;
    private RecyclerView.Adapter mRecyclerAdapter;
    /**
     * When true, refresh keeps load-more off and onRefreshSuccess(Collection) treats every
     * non-empty page as the last.
     */
    private boolean isNeverLoadMore;

    /**
     * Fires after the target's first layout pass; measureTargetHeight removes it, so the footer
     * height is taken only once.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // 获取目标view高度并设置给emptyview
            measureTargetHeight();
        }
    };
    /**
     * Items from the latest successful page, kept so notifyDataSetChanged can notify just the
     * appended range; cleared there after use.
     */
    private Collection mUpdateList;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public CustomRefreshLayout(Context context) {
        super(context);
        init();
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setEnableAutoLoadMore(true);//默认自动加载
        setHeaderHeight(70);
    }

    /**
     * 属性初始化和设置全局空布局样式
     *
     * @param dataList 数据列表
     * @param adapter  对应的列表适配器
     */
    public void register(Collection dataList, BaseAdapter adapter) {
        register(dataList, adapter, new EmptyBean()); //默认全局空布局样式
    }

    /**
     * 属性初始化和设置全局空布局样式
     *
     * @param dataList 数据列表
     * @param adapter  对应的recyclerview适配器
     */
    public void register(Collection dataList, RecyclerView.Adapter adapter) {
        register(dataList, adapter, new EmptyBean());//默认全局空布局样式
    }

    /**
     * Requires the target found by findTargetView to be a CustomRecyclerView. The footer starts in
     * LOADING, so an empty list shows the loading view until the first result arrives.
     */
    public void register(Collection dataList, RecyclerView.Adapter adapter, EmptyBean emptyBean) {
        this.mDataList = dataList;
        this.mRecyclerAdapter = adapter;
        this.mEmptyBean = emptyBean;

        mEmptyBean.setStatus(EmptyBean.Status.LOADING);
        showEmptyStatus(mEmptyBean);//初始化footerView

        ((CustomRecyclerView) mTargetView).initAdapter(mRecyclerAdapter);
        // The retry listener holds this same EmptyBean instance, so the status set later here
        // decides whether a tap calls autoRefresh.
        mTargetView.getEmptyView().onRefreshListener(this, mEmptyBean);//footerView刷新事件
    }

    private Collection mDataList;//数据列表
    private EmptyBean mEmptyBean;//空布局bean

    /**
     * ListView variant: the adapter is attached only when the target is a CustomListView, but the
     * footer status and retry hook are set either way.
     */
    public void register(Collection dataList, BaseAdapter adapter, EmptyBean emptyBean) {
        this.mDataList = dataList;
        this.mAdapter = adapter;
        this.mEmptyBean = emptyBean;

        mEmptyBean.setStatus(EmptyBean.Status.LOADING);
        showEmptyStatus(mEmptyBean);//初始化footerView

        if (mTargetView instanceof CustomListView) {
            ((CustomListView) mTargetView).initAdapter(mAdapter);
        }

        mTargetView.getEmptyView().onRefreshListener(this, mEmptyBean);//footerView刷新事件
    }

    /**
     * 切换空布局状态
     */
    public void showEmptyStatus(EmptyBean emptyBean) {
        mTargetView.getEmptyView().showEmptyStatus(emptyBean);
    }

    /**
     * 设置初始页码
     */
    public void setStartPageNum(int startPageNum) {
        // pageNum is also reset, so calling this mid-paging restarts from the given page.
        this.startPageNum = startPageNum;
        pageNum = startPageNum;
    }

    /**
     * 设置加载监听
     *
     * @param listener 相关加载监听
     */
    public void setOnRefreshLoadListener(final OnRefreshLoadListener listener) {
        // Pull-to-refresh and load-more call the same onRefresh; the listener tells them apart
        // only through getPageNum or isFirstPage.
        setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before the listener runs so it reads the first page; load-more is then
                // re-enabled unless paging is disabled.
                pageNum = startPageNum;
                listener.onRefresh();
                setEnableLoadMore(!isNeverLoadMore);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (hasNextPage) {
                    listener.onRefresh();
                } else {
                    // With no further page the load-more spinner is simply closed and no request
                    // is made.
                    onRefreshComplete();
                }
            }
        });
    }

    /**
     * 刷新成功with数据列表
     *
     * @param info 数据列表
     */
    public void onRefreshSuccess(Collection info) {
        //上拉刷新 or 下拉刷新
        onRefreshComplete();
        // pageNum still equals startPageNum only while the first page is being answered, so a
        // refresh replaces the old items rather than appending to them.
        if (isFirstPage()) {
            mDataList.clear();
        }

        //设置是否还有更多数据
        if (info != null) {
            mUpdateList = info;
            // An empty page ends paging. For example, with pages 1 and 2 loaded pageNum is 3, and
            // an empty page 3 sets hasNextPage false and leaves pageNum at 3.
            if (info.size() == 0) {
                //没有更多数据
                hasNextPage = false;
                setEnableLoadMore(false);
            } else {
                if (!isNeverLoadMore) {
                    pageNum++;
                    hasNextPage = true;
                    setEnableLoadMore(true);
                } else {
                    hasNextPage = false;
                    setEnableLoadMore(false);
                }
            }
            // A null info skips this whole block, leaving the items, pageNum and hasNextPage
            // unchanged; only the footer and the adapter are updated.
            mDataList.addAll(info);
        }

        //根据结果切换footerView
        if (mDataList.size() == 0) {
            // With no items the footer shows EMPTY at full height. When more pages remain it is
            // hidden with GONE, and a complete non-empty list shows FINISH.
            mEmptyBean.setStatus(EmptyBean.Status.EMPTY);
            showEmptyStatus(mEmptyBean);
        } else {
            if (hasNextPage) {
                mEmptyBean.setStatus(EmptyBean.Status.GONE);
                showEmptyStatus(mEmptyBean);
            } else {
                mEmptyBean.setStatus(EmptyBean.Status.FINISH);
                mTargetView.showEmptyStatus(mEmptyBean);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Meant for callers that fill the collection themselves: it closes the spinners and re-picks
     * the footer from the current size and hasNextPage, without touching pageNum.
     */
    public void onRefreshSuccessAll() {
        onRefreshComplete();
        //根据结果切换footerView
        if (mDataList.size() == 0) {
            mEmptyBean.setStatus(EmptyBean.Status.EMPTY);
            showEmptyStatus(mEmptyBean);
        } else {
            if (hasNextPage) {
                mEmptyBean.setStatus(EmptyBean.Status.GONE);
                showEmptyStatus(mEmptyBean);
            } else {
                mEmptyBean.setStatus(EmptyBean.Status.FINISH);
                mTargetView.showEmptyStatus(mEmptyBean);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新成功with分页实体
     *
     * @param pager 分页实体
     */
    public void onRefreshSuccess(Pager pager) {
        //上拉刷新 or 下拉刷新
        onRefreshComplete();
        if (isFirstPage()) {
            mDataList.clear();
        }
        // Paging here follows pager.hasNextPage instead of the page size, so even an empty list
        // with a next page advances pageNum; isNeverLoadMore is not consulted.
        List info = pager.getList();
        if (info != null) {
            mUpdateList = info;
            if (pager.hasNextPage()) {
                pageNum++;
                hasNextPage = true;
                setEnableLoadMore(true);
            } else {
                hasNextPage = false;
                setEnableLoadMore(false);
            }
            mDataList.addAll(info);
        }

        //根据结果切换footerView
        if (mDataList.size() == 0) {
            mEmptyBean.setStatus(EmptyBean.Status.EMPTY);
            showEmptyStatus(mEmptyBean);
        } else {
            if (hasNextPage) {
                mEmptyBean.setStatus(EmptyBean.Status.GONE);
                showEmptyStatus(mEmptyBean);
            } else {
                mEmptyBean.setStatus(EmptyBean.Status.FINISH);
                mTargetView.showEmptyStatus(mEmptyBean);
            }
        }
        notifyDataSetChanged();
    }

    private boolean hasNextPage;

    /**
     * 刷新失败
     */
    public void onRefreshFailure(int code) {
        // Code 401 stops paging and, with no items, shows EMPTY. Any other code with no items also
        // stops paging and shows ERROR, whose retry icon calls autoRefresh. With items already
        // shown the footer is hidden and pageNum is kept, so the next load-more asks for the same
        // page again.
        onRefreshComplete();
        LogUtils.e(TAG, "" + code);
        if (code == ServerCode.CODE_401) {
            hasNextPage = false;
            setEnableLoadMore(false);
        }

        //根据结果切换footerView
        if (mDataList == null || mDataList.size() == 0) {
            if (code == ServerCode.CODE_401) {
                mEmptyBean.setStatus(EmptyBean.Status.EMPTY);
            } else {
                hasNextPage = false;
                setEnableLoadMore(false);
                mEmptyBean.setStatus(EmptyBean.Status.ERROR);
            }
        } else {
            mEmptyBean.setStatus(EmptyBean.Status.GONE);
        }
        showEmptyStatus(mEmptyBean);
        notifyDataSetChanged();
    }

    /**
     * 清空数据布局并切换footerView
     */
    public void onClearList() {
        // pageNum is not reset, so the next load continues from the current page unless
        // setStartPageNum is called.
        mDataList.clear();

        mEmptyBean.setStatus(EmptyBean.Status.EMPTY);
        showEmptyStatus(mEmptyBean);

        notifyDataSetChanged();
    }

    /**
     * 清空数据布局并切换footerView loading样式
     */
    public void onClearAndLoading() {
        mDataList.clear();

        mEmptyBean.setStatus(EmptyBean.Status.LOADING);
        showEmptyStatus(mEmptyBean);

        // Resets both startPageNum and pageNum to 1, dropping any custom start page.
        setStartPageNum(1);
        notifyDataSetChanged();
    }

    /**
     * 更新数据 优化通知item插入范围 减少重复刷新界面
     */
    public void notifyDataSetChanged() {
        //ListView 数据更新
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        //RecyclerView 数据更新
        if (mRecyclerAdapter != null) {
            // New items sit at the end of mDataList: 20 existing plus 10 new gives
            // notifyItemRangeInserted(20, 10). A page as large as the whole list, or a grid layout
            // manager, gets a full refresh. An empty page added to a non-empty list notifies
            // nothing.
            if (mUpdateList != null) {
                if (mUpdateList.size() == mDataList.size()) {
                    mRecyclerAdapter.notifyDataSetChanged();
                } else if (mUpdateList.size() != 0) {
                    if (mTargetView instanceof CustomRecyclerView) {//类型检查
                        RecyclerView.LayoutManager layoutManager = ((CustomRecyclerView) mTargetView).getLayoutManager();
                        if ((layoutManager instanceof GridLayoutManager) || (layoutManager instanceof StaggeredGridLayoutManager)) {
                            mRecyclerAdapter.notifyDataSetChanged();
                        } else {
                            mRecyclerAdapter.notifyItemRangeInserted(mDataList.size() - mUpdateList.size(), mUpdateList.size());
                        }
                    }
                }
                // Cleared so that later calls not following a page, such as onClearList, take the
                // full-refresh path.
                mUpdateList = null;
            } else {
                mRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * RecyclerView Item移除处理
     *
     * @param position 移除位置
     */
    public void onRecyclerViewItemRemoved(int position) {
        // Works only after a RecyclerView registration, because mRecyclerAdapter is used directly.
        mRecyclerAdapter.notifyItemRemoved(position);
    }


    /**
     * 设置是否从不加载更多
     *
     * @param neverLoadMore true从不加载，否则加载
     */
    public void setNeverLoadMore(boolean neverLoadMore) {
        // The flag is also stored, so that later refreshes and page results apply it again.
        isNeverLoadMore = neverLoadMore;
        setEnableLoadMore(!neverLoadMore);
    }

    /**
     * 获取页码
     *
     * @return string类型页码
     */
    public String getPageNum() {
        // Returned as a string, e.g. "2" once the first page succeeds with the default start page.
        return "" + pageNum;
    }

    /**
     * 是否是首页
     *
     * @return true首页
     */
    public boolean isFirstPage() {
        return pageNum == startPageNum;
    }

    /**
     * 上拉加载，下拉刷新完成
     */
    public synchronized void onRefreshComplete() {
        finishRefresh();
        finishLoadMore();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The target must exist before the listener is attached; findTargetView throws if neither
        // id is found among the children.
        findTargetView();
        ((View) mTargetView).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 测量获取目标view高度
     */
    private void measureTargetHeight() {
        ((View) mTargetView).measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // getHeight is the laid-out height and becomes the space the full-height footer states
        // fill; the listener is removed afterwards so later layouts do not change it.
        int targetHeight = ((View) mTargetView).getHeight();
        mTargetView.getEmptyView().setTargetHeight(targetHeight);
        ((View) mTargetView).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 设置targetView高度
     *
     * @param targetHeight 高度
     */
    public void setListTargetHeight(int targetHeight) {
        mTargetView.getEmptyView().setTargetHeight(targetHeight);
    }

    /**
     * 设置target非布局头高度
     *
     * @param headerHeight 高度
     */
    public void setListHeaderHeight(int headerHeight) {
        mTargetView.getEmptyView().setHeaderHeight(headerHeight);
    }

    /**
     * 根据ID查找目标view
     */
    private void findTargetView() {
        // A target that was already found is kept, so the lookup runs only once.
        if (mTargetView != null) {
            return;
        }
        ListView listView = findViewById(R.id.listView);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // listView wins when both ids exist; the casts require the views to be CustomListView or
        // CustomRecyclerView.
        if (listView != null) {
            mTargetView = (CustomListView) listView;
        } else if (recyclerView != null) {
            mTargetView = (CustomRecyclerView) recyclerView;
        } else {
            throw new RuntimeException("autoRefresh target view can not be null");
        }
    }

    /**
     * 获取空布局
     */
    public EmptyView getEmptyView() {
        // Returns null until inflation has found a target.
        return mTargetView != null ? mTargetView.getEmptyView() : null;
    }

}
