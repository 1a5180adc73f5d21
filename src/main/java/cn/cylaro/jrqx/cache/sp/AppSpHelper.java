/*
 * Typed accessors over SharePreferUtil for app-wide settings. Each getter passes a default whose
 * type picks the SharedPreferences getter, and that default is returned until the matching setter
 * has stored a value. Flags such as the privacy dialogs default to true, and one-way setters that
 * store false switch them off.
 */
package cn.cylaro.jrqx.cache.sp;

public class AppSpHelper {

    public static void saveToken(String token) {
        SharePreferUtil.put(SpConstant.KEY_TOKEN, token);
    }

    public static String getToken() {
        return (String) SharePreferUtil.get(SpConstant.KEY_TOKEN, "");
    }


    public static void saveDeviceId(String deviceId) {
        SharePreferUtil.put(SpConstant.KEY_DEVICE_ID, deviceId);
    }

    public static String getDeviceId() {
        return (String) SharePreferUtil.get(SpConstant.KEY_DEVICE_ID, "");
    }

    public static String getTempUserId() {
        // Defaults to the text "0" rather than an empty string, so callers see "0" until
        // saveTempUserId runs.
        return (String) SharePreferUtil.get(SpConstant.KEY_TEMP_USER_ID, "0");
    }

    public static void saveTempUserId(String id) {
        SharePreferUtil.put(SpConstant.KEY_TEMP_USER_ID, id);
    }

    public static void saveInputUserName(String name) {
        SharePreferUtil.put(SpConstant.KEY_LOCAL_USER_NAME, name);
    }

    public static String getInputUserName() {
        return (String) SharePreferUtil.get(SpConstant.KEY_LOCAL_USER_NAME, "");
    }

    public static void saveInputPassword(String password) {
        SharePreferUtil.put(SpConstant.KEY_LOCAL_USER_PASSWORD, password);
    }

    public static String getInputPassword() {
        return (String) SharePreferUtil.get(SpConstant.KEY_LOCAL_USER_PASSWORD, "");
    }

    public static void saveShowTheme(boolean isShow) {
        SharePreferUtil.put(SpConstant.KEY_SHOW_THEME, isShow);
    }

    public static boolean showTheme() {
        return false;
    }
    public static boolean isNeedVersionUpdate(String versionCode,String group) {
        // The key joins the prefix, the version code and the group with no separator, so
        // versionCode "25" with group "a" reads "version_update25a". Each such pair has its own
        // flag, which stays true until setVersionUpdate stores false for it.
        return (boolean) SharePreferUtil.get(SpConstant.KEY_VERSION_UPDATE+versionCode+group, true);
    }

    public static void setVersionUpdate(String versionCode,String group) {
        SharePreferUtil.put(SpConstant.KEY_VERSION_UPDATE+versionCode+group, false);
    }


    public static boolean isNeedShowPrivate() {
        return (boolean) SharePreferUtil.get(SpConstant.KEY_PRIVATE_DIALOG, true);
    }

    public static void setShowPrivate() {
        SharePreferUtil.put(SpConstant.KEY_PRIVATE_DIALOG, false);
    }

    public static boolean isNeedShowPrivateUpdate(){
        return (boolean) SharePreferUtil.get(SpConstant.KEY_PRIVATE_UPDATE_DIALOG, true);
    }

    public static void setShowPrivateUpdate() {
        SharePreferUtil.put(SpConstant.KEY_PRIVATE_UPDATE_DIALOG, false);
    }

    public static void savePrivateVersion(int version) {
        SharePreferUtil.put(SpConstant.KEY_PRIVATE_VERSION, version);
    }

    public static int getPrivateVersion() {
        // The default 0 is an Integer, so the int getter is used, and the stored value must have
        // been written as an int by savePrivateVersion.
        return (int) SharePreferUtil.get(SpConstant.KEY_PRIVATE_VERSION, 0);
    }

    public static boolean isPersonalRcmdChecked() {
        // Personal recommendation defaults to on, while young mode below defaults to off.
        return (boolean) SharePreferUtil.get(SpConstant.KEY_PERSONAL_RCMD, true);
    }
    public static void setPersonalRcmd(boolean checked) {
        SharePreferUtil.put(SpConstant.KEY_PERSONAL_RCMD,checked);
    }

    public static boolean isYoungModeChecked() {
        return (boolean) SharePreferUtil.get(SpConstant.KEY_YOUNG_MODE, false);
    }
    public static void setYoungMode(boolean checked) {
        SharePreferUtil.put(SpConstant.KEY_YOUNG_MODE,checked);
    }
}
