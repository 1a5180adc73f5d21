/*
 * A frame layout whose only content is the view_video_thumb layout, which every constructor
 * inflates into it through init, so it gets the same children whether built from code or from XML.
 */
package cn.cylaro.jrqx.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.cylaro.jrqx.R;

public class VideoThumbView extends FrameLayout {

    public VideoThumbView(Context context) {
        super(context);
        init(context);
    }

    public VideoThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_video_thumb, this);
    }

}
