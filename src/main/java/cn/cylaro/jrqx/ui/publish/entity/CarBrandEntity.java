/*
 * Read-only car brand with id, name, logo and an ordering string whose first letter is the brand's
 * index group, the letter LetterGroupInfo counts by.
 */
package cn.cylaro.jrqx.ui.publish.entity;

/**
 * 品牌实体
 */
public class CarBrandEntity {
    private String brandId;
    private String brandName;
    private String brandLogo;
    private String brandOrder;//排序字母，首字母即分组

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public String getBrandOrder() {
        return brandOrder;
    }
}
