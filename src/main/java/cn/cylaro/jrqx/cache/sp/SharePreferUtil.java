/*
 * Wraps one SharedPreferences file, SpConstant.SP_FILE_NAME, opened in private mode from the App
 * context on every call. put and get choose the typed method from the runtime type of the value or
 * of the default. Both are protected, which lets the helpers in this package call them.
 */
package cn.cylaro.jrqx.cache.sp;

import android.content.Context;
import android.content.SharedPreferences;

import cn.cylaro.jrqx.app.App;

/**
 * SharePreferences配置表包装类
 */
public class SharePreferUtil {

    protected static void put(String key, Object object) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(SpConstant.SP_FILE_NAME,
                Context.MODE_PRIVATE).edit();
        // Types other than the five checked ones are stored as their toString text. A Double 3.5
        // is saved as the string "3.5" and must be read back with a String default.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            editor.putString(key, null);
        } else {
            editor.putString(key, object.toString());
        }
        // apply updates the in-memory values at once and writes to disk later, so a following get
        // already sees the new value.
        editor.apply();
    }

    protected static Object get(String key, Object defaultObject) {
        SharedPreferences sp = App.getContext().getSharedPreferences(SpConstant.SP_FILE_NAME,
                Context.MODE_PRIVATE);
        // Only the default's type chooses the getter, so it must match the stored type. A null
        // default, or one of an unlisted type, returns null without reading.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }

}
