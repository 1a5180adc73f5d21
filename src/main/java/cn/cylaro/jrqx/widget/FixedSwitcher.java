package cn.cylaro.jrqx.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Switch whose state can be set without firing the OnCheckedChangeListener, e.g. to restore a
 * saved value or roll back a failed change.
 */
public class FixedSwitcher extends SwitchCompat {

    private OnCheckedChangeListener listener;

    public FixedSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * notify false: the listener is not called for this change.
     */
    public void setChecked(boolean checked, boolean notify) {
        if (notify) {
            setChecked(checked);
            return;
        }
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }
}
