/*
 * Gets one location fix from the Baidu location SDK and passes it to a caller's
 * LocationResultListener. requestLocation checks the location permissions and, once they are
 * granted, lazily builds one shared LocationClient configured by getLocationOption. It then
 * registers a new MyLocationListener for the call and starts the client. That listener forwards
 * the first fix or a failure code, caches coordinates and city through CitySpHelper on success,
 * and stops the client. The client and option are static, so every caller shares them; both are
 * created on first use and kept for the life of the process.
 */
package cn.cylaro.jrqx.util;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.cylaro.jrqx.app.App;
import cn.cylaro.jrqx.cache.sp.CitySpHelper;
import cn.cylaro.jrqx.util.permission.PermissionsChecker;
import cn.cylaro.jrqx.util.permission.RequestCode;
import cn.cylaro.jrqx.util.permission.XPermissionUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationUtil {

    /**
     * Shared by every request and by MyLocationListener, which unregisters itself from it and
     * stops it. It stays null until a request reaches the start step, and after that it is reused.
     */
    private static LocationClient mLocationClient;
    private static String TAG = "LocationUtils";

    /**
     * Error codes passed to onLocationFailure: LOCATION_PERMISSION_DENIED comes from diagnostic
     * type 4. LOCATION_FAILURE comes from any other reported diagnostic, or from a fix whose
     * longitude matches the failure literal.
     */
    public static int LOCATION_PERMISSION_DENIED = 1;
    public static int LOCATION_FAILURE = 2;

    /**
     * Built once by getLocationOption and then reused, so every client created gets the same
     * settings.
     */
    private static LocationClientOption mOption;

    /**
     * Callbacks for one request: onLocationResult gets the first usable fix, onLocationFailure
     * gets one of the two codes above, and onLocationDenied gets the denied permissions and the
     * never flag exactly as XPermissionUtils reported them.
     */
    static public interface LocationResultListener {
        public void onLocationResult(BDLocation location);

        public void onLocationFailure(int errorCode);

        public void onLocationDenied(String[] permission, boolean never);
    }

    /**
     * When the permission check returns true, an explanatory dialog and a runtime permission
     * request come first. Otherwise the client starts at once. Every call registers one
     * MyLocationListener on the shared client, which unregisters itself at its first fix.
     */
    public static void requestLocation(final Context context, final LocationResultListener listener) {
        PermissionsChecker mPermissionsChecker = new PermissionsChecker(context);
        /**
         * 判断是否缺少定位权限
         */
        boolean allow = mPermissionsChecker.lacksPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // allow holds the result of lacksPermissions, so true means at least one of the two
        // location permissions is still missing and the dialog path runs.
        if (allow) {
            // The runtime permission request is issued only from this dialog's click listener, so
            // nothing is requested until the user answers the dialog.
            DialogUtils.showOkCancelDialog(context, "将申请使用您手机的位置访问权限",
                    "用于推荐附近的短视频", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            XPermissionUtils.requestPermissions(context, RequestCode.LOCATION, new String[]
                                            {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                                    new XPermissionUtils.OnPermissionListener() {
                                        @Override
                                        public void onPermissionGranted() {
                                            // Same lazy setup as the already-granted branch below.
                                            // Privacy agreement is set before the client is
                                            // constructed, and the client gets the application
                                            // context from App rather than the caller's context.
                                            if (mLocationClient == null) {
                                                //用户同意隐私政策
                                                LocationClient.setAgreePrivacy(true);
                                                try {
                                                    mLocationClient = new LocationClient(App.getContext().getApplicationContext());
                                                    mLocationClient.setLocOption(getLocationOption());
                                                } catch (Exception e) {
                                                    LogUtils.d(TAG, e.toString());
                                                    e.printStackTrace();
                                                }
                                            }
                                            // A fresh listener per call, so its isRepeat flag
                                            // starts false for each request even though the client
                                            // is shared.
                                            MyLocationListener myLocationListener = new MyLocationListener(listener);
                                            mLocationClient.registerLocationListener(myLocationListener);
                                            mLocationClient.start();
                                        }

                                        @Override
                                        public void onPermissionDenied(String[] permissions, boolean never) {
                                            // On denial the client is neither created nor started;
                                            // only the denial is reported.
                                            listener.onLocationDenied(permissions, never);
                                        }
                                    });
                        }
                    });
        } else {
            // Permissions are already held, so the client starts at once without a dialog.
            if (mLocationClient == null) {
                //用户同意隐私政策
                LocationClient.setAgreePrivacy(true);
                try {
                    mLocationClient = new LocationClient(App.getContext().getApplicationContext());
                    mLocationClient.setLocOption(getLocationOption());
                } catch (Exception e) {
                    LogUtils.d(TAG, e.toString());
                    e.printStackTrace();
                }
            }
            MyLocationListener myLocationListener = new MyLocationListener(listener);
            mLocationClient.registerLocationListener(myLocationListener);
            mLocationClient.start();
        }
    }

    /**
     * Adapts SDK callbacks to one LocationResultListener. It acts on only the first
     * onReceiveLocation, and it reads the static mLocationClient to unregister itself and to stop
     * scanning.
     */
    public static class MyLocationListener extends BDAbstractLocationListener {

        private LocationResultListener mLocationResultListener;
        /**
         * False until the first fix arrives. After that, any callback still delivered to this
         * instance returns at once.
         */
        private boolean isRepeat;

        public MyLocationListener(LocationResultListener locationResultListener) {
            mLocationResultListener = locationResultListener;
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
            // 诊断类型 1、2 不回调，4 视为缺少定位权限，其余视为定位失败
            if (diagnosticType != 1 && diagnosticType != 2) {
                if (diagnosticType == 4) {
                    mLocationResultListener.onLocationFailure(LOCATION_PERMISSION_DENIED);
                } else {
                    mLocationResultListener.onLocationFailure(LOCATION_FAILURE);
                }
            }
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //只处理第一次定位回调
            if (isRepeat) {
                return;
            }
            // isRepeat belongs to this listener instance. It is unregistered here, so later fixes
            // of the 3000 ms scan span no longer reach it.
            isRepeat = true;
            mLocationClient.unRegisterLocationListener(this);
            //经度为 4.9E-324 时视为定位失败
            double bdLongitude = bdLocation.getLongitude();
            // The longitude is turned into its string form and compared with the literal, not
            // compared as a double.
            if (TextUtils.equals(bdLongitude + "", "4.9E-324")) {
                mLocationResultListener.onLocationFailure(LocationUtil.LOCATION_FAILURE);
            } else {
                mLocationResultListener.onLocationResult(bdLocation);
                // The cache is written only on the success branch. Coordinates are stored as
                // strings built by concatenation; for example, a longitude of 116.40 is stored as
                // "116.4".
                CitySpHelper.setLongitude(bdLongitude + "");
                CitySpHelper.setLatitude(bdLocation.getLatitude() + "");
                CitySpHelper.setLocalProvince(bdLocation.getCity());
                CitySpHelper.setLocalCity(bdLocation.getCity());
                // The client is stopped only after a usable result. On the failure branch it keeps
                // scanning, but this listener no longer gets the further callbacks.
                mLocationClient.stop();
            }
            // The logging below runs for both the failure and the success branch. Whether it
            // prints depends on ServerConfig.DEBUG inside LogUtils.
            LogUtils.d(TAG, bdLocation.getCity());
            LogUtils.d(TAG, bdLocation.getAddrStr());
            LogUtils.d(TAG, bdLocation.getLocationDescribe());
            LogUtils.d(TAG, "经度：" + bdLocation.getLongitude());
            LogUtils.d(TAG, "纬度：" + bdLocation.getLatitude());
            // This chain only reads and logs details by fix type. Fix types it doesn't list log
            // nothing extra, and nothing here changes what the caller was told.
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                double speed = bdLocation.getSpeed();// 速度
                int satellite = bdLocation.getSatelliteNumber();// 卫星数目
                double altitude = bdLocation.getAltitude();// 海拔高度
                float direction = bdLocation.getDirection();// 方向
                LogUtils.d(TAG, "gps定位结果");
            } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                // 运营商信息
                bdLocation.getOperators();
                LogUtils.d(TAG, "网络定位结果");
            } else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                // An offline fix is a fix; it was reported above.
                LogUtils.d(TAG, "离线定位结果");
            } else if (bdLocation.getLocType() == BDLocation.TypeServerError) {
                LogUtils.d(TAG, "服务器错误");
            } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                LogUtils.d(TAG, "当前网络不通");
            } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                LogUtils.d(TAG, "缺少定位依据");
            }
        }
    }

    /**
     * Lazily builds the shared option: high-accuracy mode, bd09ll coordinates and a 3000 ms scan
     * span. It also requests the address, the location description and the POI list, and it keeps
     * the SDK service process alive on stop. It is reached only from the client setup in
     * requestLocation.
     */
    private static LocationClientOption getLocationOption() {
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
            //LocationMode.Hight_Accuracy：高精度；
            //LocationMode. Battery_Saving：低功耗；
            //LocationMode. Device_Sensors：仅使用设备；
            mOption.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02
            //gcj02：国测局坐标；
            //bd09ll：百度经纬度坐标；
            //bd09：百度墨卡托坐标；
            //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
            mOption.setScanSpan(3000);//可选，设置发起定位请求的间隔，int类型，单位ms
            //如果设置为0，则代表单次定位，即仅定位一次，默认为0
            //如果设置非0，需设置1000ms以上才有效
            mOption.setNeedDeviceDirect(false);//可选，设置是否需要设备方向结果
            mOption.setLocationNotify(false);//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
            mOption.setIgnoreKillProcess(true);//可选，定位SDK内部是一个service，并放到了独立进程。
            //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
            mOption.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
            mOption.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
            mOption.setIsNeedLocationPoiList(true);//可选，设置是否需要POI结果
            mOption.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
            mOption.setIsNeedAltitude(false);//可选，设置是否需要海拔高度信息，默认不需要，除基础定位版本都可用
        }
        return mOption;
    }
}
