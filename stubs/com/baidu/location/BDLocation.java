// Stand-in for Baidu location's BDLocation: one location fix with its address.
package com.baidu.location;

/**
 * 定位结果
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    int locType = TypeNetWorkLocation;
    double latitude;
    double longitude;
    double altitude;
    float speed;
    float direction;
    int satelliteNumber;
    int operators;
    String province;
    String city;
    String addrStr;
    String locationDescribe;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDirection() {
        return direction;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public int getOperators() {
        return operators;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /**
     * 完整地址
     */
    public String getAddrStr() {
        return addrStr;
    }

    /**
     * 位置描述，如 "在XX附近"
     */
    public String getLocationDescribe() {
        return locationDescribe;
    }
}
