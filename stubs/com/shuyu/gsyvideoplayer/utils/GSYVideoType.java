// Stand-in for GSYVideoPlayer's GSYVideoType: the global show type, kept (the stand-in player always fills its surface container).
package com.shuyu.gsyvideoplayer.utils;

/**
 * 画面显示比例类型
 */
public class GSYVideoType {
    private static int sShowType;

    public static void setShowType(int type) {
        sShowType = type;
    }
}
