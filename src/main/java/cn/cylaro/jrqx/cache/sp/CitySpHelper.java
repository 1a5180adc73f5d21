/*
 * Stores location state in SharedPreferences: a located province and city, a province the user
 * picked, a flag saying whether that pick is in force, coordinates and several home-screen flags.
 * getProVince combines the first three: it returns the picked province while the flag is set and
 * the located province otherwise.
 */
package cn.cylaro.jrqx.cache.sp;

public class CitySpHelper {

    public static boolean isSelectedProvince() {
        return (boolean) SharePreferUtil.get(SpConstant.KEY_IS_SEL_PROVINCE, false);
    }

    public static void setSelectedProvince() {
        SharePreferUtil.put(SpConstant.KEY_IS_SEL_PROVINCE, true);
    }

    /**
     * 重置地址信息
     */
    public static void resetLocalProvince() {
        // Clears only the flag; the picked name stays stored, but getProVince ignores it until
        // setSelectedProvince runs again.
        SharePreferUtil.put(SpConstant.KEY_IS_SEL_PROVINCE, false);
    }

    public static void saveSelectProvince(String proVince) {
        SharePreferUtil.put(SpConstant.KEY_SEL_PROVINCE_NAME, proVince);
    }

    public static String getSelectProvince() {
        return (String) SharePreferUtil.get(SpConstant.KEY_SEL_PROVINCE_NAME, "");
    }


    public static void setLocalProvince(String proVince) {
        SharePreferUtil.put(SpConstant.KEY_CURRENT_PROVINCE, proVince);
    }

    public static String getLocalCity() {
        return (String) SharePreferUtil.get(SpConstant.KEY_CURRENT_CITY, "");
    }

    public static void setLocalCity(String city) {
        SharePreferUtil.put(SpConstant.KEY_CURRENT_CITY, city);
    }

    public static String getLocalProvince() {
        // Falls back to "本地", so callers get that text rather than an empty string until
        // setLocalProvince stores a value.
        return (String) SharePreferUtil.get(SpConstant.KEY_CURRENT_PROVINCE, "本地");
    }

    public static String getProVince() {
        // Example: after saveSelectProvince("广东") and setSelectedProvince(), this returns "广东".
        // After resetLocalProvince() it returns the located province, or "本地" if none was stored.
        if (isSelectedProvince()) {
            return getSelectProvince();
        } else {
            return getLocalProvince();
        }
    }

    public static void setShowLocationDialog(boolean isShow) {
        SharePreferUtil.put(SpConstant.KEY_SHOW_LOCATION_DIALOG, isShow);
    }

    public static boolean isShowLocationDialog() {
        // Defaults to true, so the flag reads true until setShowLocationDialog(false) is stored.
        return (boolean) SharePreferUtil.get(SpConstant.KEY_SHOW_LOCATION_DIALOG, true);
    }

    public static boolean isSelectCityChanged() {
        return (boolean) SharePreferUtil.get(SpConstant.KEY_SELECT_CITY_CHANGED, false);
    }

    public static void setSelectCityChanged(boolean changed) {
        SharePreferUtil.put(SpConstant.KEY_SELECT_CITY_CHANGED, changed);
    }

    public static boolean canRefresh() {
        return (boolean) SharePreferUtil.get(SpConstant.KEY_REFRESH_HOME_DATA, false);
    }

    public static void setShouldRefresh(boolean refresh) {
        SharePreferUtil.put(SpConstant.KEY_REFRESH_HOME_DATA, refresh);
    }

    public static void setLongitude(String longitude) {
        // Coordinates are kept as strings, not numbers, and read back as "" when unset, so callers
        // parse them themselves.
        SharePreferUtil.put(SpConstant.KEY_LONGITUDE, longitude);
    }

    public static String getLongitude() {
        return (String) SharePreferUtil.get(SpConstant.KEY_LONGITUDE, "");
    }

    public static void setLatitude(String latitude) {
        SharePreferUtil.put(SpConstant.KEY_LATITUDE, latitude);
    }

    public static String getLatitude() {
        return (String) SharePreferUtil.get(SpConstant.KEY_LATITUDE, "");
    }

    public static boolean isHomeLocationDenied() {
        return (boolean) SharePreferUtil.get(SpConstant.KEY_HOME_LOCATION_DENIED, false);
    }

    public static void setHomeLocationDenied() {
        // Only ever sets the flag to true; nothing in this class resets it.
        SharePreferUtil.put(SpConstant.KEY_HOME_LOCATION_DENIED, true);
    }
}
