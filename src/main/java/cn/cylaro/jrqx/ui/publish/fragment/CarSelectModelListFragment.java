/*
 * Lists the car series of the brand given by the brand_id argument and forwards selection and
 * closing to an OnSelectCarModelListener. initViewData binds the views, reads the arguments,
 * attaches the adapter over dataList and prepares a hidden empty-state view before
 * requestDataListTask loads data. Results replace the contents of dataList in place and notify the
 * adapter; an empty or failed response reveals the empty-state view.
 */
package cn.cylaro.jrqx.ui.publish.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.CarApi;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.base.SimpleBaseFragment;
import cn.cylaro.jrqx.ui.home.listener.OnSelectCarModelListener;
import cn.cylaro.jrqx.ui.publish.adapter.CarSelectModelAdapter;
import cn.cylaro.jrqx.ui.publish.entity.CarSeriesEntity;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.widget.pinnedheader.PinnedHeaderListView;
import cn.cylaro.jrqx.widget.refresh.EmptyView;
import cn.cylaro.jrqx.widget.refresh.bean.EmptyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarSelectModelListFragment extends SimpleBaseFragment {

    private boolean onlyEv;//仅能选择纯电车显示
    private CarSelectModelAdapter mAdapter;
    private PinnedHeaderListView mCarBrandModelListView;
    private List<CarSeriesEntity> dataList = new ArrayList<>();
    /**
     * Handed to the adapter in initViewData, so setOnClickListener must run before that for series
     * taps to reach it; later calls only change what onLeftClick uses.
     */
    private OnSelectCarModelListener listener;
    private String brandId;
    private EmptyView mEmptyView;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_select_model_list, null);
        return view;
    }

    @Override
    public void initViewData() {
        // Must come first: the adapter and empty-state setup below use the views it looks up.
        bindView();
        titleBar.setTitle("选择车系");
        Bundle bundle = getArguments();
        brandId = bundle.getString("brand_id");
        boolean isShowStatusBar = bundle.getBoolean("show_status_bar", true);
        onlyEv = bundle.getBoolean("only_ev", false);
        titleBar.isCloseImmersionBar(!isShowStatusBar);

        // The adapter keeps dataList itself, so requestDataListTask refills that same list instead
        // of assigning a new one.
        mAdapter = new CarSelectModelAdapter(context, dataList, listener);
        mCarBrandModelListView.setAdapter(mAdapter);

        EmptyBean mEmptyBean = new EmptyBean();
        mEmptyBean.setEmptyDesc("暂无车系");
        mEmptyBean.setStatus(EmptyBean.Status.EMPTY);
        mEmptyView.showEmptyStatus(mEmptyBean);
        mEmptyView.setHeight(DisplayUtils.getScreenHeight() - DisplayUtils.dp2px(118));
        // INVISIBLE keeps the view's space in the layout while hiding the message until a load
        // ends empty or fails.
        mEmptyView.setVisibility(View.INVISIBLE);

        requestDataListTask();
    }


    protected void requestDataListTask() {
        // Hidden again at the start so a repeated request does not keep showing an earlier empty
        // state.
        mEmptyView.setVisibility(View.INVISIBLE);
        HashMap<String, String> param = new HashMap<>(16);
        param.put("brandId", brandId);
        param.put("isEv", onlyEv ? "1" : "0");
        ApiClient.request(CarSelectModelListFragment.this, ApiFactory.create(CarApi.class).getCarModelList(param),
                new RxModelSubscriber<List<CarSeriesEntity>>() {
                    @Override
                    protected void onSuccess(List<CarSeriesEntity> datas) {
                        dataList.clear();
                        dataList.addAll(datas);
                        mAdapter.notifyDataSetChanged();
                        // A non-empty result leaves the empty view hidden, as set at the start of
                        // the request.
                        if (datas.size() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onFailure(int code, String errorMsg) {
                        // Shown on any failure, even though dataList may still hold rows from an
                        // earlier success.
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                });
    }

    public void setOnClickListener(OnSelectCarModelListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLeftClick() {
        // Closing is left to the listener; with none set, the left click does nothing.
        if (listener != null) {
            listener.onCloseSelf();
        }
    }

    private void bindView() {
        mCarBrandModelListView = findViewById(R.id.pinnedHeaderListView);
        mEmptyView = findViewById(R.id.emptyView);
    }
}
