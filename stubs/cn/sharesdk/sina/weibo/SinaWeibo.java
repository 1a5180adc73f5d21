// Stand-in for ShareSDK's SinaWeibo platform: a stand-in Platform named SinaWeibo.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/**
 * 新浪微博
 */
public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
