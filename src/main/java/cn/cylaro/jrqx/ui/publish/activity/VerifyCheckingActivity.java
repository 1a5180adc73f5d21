/*
 * Shows a static screen titled 申请认证, and the back key closes it through finishActivity.
 */
package cn.cylaro.jrqx.ui.publish.activity;

import android.os.Bundle;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.base.SimpleBaseActivity;

/**
 * 申请认证
 */
public class VerifyCheckingActivity extends SimpleBaseActivity {
    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_verify_checking);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("申请认证");
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }
}
