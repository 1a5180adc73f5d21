/*
 * Shows the cache size and the installed version, and asks the server whether a newer version
 * exists. It lets the user clear the cache, log out, open the agreement, privacy and permission
 * pages, and toggle personalized recommendations and youth mode. bindView fills the view fields
 * that initViewData and setListener use, so it must run first. The personalization switch is saved
 * locally only after the server accepts the change; on cancel or failure it is reset from the
 * saved value. Five quick taps on the version row flip the global ServerConfig.DEBUG flag and
 * refresh the debug text.
 */
package cn.cylaro.jrqx.ui.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.app.App;
import cn.cylaro.jrqx.bus.EventBusHelper;
import cn.cylaro.jrqx.bus.event.LogoutRefreshEvent;
import cn.cylaro.jrqx.cache.FileHelper;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.sp.AppSpHelper;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.ServerConfig;
import cn.cylaro.jrqx.http.WebUrlConfig;
import cn.cylaro.jrqx.http.api.AppApi;
import cn.cylaro.jrqx.http.api.UserApi;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.http.parser.RxResultSubscriber;
import cn.cylaro.jrqx.ui.app.activity.CommonWebViewActivity;
import cn.cylaro.jrqx.ui.app.entity.VersionEntity;
import cn.cylaro.jrqx.ui.base.BaseCustomActivity;
import cn.cylaro.jrqx.util.AppUtils;
import cn.cylaro.jrqx.util.DialogUtils;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.widget.FixedSwitcher;

import java.util.HashMap;
import java.util.Map;

public class SettingsActivity extends BaseCustomActivity {

    TextView mTvSize;
    TextView mTvUnLogin;
    TextView mTvVersion;
    TextView mTvDebugInfo;

    TextView mTvUpdate;
    TextView mTvAgreement;
    TextView mTvPermission;
    TextView mTvPrivate;

    LinearLayout mLayoutClear;
    LinearLayout mLayoutVersion;

    FixedSwitcher mPersonalSwitcher;
    private FixedSwitcher mYoungSwitcher;

    /**
     * Sliding window of the last five click times on the version row, oldest first; entries are
     * zero until five clicks have happened.
     */
    long[] mHits = new long[5];

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_settings);
        bindView();
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mTvSize.setText(FileHelper.getCacheSize());
        mTvVersion.setText("V" + AppUtils.getVersionName(context));
        requestVersionTask();
        setDebugInfo();
    }

    @Override
    protected void setListener() {
        mLayoutClear.setOnClickListener(this);
        mTvUnLogin.setOnClickListener(this);
        mTvAgreement.setOnClickListener(this);
        mTvPermission.setOnClickListener(this);
        mTvPrivate.setOnClickListener(this);
        mLayoutVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 500ms 内连续点击 5 次切换调试模式
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                // Each click shifts the window left and records the newest time. The toggle fires
                // when the oldest of the last five is under 500 ms older, so clicks at 1000, 1090,
                // 1180, 1270 and 1360 give 360 and toggle.
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (mHits[mHits.length - 1] - mHits[0] < 500) {
                    // This is a static flag, so the change reaches every reader of
                    // ServerConfig.DEBUG, not only this screen.
                    ServerConfig.DEBUG = !ServerConfig.DEBUG;
                    // Clearing the window stops a sixth quick click from toggling straight back,
                    // because its difference from zero is large.
                    mHits = new long[5];
                    setDebugInfo();
                }
            }
        });

        // Turning the switch off only asks for confirmation, and the server call with type 2 comes
        // after the user confirms. Turning it on sends type 1 right away.
        mPersonalSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    showCloseRcmdDialog();
                } else {
                    doModifyPersonalRcmdTask(1);
                }
            }
        });
        // The switch starts from the saved preference rather than the layout default.
        mPersonalSwitcher.setChecked(AppSpHelper.isPersonalRcmdChecked(),false);

        mYoungSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Youth mode is saved only as a local preference; no server call is made.
                AppSpHelper.setYoungMode(isChecked);
                if(isChecked){
                    ToastUtils.showShort("青少年模式已开启");
                }else{
                    ToastUtils.showShort("青少年模式已关闭");
                }
            }
        });
        mYoungSwitcher.setChecked(AppSpHelper.isYoungModeChecked(),false);
    }

    @Override
    protected void onClickEvent(View view) {
        // Handles clicks for the views registered with this activity in setListener; the version
        // row and the switches have their own listeners.
        switch (view.getId()) {
            case R.id.layout_clear:
                clearCache();
                break;
            case R.id.tv_unlogin:
                showLogoutDialog();
                break;
            case R.id.tv_agreement:
                // Both document links open the shared web view screen with a URL, a title and
                // sharing turned off.
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("url", WebUrlConfig.USER_AGREEMENT);
                intent.putExtra("title", "用户协议");
                intent.putExtra("showShare", false);
                startActivity(intent);
                break;
            case R.id.tv_permission:
                startActivity(PermissionSettingsActivity.class);
                break;
            case R.id.tv_private:
                Intent intent1 = new Intent(context, CommonWebViewActivity.class);
                intent1.putExtra("url", WebUrlConfig.PRIVACY_POLICY);
                intent1.putExtra("title", "隐私政策");
                intent1.putExtra("showShare", false);
                startActivity(intent1);
                break;
        }
    }

    private void requestVersionTask() {
        Map<String, String> paramsMap = new HashMap<>(16);
        // Sends the installed version code. A reply status of 0 is shown as up to date and any
        // other status as an update being available, while a failure leaves the label unchanged.
        paramsMap.put("version", AppUtils.getVersionCode(App.getContext()) + "");
        ApiClient.request(this, ApiFactory.create(AppApi.class).updateApk(paramsMap), new RxModelSubscriber<VersionEntity>() {
            @Override
            protected void onSuccess(VersionEntity versionInfo) {
                if (versionInfo.getStatus() == 0) {
                    mTvUpdate.setText("已是最新版本");
                } else {
                    mTvUpdate.setText("版本该升级啦！");
                }
            }

            @Override
            protected void onFailure(int code, String message) {

            }
        });
    }

    private void setDebugInfo() {
        // Shows the server address, debug code and channel only while DEBUG is on and clears the
        // text otherwise, so it follows each toggle.
        if (ServerConfig.DEBUG) {
            String server = "服务器地址:" + ServerConfig.getServerUrl("");
            String debugVersion = "debug版本号:" + AppUtils.getDebugCode(context);
            String channel = "友盟渠道号:" + AppUtils.getChannel(context);
            mTvDebugInfo.setText(server + "\n\n" + debugVersion + "\n\n" + channel);
        } else {
            mTvDebugInfo.setText("");
        }

    }

    private void clearCache() {
        DialogUtils.showOkCancelDialog(context, "清除缓存", "确定清除缓存吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FileHelper.clearCache();
                // The label is set to a fixed zero value instead of reading the cache size again.
                mTvSize.setText("0KB");
                ToastUtils.showShort("清除缓存成功");
            }
        });
    }

    private void showLogoutDialog() {
        DialogUtils.showOkCancelDialog(context, "提示", "确认退出吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the stored user info, leaves the screen, and then posts a logout event so
                // other subscribers can refresh.
                UserHelper.clearUserInfo();
                SettingsActivity.this.onBackPressed();
                EventBusHelper.sendLogoutRefreshEvent(new LogoutRefreshEvent());
            }
        });
    }

    private void showCloseRcmdDialog(){
        DialogUtils.showAlertDialog(context, "提示", "确定要关闭个性化推荐吗？", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel puts the switch back to the saved value, which nothing in this flow has
                // changed yet.
                mPersonalSwitcher.setChecked(AppSpHelper.isPersonalRcmdChecked(),false);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doModifyPersonalRcmdTask(2);
            }
        });
    }

    /**
     * Type 1 turns personalized recommendations on and type 2 turns them off. Only a successful
     * reply saves the new state locally; a failure resets the switch to the saved state.
     */
    public void doModifyPersonalRcmdTask(final int type) {
        Map<String, String> paramsMap = new HashMap<>(16);
        paramsMap.put("type", type + "");
        ApiClient.requestResult(this, ApiFactory.create(UserApi.class).modifyRecommendStatus(paramsMap), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int status, String response) {
                AppSpHelper.setPersonalRcmd(type == 1);
            }

            @Override
            protected void onFailure(int code, String msg) {
                mPersonalSwitcher.setChecked(AppSpHelper.isPersonalRcmdChecked(),false);
            }
        });
    }

    private void bindView() {
        mTvSize = this.findViewById(R.id.tv_size);
        mLayoutClear = this.findViewById(R.id.layout_clear);
        mTvUnLogin = this.findViewById(R.id.tv_unlogin);
        mTvVersion = this.findViewById(R.id.tv_version);
        mTvDebugInfo = this.findViewById(R.id.tv_debug_info);
        mLayoutVersion = this.findViewById(R.id.layout_version);
        mTvUpdate = this.findViewById(R.id.tv_update);
        mTvAgreement = this.findViewById(R.id.tv_agreement);
        mTvPermission = this.findViewById(R.id.tv_permission);
        mTvPrivate = this.findViewById(R.id.tv_private);
        mPersonalSwitcher = this.findViewById(R.id.personalSwitcher);
        mYoungSwitcher = this.findViewById(R.id.youngSwitcher);
    }
}
