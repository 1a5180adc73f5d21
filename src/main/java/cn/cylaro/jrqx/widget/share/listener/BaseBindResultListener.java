/*
 * Bind callbacks: success with the resulting user, failure, or dismissal.
 */
package cn.cylaro.jrqx.widget.share.listener;

import cn.cylaro.jrqx.cache.entity.UserInfoEntity;

public interface BaseBindResultListener {

    void onSuccess(UserInfoEntity entity);

    void onFailure();

    void onDismiss();
}
