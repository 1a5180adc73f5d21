/*
 * Lets the user pick a place on a Baidu map and returns it to the caller as an AddressEntity under
 * the "data" extra. A device location fix places the first marker, and a reverse geocode of that
 * point fills the list of nearby places. Dragging the map or tapping a list entry moves the
 * marker, and a keyword search runs a nearby place search around the first fix. All of these write
 * the shared poiList that backs the adapter, and the entry whose select flag is set is what the
 * confirm button returns. The render callback uses movedLoc and itemClick so that reverse
 * geocoding runs once per map move but not after a list tap.
 */
package cn.cylaro.jrqx.ui.publish.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.base.SimpleBaseActivity;
import cn.cylaro.jrqx.ui.home.entity.AddressEntity;
import cn.cylaro.jrqx.ui.publish.adapter.NearLocAdapter;
import cn.cylaro.jrqx.ui.publish.entity.PoiEntity;
import cn.cylaro.jrqx.util.DialogUtils;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.util.LocationUtil;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.util.UiHelper;
import cn.cylaro.jrqx.util.permission.RequestCode;
import cn.cylaro.jrqx.util.permission.XPermissionUtils;
import cn.cylaro.jrqx.widget.refresh.SimpleListView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.qiniu.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置信息选择
 */
public class SelectLocationActivity extends SimpleBaseActivity implements OnGetGeoCoderResultListener {
    // GEO搜索实例
    private GeoCoder mSearch = null;
    /**
     * Backs mAdapter and is cleared and refilled by each search or reverse-geocode result;
     * onRightClick returns the first entry whose select flag is true.
     */
    private List<PoiEntity> poiList = new ArrayList<>();

    private MapView mMapView;
    SimpleListView mListView;
    private BaiduMap mBaiduMap;
    private Marker mMarkerA;
    private BitmapDescriptor bitmapA;

    private Point mScreenCenterPoint;
    /**
     * Non-null once the user has moved the map or tapped an entry; onGetReverseGeoCodeResult uses
     * this to tell a later lookup from the first one.
     */
    private PoiInfo movedPoiInfo;
    /**
     * Built from the device fix and inserted at the head of the list, selected, by the first
     * reverse-geocode result.
     */
    private PoiInfo firstPoiInfo;
    /**
     * Keeps the render callback from placing the first marker and geocoding the fix more than
     * once.
     */
    private boolean firstMarker;
    /**
     * Set by a list tap, including the one performed after a keyword search, so that the next
     * render skips reverse geocoding and the shown list stays as it is.
     */
    private boolean itemClick;
    /**
     * The device fix; keyword searches are centred here, so searching is refused until it is set.
     */
    private LatLng firstLoc;
    /**
     * Pending centre of a move or tap; the render callback reads it and then clears it.
     */
    private LatLng movedLoc;
    EditText etKeyword;
    TextView tvCancel;
    private NearLocAdapter mAdapter;

    @Override
    protected void onActivityCreated() {
        // The SDK is initialised before setContentView because the layout contains the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_select_location);
        // Binds the list, keyword field and cancel button that initViewData and setListener use.
        bindView();
    }


    @Override
    protected void initViewData(Bundle savedInstanceState) {
        super.initViewData(savedInstanceState);
        mMapView = findViewById(R.id.bmapView);
        // The list shows a loading state until a search or geocode result calls showGone.
        mListView.getEmptyView().showLoading();
        mBaiduMap = mMapView.getMap();
        // Zoom is limited to the range 14 to 20.5.
        mBaiduMap.setMaxAndMinZoomLevel(20.5f, 14);

        //adapter
        mAdapter = new NearLocAdapter(context, poiList);
        mListView.setAdapter(mAdapter);

        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        // Reverse-geocode results arrive in onGetReverseGeoCodeResult on this activity.
        mSearch.setOnGetGeoCodeResultListener(this);

        // The right title button confirms the choice; its click is handled in onRightClick.
        titleBar.setRightText("确定");
        titleBar.getTvRight().setBackgroundResource(R.drawable.bt_green_corner);
        titleBar.getTvRight().setTextColor(ContextCompat.getColor(context, R.color.white));
        titleBar.getTvRight().setPadding(DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(10), 0);

        //初始化地图
        LocationUtil.requestLocation(context, new LocationUtil.LocationResultListener() {
            @Override
            public void onLocationResult(BDLocation location) {
                firstLoc = new LatLng(location.getLatitude(), location.getLongitude());
                firstPoiInfo = new PoiInfo();
                firstPoiInfo.setLocation(firstLoc);
                String locationDescribe = location.getLocationDescribe();
                if (locationDescribe != null) {
                    // Strips a leading "在" and a trailing "附近" (two characters), so "在A附近" becomes
                    // "A"; a null description is stored as a null name.
                    if (locationDescribe.startsWith("在")) {
                        locationDescribe = locationDescribe.replaceFirst("在", "");
                    }
                    if (locationDescribe.endsWith("附近")) {
                        locationDescribe = locationDescribe.substring(0, locationDescribe.length() - 2);
                    }
                }
                firstPoiInfo.setName(locationDescribe);
                firstPoiInfo.setAddress(location.getAddrStr());
                bitmapA = BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker);
                // This runs after every map render. The first one places the first marker and
                // geocodes the first fix; later ones act only once per move or tap (movedLoc set).
                mBaiduMap.setOnMapRenderCallbadk(new BaiduMap.OnMapRenderCallback() {
                    @Override
                    public void onMapRenderFinished() {
                        if (movedLoc != null) {
                            // A list tap has already filled and selected the list, so the lookup
                            // is skipped and the flag is reset for the next move.
                            if (itemClick) {
                                itemClick = false;
                            } else {
                                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                                        .location(movedLoc));
                            }
                            // Clearing the target means later renders do nothing until the next
                            // move or tap sets it again.
                            movedLoc = null;
                        } else {
                            if (!firstMarker) {
                                // The first render after the fix places the marker and starts the
                                // first reverse geocode, whose result prepends firstPoiInfo
                                // because movedPoiInfo is still null.
                                initMarker(firstLoc);
                                firstMarker = true;
                                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                                        .location(firstLoc));
                            }
                        }
                    }
                });
            }

            @Override
            public void onLocationFailure(int error) {
                ToastUtils.showLong("获取位置失败，请检查位置权限是否开启");
            }

            @Override
            public void onLocationDenied(final String[] deniedPermissions, boolean isNeverCheck) {
                // If the user chose never to be asked again, a settings dialog is shown; otherwise
                // an explanation dialog offers to request the permission again.
                if (isNeverCheck) {
                    DialogUtils.showLocationPermissionDialog(context);
                } else {
                    DialogUtils.showLocationPermissionAlertDialog(context, "位置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            XPermissionUtils.requestPermissionsAgain(context, deniedPermissions, RequestCode.LOCATION);
                        }
                    });
                }
            }
        });


        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(final MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChangeFinish(final MapStatus mapStatus) {
                LogUtil.d(TAG, mapStatus.toString());
                // Map moves before the first marker is placed are ignored, so they cannot start a
                // lookup before the fix arrives.
                if (mMarkerA == null)
                    return;
                // initMarker recentres the map; the render that follows sees movedLoc and
                // reverse-geocodes this point.
                movedLoc = mapStatus.target;
                movedPoiInfo = new PoiInfo();
                movedPoiInfo.setLocation(movedLoc);
                initMarker(movedLoc);
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }
        });
    }


    /**
     * Replaces every overlay with a single marker at the given point and recentres the map there,
     * keeping the current zoom or using 18 if the zoom is below 14. The map update causes a
     * render, which the render callback uses to decide whether to reverse-geocode.
     */
    public void initMarker(LatLng movedLoc) {
        MapStatus mapStatus = mBaiduMap.getMapStatus();
        float zoom = mapStatus.zoom;
        if (zoom < 14) {
            zoom = 18;
        }
        mScreenCenterPoint = mBaiduMap.getProjection().toScreenLocation(movedLoc);
        // 标记点
        OverlayOptions ooA = new MarkerOptions().position(movedLoc).icon(bitmapA)
                .zIndex(9).perspective(true).clickable(true)
                .draggable(false);
        // Clearing first removes the previous marker, so only one is ever shown.
        mBaiduMap.clear();

        mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));

        MapStatusUpdate u = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(movedLoc).zoom(zoom).build());
        mBaiduMap.setMapStatus(u);
    }


    @Override
    protected void setListener() {

        tvCancel.setOnClickListener(this);

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            /**
             * 地图 Marker 覆盖物点击事件监听函数
             * @param marker 被点击的 marker
             */
            public boolean onMarkerClick(final Marker marker) {
                // Returning true treats marker taps as handled, so tapping the marker does nothing
                // else.
                return true;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                itemClick = true;
                // All entries are deselected before the tapped one is selected, so exactly one
                // entry is marked for onRightClick.
                for (int i1 = 0; i1 < poiList.size(); i1++) {
                    poiList.get(i1).setSelect(false);
                }
                poiList.get(i).setSelect(true);
                // For the prepended first entry this is the device fix set in onLocationResult.
                movedLoc = poiList.get(i).getPoi().location;
                movedPoiInfo = new PoiInfo();
                movedPoiInfo.setLocation(movedLoc);
                mAdapter.notifyDataSetChanged();
                //定位
                initMarker(movedLoc);
            }
        });

        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action runs a query; every action returns true, so the event is
                // always consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //修改回车键功能
                    String key = etKeyword.getText().toString();
                    // An empty keyword shows a hint and starts no search.
                    if (TextUtils.isEmpty(key)) {
                        ToastUtils.showShort("请输入位置关键词");
                        return true;
                    }
                    searchPoiTask(key);
                    //隐藏键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // HIDE_NOT_ALWAYS hides the keyboard unless it was opened explicitly.
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return true;
            }
        });

    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                UiHelper.hideSoftKeyboard(this);
                break;
            default:
                break;
        }
    }


    private void searchPoiTask(String searchText) {
        // The nearby search is centred on the device fix, so it cannot run before a fix arrives.
        if (firstLoc == null) {
            ToastUtils.showShort("获取位置失败，请检查是否开始位置权限");
            return;
        }
        // A new PoiSearch instance is created for each query and destroyed when its result comes.
        final PoiSearch mPoiSearch = PoiSearch.newInstance();
        OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

            @Override
            public void onGetPoiResult(PoiResult result) {
                // Destroying the instance on its first result means each search object serves
                // exactly one query.
                mPoiSearch.destroy();
                //获取POI检索结果
                if (result != null) {
                    LogUtil.i(TAG, result.toString());
                    LogUtil.i(TAG, result.getTotalPageNum() + "");
                    List<PoiInfo> allPoi = result.getAllPoi();
                    // When no places are found, the toast is shown and the current list is kept.
                    if (allPoi == null) {
                        ToastUtils.showShort("抱歉，未找到您想要的地址");
                        return;
                    }
                    poiList.clear();
                    for (int i = 0; i < allPoi.size(); i++) {
                        PoiEntity poiEntity = new PoiEntity();
                        poiEntity.setPoi(allPoi.get(i));
                        poiList.add(poiEntity);
                        // The marker is moved to the first result as the list is built.
                        if (i == 0) {
                            initMarker(allPoi.get(i).location);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    mListView.getEmptyView().showGone();
                    //默认选中第一个
                    mListView.performItemClick(mListView.getChildAt(0), 0, mListView.getItemIdAtPosition(0));
                    for (int j = 0; j < allPoi.size(); j++) {
                        PoiInfo info = allPoi.get(j);
                        LogUtil.d(TAG, info.name + "\n" + info.address);
                    }
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        };
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        // Searches up to 1,000,000 metres around the fix and asks for only the first page of up to
        // 50 places.
        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption()
                .keyword(searchText).radius(1000000)
                .location(firstLoc)
                .pageNum(0)
                .pageCapacity(50);
        mPoiSearch.searchNearby(poiNearbySearchOption);
    }


    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 回收 bitmap 资源
        if (bitmapA != null) bitmapA.recycle();
        mBaiduMap.clear();
        mMapView.onDestroy();
        mSearch.destroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A failed or empty lookup leaves the current list untouched.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        List<PoiInfo> allPoi = reverseGeoCodeResult.getPoiList();
        if (allPoi == null || allPoi.isEmpty()) {
            return;
        }
        poiList.clear();
        for (int i = 0; i < reverseGeoCodeResult.getPoiList().size(); i++) {
            PoiEntity poiEntity = new PoiEntity();
            poiEntity.setPoi(reverseGeoCodeResult.getPoiList().get(i));
            poiList.add(poiEntity);
        }
        // After a move or tap the nearest returned place is selected. On the first lookup the
        // device fix is inserted at index 0 and selected instead: 10 returned places give a list
        // of 11 with the fix first.
        if (movedPoiInfo != null) {
            //切换地址后
            poiList.get(0).setSelect(true);
        } else {
            // 首次初始化
            PoiEntity poiEntity2 = new PoiEntity();
            poiEntity2.setSelect(true);
            poiEntity2.setPoi(firstPoiInfo);
            poiList.add(0, poiEntity2);
        }
        mAdapter.notifyDataSetChanged();
        mListView.getEmptyView().showGone();

    }

    //确定
    @Override
    protected void onRightClick() {
        // The first selected entry wins; with an empty list or no selection the user is asked to
        // choose.
        PoiEntity selectLoc = null;
        for (int i = 0; i < poiList.size(); i++) {
            if (poiList.get(i).isSelect()) {
                selectLoc = poiList.get(i);
                break;
            }
        }
        if (selectLoc == null) {
            ToastUtils.showShort("请选择位置");
            return;
        }
        AddressEntity address = new AddressEntity();
        PoiInfo poi = selectLoc.getPoi();
        address.setAddressName(poi.getName());
        // Coordinates come from the place's location, which for the prepended entry is the device
        // fix.
        address.setLatitude(poi.getLocation().latitude);
        address.setLongitude(poi.getLocation().longitude);
        Intent intent = new Intent();
        // The caller reads the chosen address from the "data" extra.
        intent.putExtra("data", address);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    private void bindView() {
        mListView = findViewById(R.id.listView);
        etKeyword = findViewById(R.id.et_keyword);
        tvCancel = findViewById(R.id.tv_cancel);
    }
}
