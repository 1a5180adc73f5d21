/*
 * A manufacturer name and its list of car models; the list is returned as held, not copied.
 */
package cn.cylaro.jrqx.ui.publish.entity;

import java.util.List;

/**
 * 厂商及其车型
 */
public class CarSeriesEntity {
    private String companyName;
    private List<CarModelEntity> models;

    public String getCompanyName() {
        return companyName;
    }

    public List<CarModelEntity> getModels() {
        return models;
    }
}
