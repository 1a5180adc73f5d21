/*
 * Describes one on-site service order: contact, address with coordinates, appointment, fault and
 * vehicle data, photos, assigned technician and status. Only getters exist; getStatusStr turns the
 * numeric status into the label shown for it.
 */
package cn.cylaro.jrqx.ui.home.entity;

/**
 * 上门服务订单
 */
public class DoorServiceEntity {
    private String id;
    private String name;//联系人
    private String phone;
    private String address;
    private double latitude;
    private double longitude;
    private String appointTime;//预约时间
    private String content;//故障描述
    private String created_at;//下单时间
    private String faultName;
    private String modelName;
    private String licence;//车牌号
    private String[] imgs;
    private int status;//1 待接单 2 已接单 3 已完成
    private String technician;
    private String technicianPhone;
    private String technicianId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAppointTime() {
        return appointTime;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getFaultName() {
        return faultName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getLicence() {
        return licence;
    }

    /**
     * Returns the array itself, so changing an element changes this order; it is null if never
     * filled.
     */
    public String[] getImgs() {
        return imgs;
    }

    public int getStatus() {
        return status;
    }

    public String getTechnician() {
        return technician;
    }

    public String getTechnicianPhone() {
        return technicianPhone;
    }

    public String getTechnicianId() {
        return technicianId;
    }

    /**
     * Maps 1 to pending, 2 to accepted and 3 to completed; e.g. status 2 gives 已接单.
     */
    public String getStatusStr() {
        switch (status) {
            case 1:
                return "待接单";
            case 2:
                return "已接单";
            case 3:
                return "已完成";
            // Any other value, including the default 0 of an unfilled field, gives an empty label
            // rather than an error.
            default:
                return "";
        }
    }
}
