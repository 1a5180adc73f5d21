/*
 * One city as an id and a name, both read-only; CityAdapter shows the name.
 */
package cn.cylaro.jrqx.ui.app.entity;

/**
 * 城市
 */
public class CityEntity {
    private String cityId;
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
