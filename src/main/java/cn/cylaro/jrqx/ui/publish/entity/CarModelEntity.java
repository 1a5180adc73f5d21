/*
 * Holds one car model entry: identifiers, display name, picture, a price kept as text, a numeric
 * fuel-type code and a count. getFuelTypeStr turns the code into a Chinese label.
 */
package cn.cylaro.jrqx.ui.publish.entity;

/**
 * 车型实体
 */
public class CarModelEntity {

    private String modelId;//车型id
    private String modelName;//车型名
    private String modelPic;//车型图
    /**
     * Free text rather than a number; CarSelectModelAdapter styles it differently when it contains
     * 暂无.
     */
    private String price;//价格
    private int fuelType;//燃料类型
    private int num;//数量

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelPic() {
        return modelPic;
    }

    public void setModelPic(String modelPic) {
        this.modelPic = modelPic;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getFuelType() {
        return fuelType;
    }

    public void setFuelType(int fuelType) {
        this.fuelType = fuelType;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Maps codes 1 to 5 to pure electric, plug-in hybrid, petrol-electric hybrid, petrol and
     * diesel labels. Any other code, including the default 0, gives an empty string.
     */
    public String getFuelTypeStr(){
        String str = "";
        switch (this.fuelType){
            case 1:
                str = "纯电动";
                break;
            case 2:
                str = "插电混动";
                break;
            case 3:
                str = "油电混动";
                break;
            case 4:
                str = "汽油";
                break;
            case 5:
                str = "柴油";
                break;
        }
        return str;
    }
}
