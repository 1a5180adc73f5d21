/*
 * Caches a single splash advert as JSON under KEY_SPLASH_AD. Each insertOrUpdateAdvert call
 * overwrites the previous advert, and getAdvert returns null when the read string is null or
 * empty.
 */
package cn.cylaro.jrqx.cache.object;

import android.text.TextUtils;

import cn.cylaro.jrqx.cache.FileHelper;
import cn.cylaro.jrqx.ui.app.entity.SplashEntity;
import cn.cylaro.jrqx.util.JsonUtils;

public class SplashAdHelper {

    public static void insertOrUpdateAdvert(SplashEntity entity) {
        FileHelper.saveObject2File(JsonUtils.object2Json(entity),ObjConstant.KEY_SPLASH_AD);
    }

    public static SplashEntity getAdvert() {
        String json = (String) FileHelper.readObjectFromFile(ObjConstant.KEY_SPLASH_AD);
        if (!TextUtils.isEmpty(json)) {
            return JsonUtils.json2Object(json, SplashEntity.class);
        } else {
            return null;
        }
    }
}
