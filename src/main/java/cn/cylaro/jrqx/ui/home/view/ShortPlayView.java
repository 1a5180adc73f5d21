/*
 * A play/pause indicator that replaces the library view's own drawing with a single play icon. The
 * icon appears only in the paused state and, when the magnify XML attribute is set, is scaled up
 * by the ratio of 52dp to 44dp.
 */
package cn.cylaro.jrqx.ui.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.util.DisplayUtils;

import moe.codeest.enviews.ENPlayView;

public class ShortPlayView extends ENPlayView {

    private boolean magnify = false;//是否需要放大

    public ShortPlayView(Context context) {
        super(context);
    }

    public ShortPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomPlayView);
        // Only this constructor reads it; views built in code keep magnify false.
        magnify = array.getBoolean(R.styleable.CustomPlayView_magnify, false);
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clearing the whole canvas after super.onDraw erases what the parent drew, so in any
        // state other than paused this view shows nothing.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        if (getCurrentState() == STATE_PAUSE) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_video_play);
            if (magnify) {
                Matrix matrix = new Matrix();
                // The factor is 52/44, about 1.18, on both axes around the origin, so the enlarged
                // icon still starts at the top-left corner.
                matrix.postScale((float)DisplayUtils.dp2px(52) / DisplayUtils.dp2px(44),
                        (float)DisplayUtils.dp2px(52) / DisplayUtils.dp2px(44));
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
                canvas.drawBitmap(bitmap, 0, 0, new Paint());
            }else {
                canvas.drawBitmap(bitmap, 0, 0, new Paint());
            }
        }
    }
}
