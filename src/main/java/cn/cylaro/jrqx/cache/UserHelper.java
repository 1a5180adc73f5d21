/*
 * Reads the user from UserCacheHelper on every call instead of keeping a copy, so each getter
 * reflects the latest save or clear. getUserInfo turns a missing entry into an empty entity and
 * getUserId turns it into "", so callers need no null checks.
 */
package cn.cylaro.jrqx.cache;

import android.text.TextUtils;

import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.cache.object.UserCacheHelper;

/**
 * 当前登录用户，存于 UserCacheHelper 的文件缓存
 */
public class UserHelper {

    /**
     * 已登录：缓存中有用户且 id 不为空
     */
    public static boolean isLogin() {
        // A cached user whose id is null or empty also counts as logged out.
        return !TextUtils.isEmpty(getUserId());
    }

    /**
     * Never null: an empty entity when logged out.
     */
    public static UserInfoEntity getUserInfo() {
        UserInfoEntity info = UserCacheHelper.getUserInfo();
        return info != null ? info : new UserInfoEntity();
    }

    public static void saveUserInfo(UserInfoEntity userInfo) {
        UserCacheHelper.saveUserInfo(userInfo);
    }

    public static void clearUserInfo() {
        UserCacheHelper.clearUserInfo();
    }

    /**
     * 未登录时为 ""，不为 null（公共参数 userId）
     */
    public static String getUserId() {
        UserInfoEntity info = UserCacheHelper.getUserInfo();
        if (info == null || info.getId() == null) {
            return "";
        }
        return info.getId();
    }

    public static String getUserName() {
        // This is null when logged out, because the empty entity's fields are all null.
        return getUserInfo().getAuthorName();
    }

    public static String getAvatar() {
        return getUserInfo().getAuthorAvatar();
    }
}
