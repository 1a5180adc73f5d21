// Stand-in for MagicIndicator's PositionData: where one title sits inside the navigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * 标题的位置（mContent* 为文字部分）
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int contentWidth() {
        return mContentRight - mContentLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
