/*
 * Maps taps in a login dialog's item list to platform logins. Positions 1, 2 and 3 start WeChat,
 * QQ and Weibo login through MobLoginUtil with the given result listener, and every handled
 * position closes the dialog.
 */
package cn.cylaro.jrqx.widget.share.listener;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.cylaro.jrqx.widget.share.MobLoginUtil;

public class OnLoginItemClickListener implements AdapterView.OnItemClickListener {

    private Context context;
    private Dialog dialog;
    private BaseLoginResultListener listener;

    public OnLoginItemClickListener(Context context, Dialog dialog, BaseLoginResultListener listener) {
        this.context = context;
        this.dialog = dialog;
        this.listener = listener;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cases follow LoginDialogAdapter's icon order; position 0 only closes the dialog, and
        // positions past 3 do nothing.
        switch (position) {
            case 0:

                dialog.dismiss();
                break;
            case 1:
                MobLoginUtil.loginByWechat(listener);
                dialog.dismiss();
                break;
            case 2:

                // For QQ the dialog closes before login starts; the other two start login first.
                dialog.dismiss();
                MobLoginUtil.loginByQQ(listener);
                break;
            case 3:
                MobLoginUtil.loginBySina(listener);
                dialog.dismiss();
                break;
        }
    }

}
