/*
 * Turns a third-party platform's user-info callback into an app login. The platform callbacks only
 * post messages to handler, which shows toasts. On completion, handler reads the platform's stored
 * user id, name, icon, gender and unionid and sends them to the third-party login API. A
 * successful response is saved through UserHelper before the BaseLoginResultListener gets
 * onSuccess. An auth error or a failed request ends in onFailure, and a cancel only shows a toast.
 */
package cn.cylaro.jrqx.widget.share.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.app.App;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.ParameterUtils;
import cn.cylaro.jrqx.http.api.UserApi;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.util.LogUtils;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Iterator;

public class AuthResultListener implements PlatformActionListener {

    /**
     * Message codes that the callbacks post and that handleMessage switches on.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    /**
     * The platform key sent to the server, set in handleMessage. It keeps its previous value,
     * which is empty on a new listener, when the platform name matches none of the three.
     */
    String openType = "";
    String age = "0";
    private BaseLoginResultListener listener;
    private Context context;

    public AuthResultListener(BaseLoginResultListener listener) {
        context = App.getContext();
        this.listener = listener;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Completions of other actions are ignored, so only a finished user-info request starts
        // the login.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            // The platform travels in msg.obj so the handler can read its stored account data.
            msg.obj = platform;
            handler.sendMessage(msg);
            // Walks the returned profile map, keeping the age value when present and logging every
            // key and value.
            Iterator ite = hashMap.keySet().iterator();
            while (ite.hasNext()) {
                //遍历hashmap
                String key = (String) ite.next();
                if (key.equals("age") && hashMap.get("age") != null) {
                    age = (String) hashMap.get("age");
                }
                LogUtils.d("AuthResultListener", key + "==" + hashMap.get(key));
            }
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        // The stack trace is printed for every action, not only user-info.
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    /**
     * This Handler is created with the no-argument constructor during field initialisation, so its
     * messages run on the looper of the thread that constructed this listener.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTH_CANCEL:
                    ToastUtils.showShort(R.string.auth_cancel);
                    break;
                case MSG_AUTH_ERROR:
                    ToastUtils.showShort(R.string.auth_error);
                    if (listener != null) {
                        listener.onFailure();
                    }
                    break;
                case MSG_AUTH_COMPLETE:
                    ToastUtils.showLong(R.string.auth_complete);
                    Platform platform = (Platform) msg.obj;
                    if (platform != null ) {

                        String platName = platform.getName();
                        // Maps the platform name to the opentype value sent to the server: Weibo
                        // gives "sina", WeChat "wechat" and QQ "qq".
                        if (TextUtils.equals(SinaWeibo.NAME, platName)) {
                            openType = "sina";
                        } else if (TextUtils.equals(Wechat.NAME, platName)) {
                            openType = "wechat";
                        } else if (TextUtils.equals(QQ.NAME, platName)) {
                            openType = "qq";
                        }
                    }
                    String platformId = platform.getDb().getUserId();
                    String userName = platform.getDb().getUserName();
                    String userIcon = platform.getDb().getUserIcon();
                    String userGender = platform.getDb().getUserGender();
                    // unionid is read by key from the platform database and may be empty; in that
                    // case sendThirdPartyLogin leaves it out of the request.
                    String unionId = platform.getDb().get("unionid");
                    LogUtils.d(ApiFactory.TAG, "unionid:" + unionId);
                    sendThirdPartyLogin(openType, platformId, userName, userIcon, userGender, unionId);
                    break;
                default:
                    break;
            }
        }
    };

    private void sendThirdPartyLogin(String openType, String platformId, String nickName, String iconUri, String gender, String unionid) {
        // Request fields use the server's names: opentype, oauth_uid, nickname, headpic, sex and,
        // only when non-empty, unionid.
        HashMap<String, String> map = new HashMap<>(16);
        map.put("opentype", openType);
        map.put("oauth_uid", platformId);
        map.put("nickname", nickName);
        map.put("headpic", iconUri);
        map.put("sex", gender);
        if (!TextUtils.isEmpty(unionid)) {
            map.put("unionid", unionid);
        }
        ParameterUtils.filterParameter(map);
        ApiClient.request(ApiFactory.create(UserApi.class).thirdPartLogin(map), new RxModelSubscriber<UserInfoEntity>() {
            @Override
            protected void onSuccess(UserInfoEntity model) {
                // The user is stored before onSuccess runs, so the listener can already read the
                // logged-in user.
                UserHelper.saveUserInfo(model);
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            protected void onFailure(int errorCode, String message) {
                // The server's message is shown before onFailure, so the listener sees a failed
                // login the same way as an auth error.
                ToastUtils.showLong(message);
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }
}
