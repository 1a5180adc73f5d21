package cn.cylaro.jrqx.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Follow button of the fans list: "回关" (follow back), selected "互相关注" (mutual).
 */
public class FansFollowButton extends FollowButton {

    public FansFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs, "回关", "互相关注");
    }
}
