/*
 * Holds the status and texts of a list's footer state view; it starts in LOADING, and only status
 * and the empty text have setters.
 */
package cn.cylaro.jrqx.widget.refresh.bean;

/**
 * 空布局（列表底部状态）数据
 */
public class EmptyBean {
    private Status status = Status.LOADING;
    private String emptyDesc;
    private int emptyRes;//0 用默认图
    private String errorDesc;
    private String errorDescSub;
    private String finishDesc = "已全部加载完成";

    public Status getStatus() {
        return status;
    }

    /**
     * Returns this so calls chain, for example new
     * EmptyBean().setStatus(Status.EMPTY).setEmptyDesc(text).
     */
    public EmptyBean setStatus(Status status) {
        this.status = status;
        return this;
    }

    public String getEmptyDesc() {
        return emptyDesc;
    }

    public EmptyBean setEmptyDesc(String emptyDesc) {
        this.emptyDesc = emptyDesc;
        return this;
    }

    public int getEmptyRes() {
        return emptyRes;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public String getErrorDescSub() {
        return errorDescSub;
    }

    public String getFinishDesc() {
        return finishDesc;
    }

    public enum Status {
        LOADING, EMPTY, ERROR, OFFLINE, FINISH, GONE
    }
}
