// Stand-in for Baidu's LocationClient (a device): reports the location from system properties stub.location.* (default: Shenzhen Nanshan) to its listeners.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.StubPlaces;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位客户端
 * <p>
 * Settings: stub.location.lat, stub.location.lng, stub.location.city, stub.location.province,
 * stub.location.address, stub.location.type (the fix's BDLocation type, default network). The
 * location description is "在" + the nearest place of /com/baidu/places.json + "附近".
 */
public class LocationClient {
    private static boolean sAgreePrivacy;

    private final Context mContext;
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption mOption;
    private boolean mStarted;

    public LocationClient(Context context) {
        mContext = context;
    }

    public static void setAgreePrivacy(boolean agree) {
        sAgreePrivacy = agree;
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Each start reports one fix to every registered listener, posted on the main looper, unless
     * stop() comes first.
     */
    public void start() {
        mStarted = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                BDLocation location = currentLocation();
                for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        mStarted = false;
    }

    private static BDLocation currentLocation() {
        BDLocation location = new BDLocation();
        location.locType = Integer.parseInt(System.getProperty("stub.location.type", "" + BDLocation.TypeNetWorkLocation));
        location.latitude = Double.parseDouble(System.getProperty("stub.location.lat", "22.5400"));
        location.longitude = Double.parseDouble(System.getProperty("stub.location.lng", "113.9510"));
        location.province = System.getProperty("stub.location.province", "广东省");
        location.city = System.getProperty("stub.location.city", "深圳市");
        location.addrStr = System.getProperty("stub.location.address", "广东省深圳市南山区科技中一路");
        PoiInfo nearest = StubPlaces.byDistance(new LatLng(location.latitude, location.longitude)).get(0);
        location.locationDescribe = "在" + nearest.name + "附近";
        return location;
    }
}
