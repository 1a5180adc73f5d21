/*
 * On-site technician with read-only id, name and phone and one mutable checked flag;
 * SelectTechnicianAdapter reads that flag to mark the chosen row.
 */
package cn.cylaro.jrqx.ui.me.entity;

/**
 * 上门技师
 */
public class TechnicianEntity {
    private String id;
    private String name;
    private String phone;
    private boolean checked;//列表中是否选中

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
