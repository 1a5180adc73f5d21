// Stand-in for ShareSDK's PlatformActionListener: told how a share or sign-in ended.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * 平台操作回调
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
