// Stand-in for Android-PickerView's OptionsPickerView: shows one option list in a dialog and reports the chosen index.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 条件选择器：单选列表对话框，点确定回调选中的下标
 */
public class OptionsPickerView<T> {
    private final PickerOptions mPickerOptions;
    private List<T> mOptionsItems;

    public OptionsPickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
    }

    public void setPicker(List<T> optionsItems) {
        mOptionsItems = optionsItems;
    }

    /**
     * Option text is IPickerViewData.getPickerViewText(), otherwise toString(). The first option
     * starts checked.
     */
    public void show() {
        CharSequence[] labels = new CharSequence[mOptionsItems.size()];
        for (int i = 0; i < labels.length; i++) {
            T item = mOptionsItems.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        // The library shows scrolling wheels for up to three linked lists, while this stub shows a
        // single list as a standard single-choice AlertDialog.
        final AlertDialog dialog = new AlertDialog.Builder(mPickerOptions.context)
                .setSingleChoiceItems(labels, 0, null)
                .setNegativeButton(mPickerOptions.textContentCancel, null)
                .setPositiveButton(mPickerOptions.textContentConfirm, null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                Button submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeSubmitCancel);
                cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeSubmitCancel);
                if (mPickerOptions.textColorConfirm != 0) {
                    submit.setTextColor(mPickerOptions.textColorConfirm);
                }
                if (mPickerOptions.textColorCancel != 0) {
                    cancel.setTextColor(mPickerOptions.textColorCancel);
                }
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int options1 = dialog.getListView().getCheckedItemPosition();
                        dialog.dismiss();
                        mPickerOptions.optionsSelectListener.onOptionsSelect(options1, 0, 0, v);
                    }
                });
            }
        });
        dialog.show();
    }
}
