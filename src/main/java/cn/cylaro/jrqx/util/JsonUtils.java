/*
 * Converts between objects and JSON with a single shared Gson instance. Both json2Object overloads
 * return null for a null or empty string and for any JsonParseException, so callers cannot tell
 * missing input from malformed input and must null-check the result.
 */
package cn.cylaro.jrqx.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson 转换。A null, empty or invalid json gives null.
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static String object2Json(Object object) {
        return gson.toJson(object);
    }

    public static <T> T json2Object(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * This overload takes a reflect Type, so it can target generic types such as a parameterised
     * List that a Class cannot express.
     */
    public static <T> T json2Object(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
