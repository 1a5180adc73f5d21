/*
 * Mutable pair of an index letter and how many brands fall under it, built through setters rather
 * than a constructor.
 */
package cn.cylaro.jrqx.ui.publish.entity;

/**
 * 品牌字母分组：字母及该组品牌数
 */
public class LetterGroupInfo {
    private String brand_AZ;
    private int count;

    public String getBrand_AZ() {
        return brand_AZ;
    }

    public void setBrand_AZ(String brand_AZ) {
        this.brand_AZ = brand_AZ;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
