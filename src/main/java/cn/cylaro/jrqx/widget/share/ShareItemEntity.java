/*
 * Name, image resource and type code of one share panel entry, set in the constructor and only
 * read afterwards.
 */
package cn.cylaro.jrqx.widget.share;

/**
 * 分享面板的一项
 */
public class ShareItemEntity {
    private String name;
    private int imgRes;
    private int type;//点击类型，见 OnSimpleShareItemClickListener

    public ShareItemEntity(String name, int imgRes, int type) {
        this.name = name;
        this.imgRes = imgRes;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getImgRes() {
        return imgRes;
    }

    public int getType() {
        return type;
    }
}
