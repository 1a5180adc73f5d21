// Stand-in for ShareSDK's Platform (share and sign-in services): share and showUser succeed at once, reporting onComplete on the main looper; the user comes from system properties stub.share.*.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * 分享/登录平台
 * <p>
 * Settings for the signed-in user: stub.share.userId, stub.share.userName, stub.share.userIcon,
 * stub.share.userGender ("m"/"f"), stub.share.token, stub.share.unionid.
 */
public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener mListener;
    private boolean mSSODisable;

    protected Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void SSOSetting(boolean disable) {
        mSSODisable = disable;
    }

    public boolean isAuthValid() {
        return mDb.isValid();
    }

    /**
     * The removeCookie flag is ignored in this stub, which only clears the stored user, while
     * ShareSDK also clears the login cookies when it is true.
     */
    public void removeAccount(boolean removeCookie) {
        mDb.removeAccount();
    }

    /**
     * 分享：回调 onComplete(ACTION_SHARE)，结果为空表
     */
    public void share(ShareParams params) {
        // The params are ignored and onComplete always follows with an empty map, unlike ShareSDK,
        // which hands the content to the target app and can report onError or onCancel.
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    /**
     * 授权并获取用户信息：填好 PlatformDb 后回调 onComplete(ACTION_USER_INFOR)
     */
    public void showUser(String account) {
        // No app or web sign-in happens and the account argument is ignored: the user always comes
        // from system properties, so this stub never calls onError or onCancel.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDb.put("userID", System.getProperty("stub.share.userId", mName + "-user-1"));
                mDb.put("nickname", System.getProperty("stub.share.userName", mName + "用户"));
                mDb.put("icon", System.getProperty("stub.share.userIcon", ""));
                mDb.put("gender", System.getProperty("stub.share.userGender", "m"));
                mDb.put("token", System.getProperty("stub.share.token", mName + "-token-1"));
                mDb.put("unionid", System.getProperty("stub.share.unionid", mName + "-union-1"));
                HashMap<String, Object> user = new HashMap<>();
                user.put("id", mDb.getUserId());
                user.put("nickname", mDb.getUserName());
                user.put("icon", mDb.getUserIcon());
                user.put("gender", mDb.getUserGender());
                if (mListener != null) {
                    mListener.onComplete(Platform.this, ACTION_USER_INFOR, user);
                }
            }
        });
    }

    private void complete(final int action, final HashMap<String, Object> result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onComplete(Platform.this, action, result);
                }
            }
        });
    }

    /**
     * 分享参数
     */
    public static class ShareParams {
        private final HashMap<String, Object> mParams = new HashMap<>();

        public void setText(String text) {
            mParams.put("text", text);
        }

        public void setTitle(String title) {
            mParams.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            mParams.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            mParams.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            mParams.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            mParams.put("imagePath", imagePath);
        }

        public void setShareType(int shareType) {
            mParams.put("shareType", shareType);
        }

        public void setWxUserName(String wxUserName) {
            mParams.put("wxUserName", wxUserName);
        }

        public void setWxPath(String wxPath) {
            mParams.put("wxPath", wxPath);
        }

        public void setWxMiniProgramType(int wxMiniProgramType) {
            mParams.put("wxMiniProgramType", wxMiniProgramType);
        }
    }
}
