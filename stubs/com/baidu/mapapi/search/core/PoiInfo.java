// Stand-in for Baidu search's PoiInfo: one place (name, address, city, province, location).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * 地点信息
 */
public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public String province;
    public LatLng location;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "PoiInfo{name=" + name + ", address=" + address + ", location=" + location + "}";
    }
}
