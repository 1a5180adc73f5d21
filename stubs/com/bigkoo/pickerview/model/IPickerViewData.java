// Stand-in for Android-PickerView's IPickerViewData: an option that gives PickerView its own text.
package com.bigkoo.pickerview.model;

/**
 * 选项显示的文字
 */
public interface IPickerViewData {
    String getPickerViewText();
}
