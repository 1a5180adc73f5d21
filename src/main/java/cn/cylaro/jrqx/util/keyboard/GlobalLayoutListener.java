package cn.cylaro.jrqx.util.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the root view's layout and reports when the soft keyboard opens or closes: the keyboard
 * counts as shown when it covers more than a quarter of the screen.
 */
public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootView;
    private final OnKeyboardChangedListener listener;
    private Boolean lastShowing;

    public GlobalLayoutListener(View rootView, OnKeyboardChangedListener listener) {
        this.rootView = rootView;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = rootView.getRootView().getHeight();
        int keyboardHeight = screenHeight - rect.bottom;
        boolean showing = keyboardHeight > screenHeight / 4;
        // Only changes are reported.
        if (lastShowing == null || lastShowing != showing) {
            lastShowing = showing;
            listener.onChange(showing, keyboardHeight, screenHeight, rect.bottom);
        }
    }
}
