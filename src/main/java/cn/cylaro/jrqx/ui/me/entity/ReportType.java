/*
 * Report category option: a fixed name plus a select flag, set first through the constructor and
 * toggled later by a chooser.
 */
package cn.cylaro.jrqx.ui.me.entity;

/**
 * 举报类型
 */
public class ReportType {
    private String name;
    private boolean select;

    public ReportType(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
