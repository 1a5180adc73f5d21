/*
 * Version-check reply: status tells whether an update exists, and the other fields give the new
 * version name, its notes and the package address, all read-only.
 */
package cn.cylaro.jrqx.ui.app.entity;

/**
 * 版本更新信息
 */
public class VersionEntity {
    private int status;//0 已是最新版本，其他值有更新
    private String newVersion;
    private String intro;//更新说明
    private String downUrl;//安装包地址

    public int getStatus() {
        return status;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getIntro() {
        return intro;
    }

    public String getDownUrl() {
        return downUrl;
    }
}
