/*
 * Builds ShareSDK share parameters from a ShareInfoBean and sends them to Sina Weibo, QQ, QZone,
 * WeChat or WeChat Moments, with a link variant and an image-only variant for each destination.
 * Each method fills a new Platform.ShareParams and looks up the platform. It then attaches the
 * result listener through setShareResult and only after that calls share, so the outcome is
 * reported asynchronously to that listener. Two further methods scan the installed package list to
 * tell whether the WeChat or QQ client is present.
 */
package cn.cylaro.jrqx.widget.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.widget.share.listener.OnShareResultListener;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.List;

/**
 * 【（份享）】工具类
 */
public class MobShareUtil {
    /**
     * Joins a title and the app name when isModifyTitle is true; a title "Foo" becomes "Foo|"
     * followed by the app name string.
     */
    private static final String SPLIT = "|";

    /**
     * 分享文本到新浪
     *
     * @param context
     * @param shareInfo
     */
    public static void share2Sina(Context context, ShareInfoBean shareInfo) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // The default Weibo text joins title, intro and url with single spaces; a null part
        // appears as the text "null" because of Java string concatenation.
        String shareContent = shareInfo.getTitle() + " " + shareInfo.getIntro() + " " + shareInfo.getUrl();
        // Every Weibo text share carries this fixed logo image; only a MICRO_NEWS share can
        // replace it with the item's own image.
        sp.setImageUrl("http://upload.share-cdn.example/logo.png");
        //只分享微头条
        if (TextUtils.equals(shareInfo.getShareType(), ShareType.MICRO_NEWS)) {
            // For MICRO_NEWS the intro is dropped, so the text becomes title, a space, then url.
            shareContent = shareInfo.getTitle() + " " + shareInfo.getUrl();
            if (TextUtils.isEmpty(shareInfo.getImg())) {
                sp.setImageUrl("http://upload.share-cdn.example/logo.png");
            } else {
                sp.setImageUrl(shareInfo.getImg());
            }
        }
        sp.setText(shareContent);
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        // The listener must be in place before share is called so that it receives this share's
        // result.
        setShareResult(weibo, shareInfo);
        //关闭sso授权
        weibo.SSOSetting(false);
        weibo.share(sp);
    }

    /**
     * 分享图片到新浪微博
     *
     * @param context
     * @param shareInfo
     */
    public static void shareImage2Sina(Context context, ShareInfoBean shareInfo) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // An image share to Weibo sends only the app name as its text, with no title or link.
        sp.setText(context.getString(R.string.app_name));
        // A local file path takes precedence; the remote img URL is used only when imagePath is
        // null or empty.
        if (!TextUtils.isEmpty(shareInfo.getImagePath())) {
            sp.setImagePath(shareInfo.getImagePath());
        } else {
            sp.setImageUrl(shareInfo.getImg());
        }

        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        setShareResult(weibo, shareInfo);
        //关闭sso授权
        weibo.SSOSetting(false);
        weibo.share(sp);
    }


    /**
     * 分享到QQ好友
     *
     * @param context
     * @param shareInfoBean
     */
    public static void share2QQ(Context context, ShareInfoBean shareInfoBean) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // An empty title falls back to the bare app name; a non-empty one gets the "|appname"
        // suffix only when isModifyTitle is set.
        if (TextUtils.isEmpty(shareInfoBean.getTitle())) {
            sp.setTitle(context.getString(R.string.app_name));
        } else {
            sp.setTitle(shareInfoBean.getTitle() + (shareInfoBean.isModifyTitle() ? SPLIT + context.getString(R.string.app_name) : ""));
        }
        // An empty intro also falls back to the app name, so QQ never receives an empty text.
        if (TextUtils.isEmpty(shareInfoBean.getIntro())) {
            sp.setText(context.getString(R.string.app_name));
        } else {
            sp.setText(shareInfoBean.getIntro());
        }
        // QQ takes its link through setTitleUrl, while the WeChat methods use setUrl.
        sp.setTitleUrl(shareInfoBean.getUrl());
        sp.setImageUrl(shareInfoBean.getImg());

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        setShareResult(qq, shareInfoBean);
        qq.share(sp);
    }


    /**
     * 分享图片到QQ好友
     *
     * @param context
     * @param shareInfo
     */
    public static void shareImage2QQ(Context context, ShareInfoBean shareInfo) {
        Platform.ShareParams sp = new Platform.ShareParams();
        if (!TextUtils.isEmpty(shareInfo.getImagePath())) {
            sp.setImagePath(shareInfo.getImagePath());
        } else {
            sp.setImageUrl(shareInfo.getImg());
        }

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        setShareResult(qq, shareInfo);
        qq.share(sp);
    }

    /**
     * 分享到QQ空间
     *
     * @param context
     * @param shareInfoBean
     */
    public static void share2QZone(Context context, ShareInfoBean shareInfoBean) {
        Platform.ShareParams sp = new Platform.ShareParams();
        if (TextUtils.isEmpty(shareInfoBean.getTitle())) {
            sp.setTitle(context.getString(R.string.app_name));
        } else {
            sp.setTitle(shareInfoBean.getTitle() + (shareInfoBean.isModifyTitle() ? SPLIT + context.getString(R.string.app_name) : ""));
        }
        if (TextUtils.isEmpty(shareInfoBean.getIntro())) {
            sp.setText(context.getString(R.string.app_name));
        } else {
            sp.setText(shareInfoBean.getIntro());
        }
        sp.setTitleUrl(shareInfoBean.getUrl());
        sp.setImageUrl(shareInfoBean.getImg());

        // Uses the same parameters as share2QQ but sends them to the QZone platform.
        Platform qq = ShareSDK.getPlatform(QZone.NAME);
        setShareResult(qq, shareInfoBean);
        qq.share(sp);
    }

    /**
     * 分享图片到QQ空间
     *
     * @param context
     * @param shareInfo
     */
    public static void shareImage2QZone(Context context, ShareInfoBean shareInfo) {
        Platform.ShareParams sp = new Platform.ShareParams();
        if (!TextUtils.isEmpty(shareInfo.getImagePath())) {
            sp.setImagePath(shareInfo.getImagePath());
        } else {
            sp.setImageUrl(shareInfo.getImg());
        }
        Platform qq = ShareSDK.getPlatform(QZone.NAME);
        setShareResult(qq, shareInfo);
        qq.share(sp);
    }


    /**
     * 分享到微信
     */
    public static void share2WeChat(Context context, ShareInfoBean shareInfo) {
        Platform.ShareParams sp = new Platform.ShareParams();

        if (TextUtils.isEmpty(shareInfo.getTitle())) {
            sp.setTitle(context.getString(R.string.app_name));
        } else {
            sp.setTitle(shareInfo.getTitle() + (shareInfo.isModifyTitle() ? SPLIT + context.getString(R.string.app_name) : ""));
        }
        if (TextUtils.isEmpty(shareInfo.getIntro())) {
            sp.setText(context.getString(R.string.app_name));
        } else {
            sp.setText(shareInfo.getIntro());
        }
        // The link goes in setUrl here, unlike the QQ and QZone methods, which use setTitleUrl.
        sp.setUrl(shareInfo.getUrl());
        sp.setImageUrl(shareInfo.getImg());

        // A non-empty wxUserName switches to a mini program share: the type is forced to 11 and
        // path and program type come from the bean. Without it, the bean's sourceType is used as
        // the share type unchanged.
        if (!TextUtils.isEmpty(shareInfo.getWxUserName())) {
            //微信小程序
            sp.setShareType(11);
            sp.setWxUserName(shareInfo.getWxUserName());
            sp.setWxPath(shareInfo.getWxPath());
            sp.setWxMiniProgramType(shareInfo.getWxMiniProgramType());
        } else {
            sp.setShareType(shareInfo.getSourceType());
        }
        Platform weWechat = ShareSDK.getPlatform(Wechat.NAME);
        setShareResult(weWechat, shareInfo);
        weWechat.share(sp);
    }

    /**
     * 分享图片到微信
     */
    public static void shareImage2WeChat(Context context, ShareInfoBean shareInfo) {
        Platform.ShareParams sp = new Platform.ShareParams();
        if (!TextUtils.isEmpty(shareInfo.getImagePath())) {
            sp.setImagePath(shareInfo.getImagePath());
        } else {
            sp.setImageUrl(shareInfo.getImg());
        }
        //分享图片
        sp.setShareType(Platform.SHARE_IMAGE);
        Platform weWechat = ShareSDK.getPlatform(Wechat.NAME);
        setShareResult(weWechat, shareInfo);
        weWechat.share(sp);
    }

    /**
     * 分享到朋友圈
     */
    public static void share2Moments(Context context, ShareInfoBean shareInfo) {
        Platform.ShareParams sp = new Platform.ShareParams();
        ShareSDK.deleteCache();
        // The Moments title falls back from title to intro to app name; for example, an empty
        // title and an intro "X" give title "X". No app-name suffix is added and no text is set.
        if (TextUtils.isEmpty(shareInfo.getTitle())) {
            if (TextUtils.isEmpty(shareInfo.getIntro())) {
                sp.setTitle(context.getString(R.string.app_name));
            } else {
                sp.setTitle(shareInfo.getIntro());
            }
        } else {
            sp.setTitle(shareInfo.getTitle());
        }
        sp.setUrl(shareInfo.getUrl());
        sp.setImageUrl(shareInfo.getImg());
        if (TextUtils.equals(shareInfo.getShareType(), ShareType.MICRO_NEWS)) {
            if (TextUtils.isEmpty(shareInfo.getImg())) {
                sp.setImageUrl("http://upload.share-cdn.example/logo.png");
            } else {
                sp.setImageUrl(shareInfo.getImg());
            }
        }
        // The share type comes from the bean even for Moments, with no mini program branch as in
        // share2WeChat.
        sp.setShareType(shareInfo.getSourceType());
        //分享到朋友圈
        Platform circle = ShareSDK.getPlatform(WechatMoments.NAME);
        setShareResult(circle, shareInfo);
        circle.share(sp);
    }

    /**
     * 分享图片到朋友圈
     */
    public static void shareImage2Moments(Context context, ShareInfoBean shareInfo) {
        Platform.ShareParams sp = new Platform.ShareParams();
        if (!TextUtils.isEmpty(shareInfo.getImagePath())) {
            sp.setImagePath(shareInfo.getImagePath());
        } else {
            sp.setImageUrl(shareInfo.getImg());
        }
        //分享图片
        sp.setShareType(Platform.SHARE_IMAGE);
        //分享到朋友圈
        Platform circle = ShareSDK.getPlatform(WechatMoments.NAME);
        setShareResult(circle, shareInfo);
        circle.share(sp);
    }

    /**
     * 设置分享结果
     *
     * @param platform
     * @param shareInfoBean
     */
    private static void setShareResult(Platform platform, ShareInfoBean shareInfoBean) {
        // A listener supplied on the bean takes priority; otherwise a default
        // OnShareResultListener is built from the same bean.
        if (shareInfoBean.getShareListener() == null) {
            platform.setPlatformActionListener(new OnShareResultListener(shareInfoBean));
        } else {
            platform.setPlatformActionListener(shareInfoBean.getShareListener());
        }
    }

    /**
     * 微信是否安装
     *
     * @param context
     * @return
     */
    public static boolean isWeixinAvilible(Context context) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // Flag 0 requests only the basic package info; the scan stops at the first match and
        // returns false when the list is null or has no match.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                // Only this exact package name counts as WeChat being installed.
                if (TextUtils.equals(pn, "com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检测QQ是否可用
     *
     * @param context
     * @return
     */
    public static boolean isQQClientAvailable(Context context) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                // Either of these two package names counts as the QQ client being available.
                if (pn.equals("com.tencent.mobileqq") || pn.equals("com.tencent.tim")) {
                    return true;
                }
            }
        }
        return false;
    }

}
