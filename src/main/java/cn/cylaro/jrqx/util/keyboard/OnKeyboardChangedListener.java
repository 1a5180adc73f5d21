package cn.cylaro.jrqx.util.keyboard;

public interface OnKeyboardChangedListener {
    /**
     * Called when the keyboard changes. The meaning of each value is set by the caller.
     */
    void onChange(boolean isKB, int ustup, int fullhei, int visiblehei);
}
