/*
 * Holds a named place with latitude and longitude as a mutable bean. It is Serializable because
 * VideoUploadEntity, itself Serializable, keeps one as its chosen address, and a non-serializable
 * field would make serializing that upload fail.
 */
package cn.cylaro.jrqx.ui.home.entity;

import java.io.Serializable;

/**
 * 地点
 */
public class AddressEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String addressName;
    private double latitude;
    private double longitude;

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
