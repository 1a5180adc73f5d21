/*
 * Caches car-selection lists as JSON strings under fixed ObjConstant keys. Each save method
 * serialises a list with JsonUtils and hands the string to FileHelper, replacing whatever that key
 * held. The matching get method reads the string back and rebuilds the list through a Gson
 * TypeToken, because erased generics need the full List<T> type. The brand, per-type brand,
 * new-energy and hot new-energy getters return null when nothing usable is read, while the compare
 * and live getters start from an empty list instead.
 */
package cn.cylaro.jrqx.cache.object;

import android.text.TextUtils;

import cn.cylaro.jrqx.cache.FileHelper;
import cn.cylaro.jrqx.ui.publish.entity.CarBrandEntity;
import cn.cylaro.jrqx.ui.publish.entity.CarModelEntity;
import cn.cylaro.jrqx.ui.publish.entity.CarStyleListBean;
import cn.cylaro.jrqx.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CarCacheHelper {
    //品牌
    public static void saveBrandData(List<CarBrandEntity> list) {
        FileHelper.saveObject2File(JsonUtils.object2Json(list), ObjConstant.CHOOSE_CAR_BRAND);
    }

    /**
     * Returns null both when the read value is null and when it is an empty string, so callers
     * must check for null before using the list.
     */
    public static List<CarBrandEntity> getBrandData() {
        String json = (String) FileHelper.readObjectFromFile(ObjConstant.CHOOSE_CAR_BRAND);
        if (!TextUtils.isEmpty(json)) {
            // The anonymous TypeToken subclass captures List<CarBrandEntity>, so the parser builds
            // CarBrandEntity elements rather than untyped maps.
            Type type = new TypeToken<List<CarBrandEntity>>() {
            }.getType();
            return JsonUtils.json2Object(json, type);
        } else {
            return null;
        }
    }

    public static void saveBrandDataByType(List<CarBrandEntity> list,String carType) {
        // The key is the plain brand key with carType appended, so carType "2" gives
        // "choose_car_brand.obj2". A null carType becomes the text "null" in the key. This entry
        // is separate from the one saveBrandData writes.
        FileHelper.saveObject2File(JsonUtils.object2Json(list), ObjConstant.CHOOSE_CAR_BRAND+carType);
    }

    public static List<CarBrandEntity> getBrandDataByType(String carType) {
        String json = (String) FileHelper.readObjectFromFile(ObjConstant.CHOOSE_CAR_BRAND+carType);
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<CarBrandEntity>>(){}.getType();
            return JsonUtils.json2Object(json, type);
        } else {
            return null;
        }
    }

    //新能源车品牌
    public static void saveBrandEnergyData(List<CarBrandEntity> list) {
        FileHelper.saveObject2File(JsonUtils.object2Json(list), ObjConstant.CHOOSE_CAR_BRAND_NEW_ENERGY);
    }

    public static List<CarBrandEntity> getBrandEnergyData() {
        String json = (String) FileHelper.readObjectFromFile(ObjConstant.CHOOSE_CAR_BRAND_NEW_ENERGY);
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<CarBrandEntity>>(){}.getType();
            return JsonUtils.json2Object(json, type);
        } else {
            return null;
        }
    }
    //热门新能源车
    public static void saveHotEnergyData(List<CarBrandEntity> list) {
        FileHelper.saveObject2File(JsonUtils.object2Json(list), ObjConstant.CHOOSE_CAR_ENERGY_HOT);
    }

    public static List<CarBrandEntity> getHotEnergyData() {
        String json = (String) FileHelper.readObjectFromFile(ObjConstant.CHOOSE_CAR_ENERGY_HOT);
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<CarBrandEntity>>(){}.getType();
            return JsonUtils.json2Object(json, type);
        } else {
            return null;
        }
    }
    public static void saveCompareCarList(List<CarStyleListBean.CarStyleInfo> bean) {
        FileHelper.saveObject2File(JsonUtils.object2Json(bean), ObjConstant.CHOOSE_CAR_COMPARE);
    }

    public static List<CarStyleListBean.CarStyleInfo> getCompareCarList() {
        String json = (String) FileHelper.readObjectFromFile(ObjConstant.CHOOSE_CAR_COMPARE);
        // Defaults to a new empty list, so a missing or empty stored value gives callers an empty
        // list rather than null. A non-empty value replaces it with whatever json2Object returns.
        List<CarStyleListBean.CarStyleInfo> carModelEntities = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<CarStyleListBean.CarStyleInfo>>() {
            }.getType();
            carModelEntities = JsonUtils.json2Object(json, type);
        }
        return carModelEntities;
    }

    public static void saveLiveCarList(List<CarModelEntity> bean) {
        FileHelper.saveObject2File(JsonUtils.object2Json(bean), ObjConstant.CHOOSE_CAR_LIVE);
    }

    public static List<CarModelEntity> getLiveCarList() {
        String json = (String) FileHelper.readObjectFromFile(ObjConstant.CHOOSE_CAR_LIVE);
        List<CarModelEntity> carModelEntities = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<CarModelEntity>>() {
            }.getType();
            carModelEntities = JsonUtils.json2Object(json, type);
        }
        return carModelEntities;
    }
}
