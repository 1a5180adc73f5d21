/*
 * Forms the first step of account cancellation. The next button opens step two for a result. When
 * step two returns RESULT_OK, this screen also returns RESULT_OK and finishes, so a completed
 * cancellation closes the chain of screens.
 */
package cn.cylaro.jrqx.ui.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.base.SimpleBaseActivity;

public class UnRegisterStep1Activity  extends SimpleBaseActivity {
    TextView mTvNext;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_unregister_step1);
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

    @Override
    protected void onClickEvent(View view) {
        super.onClickEvent(view);
        switch (view.getId()) {
            case R.id.tv_next:
                Intent intent = new Intent(context, UnRegisterStep2Activity.class);
                // 4132 is the request code that onActivityResult matches.
                startActivityForResult(intent, 4132);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注销成功：逐级关闭
        if (requestCode == 4132 && resultCode == RESULT_OK) {
            // Passes the success up to whatever started this screen. Backing out of step two, or
            // any other result, leaves this screen open.
            setResult(RESULT_OK);
            finish();
        }
    }

    private void bindView() {
        mTvNext = this.findViewById(R.id.tv_next);
    }
}
