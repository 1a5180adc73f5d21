/*
 * Shows one place on a Baidu map. It reads an AddressEntity from the intent extra "data", uses its
 * name as the title and centres the map on its coordinates at zoom 19. A marker is placed 500 ms
 * later. Tapping the marker opens a bottom menu that navigates there in the Baidu or Gaode map
 * app, but only if that app is installed. The map view's pause, resume and destroy follow the
 * activity lifecycle, and destruction also drops the pending marker post and recycles the marker
 * bitmap.
 */
package cn.cylaro.jrqx.ui.home.activity;

import android.os.Bundle;
import android.os.Handler;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.base.SimpleBaseActivity;
import cn.cylaro.jrqx.ui.home.entity.AddressEntity;
import cn.cylaro.jrqx.util.DialogUtils;
import cn.cylaro.jrqx.util.MapUtils;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.widget.dialog.OnDialogItemClickListener;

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
import com.baidu.mapapi.model.LatLng;

/**
 * 工厂地址
 */
public class FactoryMarkerActivity extends SimpleBaseActivity {
    private LatLng latLngFactory;

    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private Marker mMarkerA;
    private BitmapDescriptor bitmapA;
    /**
     * Created on the main thread and used only for the delayed marker post, which onDestroy
     * removes.
     */
    private Handler handler = new Handler();

    private AddressEntity addressEntity;

    @Override
    protected void onActivityCreated() {
        // The SDK is initialised before setContentView inflates the layout that contains the
        // MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_marker);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        super.initViewData(savedInstanceState);
        // The caller must pass a Serializable AddressEntity under "data". The title, map position
        // and navigation target all come from it.
        addressEntity = (AddressEntity) getIntent().getSerializableExtra("data");
        titleBar.setTitle(addressEntity.getAddressName());
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        //配置地图
        latLngFactory = new LatLng(addressEntity.getLatitude(), addressEntity.getLongitude());

        // Moves the camera to the address at zoom level 19 before any marker exists.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLngFactory).zoom(19).build());
        mBaiduMap.setMapStatus(mapStatusUpdate);
        bitmapA = BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_marker);
        // The marker is added 500 ms later rather than at once. If the screen closes first,
        // onDestroy cancels the post.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initMarker();
            }
        }, 500);

        // The click listener is set right away. It only fires on marker taps, so it does no harm
        // before the marker exists.
        initListener();
    }

    public void initMarker() {
        // Clickable so that the marker click listener fires; not draggable so the point stays
        // fixed; zIndex 9 sets its stacking order.
        MarkerOptions markerOptions = new MarkerOptions().position(latLngFactory).icon(bitmapA).zIndex(9).clickable(true).draggable(false);
        // addOverlay returns the general overlay type, so the result is cast back to Marker.
        mMarkerA = (Marker) mBaiduMap.addOverlay(markerOptions);
    }

    public void initListener() {
        // 地图Marker覆盖物点击事件监听
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                showChooseMapDialog();
                return true;// 此处填写true表示已处理该事件;false表示未处理，地图默认会对该事件进行其他处理
            }
        });
    }

    private void showChooseMapDialog() {
        // Positions 0 and 1 match the cases below. Position 2, 取消, falls to default and does
        // nothing.
        CharSequence[] strings = new CharSequence[]{
                "百度地图",
                "高德地图",
                "取消"};
        DialogUtils.showBottomMenuDialog(context, strings, new OnDialogItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                switch (position) {
                    case 0: {
                        // Each app is launched only after its package check. Otherwise a toast
                        // tells the user that app is not installed.
                        if (MapUtils.checkMapAppsIsExist(context, MapUtils.BAIDU_PKG)) {
                            MapUtils.openBaidu(context,
                                    addressEntity.getAddressName(),
                                    latLngFactory.latitude, latLngFactory.longitude);
                        } else {
                            ToastUtils.showShort("您的手机没有安装百度地图");
                        }
                        break;
                    }
                    case 1: {
                        if (MapUtils.checkMapAppsIsExist(context, MapUtils.GAODE_PKG)) {
                            MapUtils.openGaoDe(context,
                                    addressEntity.getAddressName(),
                                    latLngFactory.latitude, latLngFactory.longitude);
                        } else {
                            ToastUtils.showShort("您的手机没有安装高德地图");
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded so the map view pauses and resumes along with the activity.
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
        //释放资源
        handler.removeCallbacksAndMessages(null);
        bitmapA.recycle();
        mBaiduMap.clear();
        mMapView.onDestroy();
    }


}
