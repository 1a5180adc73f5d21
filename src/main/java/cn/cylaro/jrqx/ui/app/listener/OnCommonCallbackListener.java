/*
 * A single callback with no arguments, for any notification that needs no data.
 */
package cn.cylaro.jrqx.ui.app.listener;

public interface OnCommonCallbackListener {
    void callback();
}
