/*
 * Shows a paged list of authors from HomeApi.getAllAuthorList, filtered by the "type" argument.
 * The shared dataList and adapter are handed to mRefreshLayout, which turns each page result or
 * failure code into list updates, with page numbering starting at 1. While the fragment is
 * registered on EventBus, follow events change matching rows in place. A login event only sets a
 * flag, and the list reloads on the next resume.
 */
package cn.cylaro.jrqx.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.bus.event.FollowEvent;
import cn.cylaro.jrqx.bus.event.LoginRefreshEvent;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.ParameterUtils;
import cn.cylaro.jrqx.http.api.HomeApi;
import cn.cylaro.jrqx.http.parser.Pager;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.base.BaseRecyclerViewFragment;
import cn.cylaro.jrqx.ui.home.adapter.HomeFollowAdapter;
import cn.cylaro.jrqx.ui.home.entity.AuthorInfoEntity;
import cn.cylaro.jrqx.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页-关注
 *
 */
public class MainTabFollowFragment extends BaseRecyclerViewFragment {

    private String pageType;
    private boolean loginRefresh;
    /**
     * The adapter and mRefreshLayout.register receive this same instance, so it must be changed in
     * place and never reassigned.
     */
    private List<AuthorInfoEntity> dataList = new ArrayList<>();
    private HomeFollowAdapter mAdapter;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tab_follow, null);
    }

    @Override
    protected void initViewData() {
        super.initViewData();

        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated initViewData from failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments pageType stays null, and it is still put into the request map
            // before filterParameter runs.
            pageType = bundle.getString("type");
        }

        mAdapter = new HomeFollowAdapter(context, dataList);
        mRefreshLayout.register(dataList, mAdapter);
        // The first page requested is page 1, not 0.
        mRefreshLayout.setStartPageNum(1);
        requestDataListTask();
    }

    @Override
    protected void setListener() {
        super.setListener();

    }

    /**
     * 获取作者列表
     */
    @Override
    protected void requestDataListTask() {
        Map<String, String> requestParams = new HashMap<>(16);
        // Reads the page number from mRefreshLayout, so the page it tracks decides which page this
        // call fetches.
        requestParams.put("page", mRefreshLayout.getPageNum());
        requestParams.put("type", pageType);
        ParameterUtils.filterParameter(requestParams);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getAllAuthorList(requestParams),
                new RxModelSubscriber<Pager<AuthorInfoEntity>>() {
                    @Override
                    protected void onSuccess(Pager<AuthorInfoEntity> data) {
                        // Hands the whole Pager to the refresh layout, which places the rows into
                        // dataList.
                        mRefreshLayout.onRefreshSuccess(data);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        // Only the error code is passed on; the message is dropped.
                        mRefreshLayout.onRefreshFailure(code);
                    }
                });
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        // The reload waits for resume so that a login event seen while the fragment is hidden does
        // not start a request then.
        if (loginRefresh) {
            LogUtils.d(TAG, "登录刷新" + this);
            requestDataListTask();
            // Clearing the flag after the request means one login event causes at most one reload.
            loginRefresh = false;
        }
    }

    @SuppressWarnings("ALL")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followStateChange(FollowEvent event) {
        // The loop does not stop at the first match, so every row with the same author ID is
        // updated and redrawn.
        for (int i = 0; i < dataList.size(); i++) {
            AuthorInfoEntity authorInfoEntity = dataList.get(i);
            if (authorInfoEntity.getAuthorId().equals(event.getAuthorId())) {
                authorInfoEntity.updateFollowStatus(event.isFollow());
                // Redraws only the changed row instead of the whole list.
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    @SuppressWarnings("ALL")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginRefresh(LoginRefreshEvent event) {
        LogUtils.d(TAG, "收到登录刷新消息" + this);
        loginRefresh = true;
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in initViewData so the bus holds no reference to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

}
