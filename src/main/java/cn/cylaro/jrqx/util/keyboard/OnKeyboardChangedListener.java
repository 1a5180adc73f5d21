/*
 * Callback reporting whether the keyboard is shown, with its height, the screen height and the
 * visible bottom.
 */
package cn.cylaro.jrqx.util.keyboard;

public interface OnKeyboardChangedListener {
    void onChange(boolean showing, int keyboardHeight, int screenHeight, int visibleBottom);
}
