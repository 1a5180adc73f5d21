/*
 * Three independent mutable fields starting as false and null. No setter checks the others, so
 * whether a slot is consistent depends on the caller.
 */
package cn.cylaro.jrqx.ui.app.entity;

/**
 * 待上传图片。addPic 为 true 的一项是“添加”按钮；netPath 在上传成功前为 null。
 */
public class UploadImageBean {
    private boolean addPic;
    private String localPath;
    private String netPath;

    public boolean isAddPic() {
        return addPic;
    }

    public void setAddPic(boolean addPic) {
        this.addPic = addPic;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getNetPath() {
        return netPath;
    }

    public void setNetPath(String netPath) {
        this.netPath = netPath;
    }
}
