package cn.cylaro.jrqx.http.download;

/**
 * Gives onStart and onProgress empty bodies, so subclasses only need to implement onFinish and
 * onFail.
 */
public abstract class SimpleDownLoadListener implements DownLoadListener {

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress) {

    }

}
