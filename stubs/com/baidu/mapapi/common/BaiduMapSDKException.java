// Stand-in for Baidu map's BaiduMapSDKException (unchecked); the stand-in SDK never throws it.
package com.baidu.mapapi.common;

/**
 * 地图 SDK 异常
 */
public class BaiduMapSDKException extends RuntimeException {
    public BaiduMapSDKException(String message) {
        super(message);
    }
}
