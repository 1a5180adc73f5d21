/*
 * Read-only category id and name. It implements IPickerViewData so the picker shows cateName as
 * the row text, and it serves both video and fault categories.
 */
package cn.cylaro.jrqx.ui.publish.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 视频分类（也用作上门服务的故障分类）
 */
public class VideoCateEntity implements IPickerViewData {
    private String cateId;
    private String cateName;

    public String getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
    }

    @Override
    public String getPickerViewText() {
        return cateName;
    }
}
