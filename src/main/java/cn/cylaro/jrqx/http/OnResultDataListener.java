/*
 * Callback that receives a T value on success and nothing on failure.
 */
package cn.cylaro.jrqx.http;

public interface OnResultDataListener<T> {

    void onSuccess(T bean);

    void onFailure();

}
