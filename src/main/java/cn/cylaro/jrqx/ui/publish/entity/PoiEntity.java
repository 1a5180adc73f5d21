/*
 * Wraps one nearby place from the map SDK's PoiInfo with a select flag, so a list can mark which
 * place is chosen.
 */
package cn.cylaro.jrqx.ui.publish.entity;

import com.baidu.mapapi.search.core.PoiInfo;

/**
 * 附近地点及选中状态
 */
public class PoiEntity {
    private PoiInfo poi;
    private boolean select;

    public PoiInfo getPoi() {
        return poi;
    }

    public void setPoi(PoiInfo poi) {
        this.poi = poi;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
