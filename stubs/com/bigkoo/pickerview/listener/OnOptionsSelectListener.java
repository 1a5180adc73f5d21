// Stand-in for Android-PickerView's OnOptionsSelectListener: told the chosen option indices.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * 选项确定回调
 */
public interface OnOptionsSelectListener {
    /**
     * @param options1 index in the list given to setPicker
     * @param options2 always 0 (single list)
     * @param options3 always 0 (single list)
     * @param v        the submit button
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
