/*
 * Callback whose success and failure both carry no data.
 */
package cn.cylaro.jrqx.http;

public interface OnResultListener {
    void onSuccess();

    void onFailure();
}
