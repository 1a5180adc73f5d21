package cn.cylaro.jrqx.ui.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.bus.EventBusHelper;
import cn.cylaro.jrqx.bus.event.LogoutRefreshEvent;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.ui.base.SimpleBaseActivity;

/**
 * function:注销成功
 */
public class UnRegisterSuccessActivity extends SimpleBaseActivity {

    //<editor-fold desc="-- 字段 --">

    TextView mTvNext;

    //</editor-fold>

    //<editor-fold desc="-- 视图初始化 --">

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_unregister_success);
        bindView();
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        super.initViewData(savedInstanceState);
        titleBar.setTitle("注销帐号");
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvNext.setOnClickListener(this);
    }

    //</editor-fold>

    //<editor-fold desc="-- 点击事件 --">

    @Override
    protected void onClickEvent(View v) {
        super.onClickEvent(v);

        switch (v.getId()) {
            case R.id.tv_next:
                onExit();
                break;
            default:
                break;
        }
    }

    //</editor-fold>

    //<editor-fold desc="-- 私有方法 --">

    @Override
    public void onBackPressed() {
        // Back also runs onExit, so the user info is cleared and the refresh event sent whichever
        // way this screen is left.
        onExit();
        super.onBackPressed();
    }

    private void onExit() {
        // Clearing runs before the event is sent, so handlers of LogoutRefreshEvent already find
        // the user info cleared. RESULT_OK closes the screens that opened this one.
        UserHelper.clearUserInfo();
        EventBusHelper.sendLogoutRefreshEvent(new LogoutRefreshEvent());
        setResult(RESULT_OK);
        finishActivity();
    }

    private void bindView() {
        mTvNext = findViewById(R.id.tv_next);
    }

    //</editor-fold>
}
