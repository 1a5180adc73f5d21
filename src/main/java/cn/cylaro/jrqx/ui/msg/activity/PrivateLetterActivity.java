/*
 * Shows the user's private-message list as a paged RecyclerView backed by PrivateLetterAdapter.
 * initViewData wires dataList and the adapter into the refresh layout, adds a divider decoration
 * and requests the first page. requestDataListTask sends the refresh layout's current page number
 * to getMsgList and hands the resulting page, or the error code, back to the refresh layout.
 */
package cn.cylaro.jrqx.ui.msg.activity;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.ParameterUtils;
import cn.cylaro.jrqx.http.api.HomeApi;
import cn.cylaro.jrqx.http.parser.Pager;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.base.BaseRecyclerViewActivity;
import cn.cylaro.jrqx.ui.msg.adapter.PrivateLetterAdapter;
import cn.cylaro.jrqx.ui.msg.entity.PrivateLetterEntity;
import cn.cylaro.jrqx.widget.LineDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivateLetterActivity extends BaseRecyclerViewActivity {

    private PrivateLetterAdapter mAdapter;
    private List<PrivateLetterEntity> dataList = new ArrayList<>();

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("私信列表");
        mAdapter = new PrivateLetterAdapter(context, dataList);
        mRefreshLayout.register(dataList, mAdapter);
        // 分割线只添加一次
        if (mRecyclerView.getItemDecorationCount() == 0) {
            LineDividerItemDecoration dividerItemDecoration
                    = new LineDividerItemDecoration(context, RecyclerView.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_line_space_left_right_normal));
            mRecyclerView.addItemDecoration(dividerItemDecoration);

        }
        // The first page is requested as soon as the list is wired, so the adapter and divider are
        // in place before any data arrives.
        requestDataListTask();
    }

    @Override
    protected void requestDataListTask() {
        Map<String, String> mapParam = new HashMap<>(16);
        // No start page is set in this activity, so the first request uses whatever page number
        // the refresh layout begins with.
        mapParam.put("page", mRefreshLayout.getPageNum() + "");
        ParameterUtils.filterParameter(mapParam);
        ApiClient.request(this, ApiFactory.create(HomeApi.class)
                .getMsgList(mapParam), new RxModelSubscriber<Pager<PrivateLetterEntity>>() {
            @Override
            protected void onSuccess(Pager<PrivateLetterEntity> data) {
                mRefreshLayout.onRefreshSuccess(data);
            }

            @Override
            protected void onFailure(int errorCode, String msg) {
                mRefreshLayout.onRefreshFailure(errorCode);
            }
        });
    }
}
