package cn.cylaro.jrqx.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds the app's toasts (through ToastUtils, which sets gravity, shows them and swallows any
 * exception from showing).
 */
public class ToastCompat {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }
}
