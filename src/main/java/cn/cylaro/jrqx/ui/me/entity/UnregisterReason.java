/*
 * Cancellation reason option: fixed text and a checked flag, given at construction and toggled
 * later; UnregisterReasonAdapter renders the flag as its check icon.
 */
package cn.cylaro.jrqx.ui.me.entity;

/**
 * 注销原因
 */
public class UnregisterReason {
    private String text;
    private boolean checked;

    public UnregisterReason(String text, boolean checked) {
        this.text = text;
        this.checked = checked;
    }

    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
