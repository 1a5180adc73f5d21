/*
 * A province with its id, name and cities; getCityList returns the stored list reference itself.
 */
package cn.cylaro.jrqx.ui.app.entity;

import java.util.List;

/**
 * 省份及其城市
 */
public class ProvinceEntity {
    private String provinceId;
    private String provinceName;
    private List<CityEntity> cityList;

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public List<CityEntity> getCityList() {
        return cityList;
    }
}
