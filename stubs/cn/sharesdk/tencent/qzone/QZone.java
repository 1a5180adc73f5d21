// Stand-in for ShareSDK's QZone platform: a stand-in Platform named QZone.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/**
 * QQ空间
 */
public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }
}
