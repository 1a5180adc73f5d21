/*
 * Starts third-party login through ShareSDK for Sina Weibo, WeChat or QQ. Each public method looks
 * up its platform and passes it to authorize. authorize attaches an AuthResultListener that wraps
 * the caller's listener, turns SSO off and requests the user's profile. The outcome reaches the
 * caller only through that listener, not through a return value.
 */
package cn.cylaro.jrqx.widget.share;

import cn.cylaro.jrqx.widget.share.listener.AuthResultListener;
import cn.cylaro.jrqx.widget.share.listener.BaseLoginResultListener;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class MobLoginUtil {

    public static void loginBySina(BaseLoginResultListener listener) {
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        authorize(platform, listener);
    }

    public static void loginByWechat(BaseLoginResultListener listener) {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        authorize(platform, listener);
    }

    public static void loginByQQ(BaseLoginResultListener listener) {
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        authorize(platform, listener);
    }

    private static void authorize(Platform plat, BaseLoginResultListener listener) {
        // Any stored authorization is removed before the user request, so the user picks an account
        // afresh.
        if(plat.isAuthValid()){
            plat.removeAccount(true);//移除授权
        }
        // The listener is attached before showUser so that the result of this request reaches the
        // wrapped caller listener.
        plat.setPlatformActionListener(new AuthResultListener(listener));
        plat.SSOSetting(false);
        // Passing null asks for the profile of the account that is now authorizing, which starts
        // the fresh authorization after the removal above.
        plat.showUser(null);
    }
}
