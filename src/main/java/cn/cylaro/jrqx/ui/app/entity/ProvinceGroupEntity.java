/*
 * Provinces grouped under the index string they share; both fields are read-only.
 */
package cn.cylaro.jrqx.ui.app.entity;

import java.util.List;

/**
 * 按首字母分组的省份
 */
public class ProvinceGroupEntity {
    private String index;//首字母
    private List<ProvinceEntity> provinceList;

    public String getIndex() {
        return index;
    }

    public List<ProvinceEntity> getProvinceList() {
        return provinceList;
    }
}
