/*
 * Stores the province group list as one JSON string under TOTAL_PROVINCE_INFO and reads it back as
 * List<ProvinceGroupEntity>.
 */
package cn.cylaro.jrqx.cache.object;

import android.text.TextUtils;

import cn.cylaro.jrqx.cache.FileHelper;
import cn.cylaro.jrqx.ui.app.entity.ProvinceGroupEntity;
import cn.cylaro.jrqx.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CityCacheHelper {

    /**
     * Returns null when the read string is null or empty, so callers need a fallback for that
     * case.
     */
    public static List<ProvinceGroupEntity> getSubProvinceModel() {
        String json = (String) FileHelper.readObjectFromFile(ObjConstant.TOTAL_PROVINCE_INFO);
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<ProvinceGroupEntity>>(){}.getType();
            return JsonUtils.json2Object(json,type);
        } else {
            return null;
        }
    }

    public static void saveSubProvinceModel(List<ProvinceGroupEntity> data) {
        FileHelper.saveObject2File(JsonUtils.object2Json(data), ObjConstant.TOTAL_PROVINCE_INFO);
    }
}
