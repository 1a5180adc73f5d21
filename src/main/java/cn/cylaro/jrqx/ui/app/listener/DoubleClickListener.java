/*
 * Receives the verdict of DoubleClick, one click or two within its interval, along with the
 * clicked view.
 */
package cn.cylaro.jrqx.ui.app.listener;

import android.view.View;

public interface DoubleClickListener {
    void onSingleClick(View v);

    void onDoubleClick(View v);
}
