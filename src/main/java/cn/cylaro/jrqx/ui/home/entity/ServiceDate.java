/*
 * Selectable service day with a date string, a weekday label and a select flag for the picker.
 */
package cn.cylaro.jrqx.ui.home.entity;

/**
 * 上门服务可选日期
 */
public class ServiceDate {
    private String date;//yyyy-MM-dd
    private String week;
    private boolean select;

    public ServiceDate(String date, String week) {
        this.date = date;
        this.week = week;
    }

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    /**
     * MM-dd
     */
    public String getShortDate() {
        // Skips the first five characters, the yyyy- prefix; a shorter string makes substring
        // throw, and a null date throws NullPointerException.
        return date.substring(5);
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
