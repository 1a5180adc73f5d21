/*
 * Keeps the current user's info as one JSON object under KEY_USER_INFO; getUserInfo reads it and
 * saveUserInfo replaces it.
 */
package cn.cylaro.jrqx.cache.object;

import android.text.TextUtils;

import cn.cylaro.jrqx.cache.FileHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.util.JsonUtils;

public class UserCacheHelper {
    private static String TAG = UserCacheHelper.class.getSimpleName();
    public static UserInfoEntity getUserInfo() {
        String json = (String) FileHelper.readObjectFromFile(ObjConstant.KEY_USER_INFO);
        if (!TextUtils.isEmpty(json)) {
            return JsonUtils.json2Object(json, UserInfoEntity.class);
        } else {
            return null;
        }

    }

    public static void saveUserInfo(UserInfoEntity mUser) {
        FileHelper.saveObject2File(JsonUtils.object2Json(mUser), ObjConstant.KEY_USER_INFO);
    }
    public static void clearUserInfo() {
        // Clears the entry by storing an empty string, and getUserInfo returns null for an empty
        // or null read.
        FileHelper.saveObject2File("", ObjConstant.KEY_USER_INFO);
    }
}
