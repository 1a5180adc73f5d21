// Stand-in for ShareSDK's PlatformDb: the signed-in user of a platform.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * 平台授权数据
 */
public class PlatformDb {
    private final HashMap<String, String> mData = new HashMap<>();

    public String get(String key) {
        return mData.get(key);
    }

    void put(String key, String value) {
        mData.put(key, value);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    /**
     * "m", "f" or null
     */
    public String getUserGender() {
        return get("gender");
    }

    public String getToken() {
        return get("token");
    }

    /**
     * A stored token is enough here, while ShareSDK's check also looks at the token's expiry time.
     */
    public boolean isValid() {
        return getToken() != null;
    }

    void removeAccount() {
        mData.clear();
    }
}
