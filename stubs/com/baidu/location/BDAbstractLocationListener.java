// Stand-in for Baidu location's BDAbstractLocationListener: receives LocationClient's fixes.
package com.baidu.location;

/**
 * 定位回调
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    /**
     * 定位诊断信息（替身不发送）
     */
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
