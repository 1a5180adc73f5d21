/*
 * Models a collapsible list of car styles as three nested levels. data holds year entries, each
 * year holds named type groups, and each group holds CarStyleInfo entries with price, engine,
 * fuel, seating and emission details. Every level is Serializable with public fields, so the whole
 * tree can be passed as one object and filled directly or through the getters. CarStyleInfo uses
 * sid alone for equality and flags two emission standards.
 */
package cn.cylaro.jrqx.ui.publish.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 车款折叠列表
 *
 */
public class CarStyleListBean implements Serializable {
    /**
     * Only the outer class fixes its serial version. The nested classes declare none, so Java
     * serialization computes theirs from each class's structure.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Top level of the tree, one entry per year.
     */
    public List<CarStyleYear> data;

    public static class CarStyleYear implements Serializable {
        /**
         * Label of the year entry; value holds its type groups in order.
         */
        public String name;
        public List<CarStyleTypeGroup> value;
    }

    public static class CarStyleTypeGroup implements Serializable {
        /**
         * Label of the group; value holds its car styles.
         */
        public String name;
        public List<CarStyleInfo> value;
    }

    public static class CarStyleInfo implements Serializable {

        public String model_id;
        public String sid;
        public String model_name;
        public String motor;
        public String name;
        public String refer_price;
        public String official_price;
        public String year;
        public String oil;
        public String seetnum;
        /**
         * Held alongside the text seetnum, as price is alongside refer_price. Nothing here
         * converts between them, so each must be filled on its own.
         */
        public int seetnumint;
        public int price;
        public float oilNum;
        public String empty;
        public String envirStandard;//环保等级
        public int fuelType;//燃料类型
        public String endurance;//续航
        /**
         * Unlike the other fields it is private, so it is reached only through getLivePrice and
         * setLivePrice.
         */
        private String livePrice;

        public String getOfficial_price() {
            return official_price;
        }

        public void setOfficial_price(String official_price) {
            this.official_price = official_price;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getMotor() {
            return motor;
        }

        public void setMotor(String motor) {
            this.motor = motor;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRefer_price() {
            return refer_price;
        }

        public void setRefer_price(String refer_price) {
            this.refer_price = refer_price;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getOil() {
            return oil;
        }

        public void setOil(String oil) {
            this.oil = oil;
        }

        public String getSeetnum() {
            return seetnum;
        }

        public void setSeetnum(String seetnum) {
            this.seetnum = seetnum;
        }

        public int getSeetnumint() {
            return seetnumint;
        }

        public void setSeetnumint(int seetnumint) {
            this.seetnumint = seetnumint;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getModel_id() {
            return model_id;
        }

        public void setModel_id(String model_id) {
            this.model_id = model_id;
        }

        public String getModel_name() {
            return model_name;
        }

        public void setModel_name(String model_name) {
            this.model_name = model_name;
        }

        public float getOilNum() {
            return oilNum;
        }

        public void setOilNum(float oilNum) {
            this.oilNum = oilNum;
        }

        public String getEmpty() {
            return empty;
        }

        public void setEmpty(String empty) {
            this.empty = empty;
        }

        public String getEnvirStandard() {
            return envirStandard;
        }

        public void setEnvirStandard(String envirStandard) {
            this.envirStandard = envirStandard;
        }

        public int getFuelType() {
            return fuelType;
        }

        public void setFuelType(int fuelType) {
            this.fuelType = fuelType;
        }

        public String getEndurance() {
            return endurance;
        }

        public void setEndurance(String endurance) {
            this.endurance = endurance;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof CarStyleInfo) {
                CarStyleInfo carInfo = (CarStyleInfo) obj;
                // Only sid is compared, so two entries with the same sid are equal whatever their
                // other fields hold. this.sid is dereferenced, so it must be non-null, and any
                // argument that is not a CarStyleInfo gives false.
                return this.sid.equals(carInfo.sid);
            } else
                return false;
        }

        /**
         是否是国五
         */
        public boolean isFiveLevel() {
            // TextUtils.equals accepts null, so a missing envirStandard gives false. The match is
            // exact, with no trimming.
            return TextUtils.equals("国五", envirStandard);
        }

        /**
         是否是国六
         */
        public boolean isSixLevel() {
            // Uses the same exact match as isFiveLevel, so an entry can never be both.
            return TextUtils.equals("国六", envirStandard);
        }

        public String getLivePrice() {
            return livePrice;
        }

        public void setLivePrice(String livePrice) {
            this.livePrice = livePrice;
        }
    }
}
