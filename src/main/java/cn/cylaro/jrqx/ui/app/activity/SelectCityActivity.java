/*
 * Lets the user pick a province or city from two panes, grouped provinces with pinned index
 * headers on one side and the chosen province's cities on the other. Cached province data is shown
 * at once, and a network request then replaces both the list and the cache. Choosing a city, or a
 * province that has no cities, calls setSelCity, which can store the choice and always finishes
 * with RESULT_OK and "title"/"id" extras. On a failed request an error view replaces the content,
 * and tapping it retries.
 */
package cn.cylaro.jrqx.ui.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.cache.object.CityCacheHelper;
import cn.cylaro.jrqx.cache.sp.CitySpHelper;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.AppApi;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.app.adapter.CityAdapter;
import cn.cylaro.jrqx.ui.app.adapter.ProvinceAdapter;
import cn.cylaro.jrqx.ui.app.entity.CityEntity;
import cn.cylaro.jrqx.ui.app.entity.ProvinceEntity;
import cn.cylaro.jrqx.ui.app.entity.ProvinceGroupEntity;
import cn.cylaro.jrqx.ui.base.BaseCustomActivity;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.util.UiHelper;
import cn.cylaro.jrqx.widget.pinnedheader.PinnedHeaderListView;
import cn.cylaro.jrqx.widget.refresh.EmptyView;
import cn.cylaro.jrqx.widget.refresh.bean.EmptyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectCityActivity extends BaseCustomActivity {
    PinnedHeaderListView mPinnedHeaderListView;
    ListView mLvCity;
    RelativeLayout mLayoutContent;
    EmptyView mEmptyView;
    private List<ProvinceGroupEntity> provinceList = new ArrayList<>();
    private List<CityEntity> cityList = new ArrayList<>();

    private CityAdapter mCityAdapter;
    private ProvinceAdapter mProvinceAdapter;
    /**
     * Stays false when the Intent is null; otherwise it reads the "type" extra and defaults to
     * true.
     */
    private boolean saveSelect;//是否需要保存当前选择地区设置为默认

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_select_city);
        // Must run after setContentView, because the views are looked up in the layout just set.
        bindView();
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            saveSelect = intent.getBooleanExtra("type", true);
        }
        mProvinceAdapter = new ProvinceAdapter(context, provinceList);
        mCityAdapter = new CityAdapter(context, cityList);
        mPinnedHeaderListView.setAdapter(mProvinceAdapter);
        mLvCity.setAdapter(mCityAdapter);
        // The cached groups are shown before the request finishes, so the screen is not empty
        // while it loads.
        List<ProvinceGroupEntity> model = CityCacheHelper.getSubProvinceModel();
        if (model != null) {
            provinceList.clear();
            provinceList.addAll(model);
            mProvinceAdapter.notifyDataSetChanged();
            // Opens province (0,0) to fill the city pane; this needs the first group to hold at
            // least one province. A province without cities is left for the user to pick.
            ProvinceEntity first = provinceList.get(0).getProvinceList().get(0);
            if (first.getCityList() != null && first.getCityList().size() > 0) listener.onProvinceSelected(0, 0);
        }
        // The error view is sized to the screen height minus the title bar and status bar.
        int height = DisplayUtils.getRealScreenHeight(this) - UiHelper.getTitleStatusBarHeight(context);
        mEmptyView.setTargetHeight(height);
        // Runs even when the cache filled the list; a successful result replaces what the cache
        // showed.
        requestProvinceListTask();
    }

    @Override
    protected void setListener() {
        mProvinceAdapter.setOnProvinceSelectedListener(listener);
        mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes cityList directly, since the city adapter was built
                // on that same list.
                CityEntity entity = cityList.get(position);
                if (entity != null) {
                    setSelCity(entity.getCityId(), entity.getCityName());
                }
            }
        });
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestProvinceListTask();
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {

    }

    /**
     * Shared by the province adapter's row clicks and the automatic opening of province (0,0)
     * after the data loads.
     */
    ProvinceAdapter.OnProvinceSelectedListener listener = new ProvinceAdapter.OnProvinceSelectedListener() {
        @Override
        public void onProvinceSelected(int section, int position) {
            ProvinceEntity provinceEntity = provinceList.get(section).getProvinceList().get(position);
            if (provinceEntity.getCityList() != null && provinceEntity.getCityList().size() > 0) {
                cityList.clear();
                cityList.addAll(provinceEntity.getCityList());
                mCityAdapter.notifyDataSetChanged();
            } else {
                // A province with a null or empty city list is itself the selection, so the screen
                // returns it and finishes.
                setSelCity(provinceEntity.getProvinceId(), provinceEntity.getProvinceName());
            }
        }
    };

    public void setSelCity(String id, String area) {
        if (saveSelect) {
            //判断选择的地区信息是否修改
            if (TextUtils.equals(area, CitySpHelper.getProVince())) {
                CitySpHelper.setSelectCityChanged(false);
                CitySpHelper.setShouldRefresh(false);
            } else {
                CitySpHelper.setSelectCityChanged(true);
                CitySpHelper.setShouldRefresh(true);
            }
            CitySpHelper.saveSelectProvince(area);
            CitySpHelper.setSelectedProvince();
        }
        Intent intent = new Intent();
        intent.putExtra("title", area);
        // Callers read the choice from the "title" and "id" extras of the result Intent.
        intent.putExtra("id", id);
        setResult(RESULT_OK, intent);
        finish();
    }

    /***
     * 省市列表
     ***/
    private void requestProvinceListTask() {
        // The request is sent with an empty parameter map.
        HashMap<String, String> paramMap = new HashMap<>(4);
        ApiClient.request(this, ApiFactory.create(AppApi.class).getCityList(paramMap), new RxModelSubscriber<List<ProvinceGroupEntity>>() {
            @Override
            protected void onSuccess(List<ProvinceGroupEntity> data) {
                mEmptyView.setVisibility(View.GONE);
                mLayoutContent.setVisibility(View.VISIBLE);
                // The fresh list overwrites the cache, so the next visit opens with this data.
                CityCacheHelper.saveSubProvinceModel(data);
                provinceList.clear();
                provinceList.addAll(data);
                mProvinceAdapter.notifyDataSetChanged();
                ProvinceEntity first = provinceList.get(0).getProvinceList().get(0);
                // Same rule as the cached path: the first group must hold at least one province,
                // or get(0) throws.
                if (first.getCityList() != null && first.getCityList().size() > 0) listener.onProvinceSelected(0, 0);
            }

            @Override
            protected void onFailure(int code, String msg) {
                // The content is hidden even if cached data was on screen, and the error view
                // becomes the retry button.
                mEmptyView.setVisibility(View.VISIBLE);
                mLayoutContent.setVisibility(View.GONE);
                EmptyBean emptyBean = new EmptyBean();
                emptyBean.setStatus(EmptyBean.Status.ERROR);
                mEmptyView.showEmptyStatus(emptyBean);
            }
        });
    }


    private void bindView() {
        mPinnedHeaderListView = (PinnedHeaderListView) findViewById(R.id.pinnedHeaderListView);
        mLvCity = (ListView) findViewById(R.id.lv_city);
        mLayoutContent = (RelativeLayout) findViewById(R.id.layout_content);
        mEmptyView = (EmptyView) findViewById(R.id.emptyView);
    }
}
