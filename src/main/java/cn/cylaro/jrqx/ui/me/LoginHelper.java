/*
 * Opens the login screen, first placing the listener in a static field of LoginActivity so that
 * the activity can report the login result.
 */
package cn.cylaro.jrqx.ui.me;

import android.content.Context;
import android.content.Intent;

import cn.cylaro.jrqx.ui.me.activity.LoginActivity;
import cn.cylaro.jrqx.widget.share.listener.BaseLoginResultListener;

public class LoginHelper {
    public static void openLogin(Context context,BaseLoginResultListener listener){
        LoginActivity.listener = listener;
        Intent intent = new Intent(context,LoginActivity.class);
        context.startActivity(intent);
    }

}
