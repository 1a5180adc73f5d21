/*
 * Lets the user pick one reason for closing the account and then sends it to the server. A tap on
 * a list row leaves at most that one reason checked and turns the next button on or off. The last
 * reason opens a free-text box whose text watcher controls the button. After the user confirms in
 * a dialog, doUnregisterTask posts the reason and opens the success screen for a result. When that
 * screen returns RESULT_OK, this screen closes too.
 */
package cn.cylaro.jrqx.ui.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.UserApi;
import cn.cylaro.jrqx.http.parser.RxResultSubscriber;
import cn.cylaro.jrqx.ui.app.listener.OnTextChangeListener;
import cn.cylaro.jrqx.ui.base.SimpleBaseActivity;
import cn.cylaro.jrqx.ui.me.adapter.UnregisterReasonAdapter;
import cn.cylaro.jrqx.ui.me.entity.UnregisterReason;
import cn.cylaro.jrqx.util.DialogUtils;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.widget.AdjustListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * function:注销第二步（填写理由）
 */
public class UnRegisterStep2Activity extends SimpleBaseActivity {

    //<editor-fold desc="-- 字段 --">

    private List<UnregisterReason> dataList = getReasonList();
    /**
     * Built over dataList in initViewData. It must be told of every checked-state change so the
     * rows redraw.
     */
    private UnregisterReasonAdapter mAdapter;

    TextView mTvNext;
    AdjustListView mListView;
    RelativeLayout mLayoutOther;
    EditText mEtContent;
    TextView mTvTextNum;

    //</editor-fold>

    //<editor-fold desc="-- 视图初始化 --">

    @Override
    protected void onActivityCreated() {
        // The layout must be set before bindView, because findViewById looks only in the current
        // content view.
        setContentView(R.layout.activity_unregister_step2);
        bindView();
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("注销帐号");

        mAdapter = new UnregisterReasonAdapter(context, dataList);
        mListView.setAdapter(mAdapter);

        // Rows behave as single-choice with toggle. For example, with row 2 checked, tapping row 5
        // unchecks row 2, checks row 5 and enables next. Tapping row 5 again unchecks it and
        // disables next.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (i != position) {
                        dataList.get(i).setChecked(false);
                    } else {
                        UnregisterReason reason = dataList.get(position);
                        reason.setChecked(!reason.isChecked());
                        if (reason.isChecked()) {
                            mTvNext.setEnabled(true);
                            mTvNext.setAlpha(1);
                        } else {
                            mTvNext.setEnabled(false);
                            mTvNext.setAlpha(0.5f);
                        }
                    }
                }
                if (dataList.get(dataList.size() - 1).isChecked()) {
                    mLayoutOther.setVisibility(View.VISIBLE);
                    mEtContent.setText("");
                } else {
                    mLayoutOther.setVisibility(View.GONE);
                }
                // The loop above only changes the model objects, so the list redraws its check
                // marks only after this call.
                mAdapter.notifyDataSetChanged();
            }
        });

        // Once the free-text box is shown, the button state follows its text rather than the row
        // selection.
        mEtContent.addTextChangedListener(new OnTextChangeListener(){
            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.length()>0){
                    mTvNext.setEnabled(true);
                    mTvNext.setAlpha(1);
                }else{
                    mTvNext.setEnabled(false);
                    mTvNext.setAlpha(0.5f);
                }
            }
        });

        // The button starts off because no reason is checked yet.
        mTvNext.setEnabled(false);
        mTvNext.setAlpha(0.5f);
    }

    @Override
    protected void setListener() {
        super.setListener();

        // Clicks reach onClickEvent through the base activity.
        mTvNext.setOnClickListener(this);

        mEtContent.addTextChangedListener(new OnTextChangeListener(){
            @Override
            public void afterTextChanged(Editable editable) {
                // Only displays the count against 100 and does not itself stop longer input.
                mTvTextNum.setText(editable.length() + "/100");
            }
        });
    }

    //</editor-fold>

    //<editor-fold desc="-- 点击事件 --">

    @Override
    protected void onClickEvent(View v) {
        super.onClickEvent(v);

        switch (v.getId()) {
            case R.id.tv_next:
                // Only the confirm button has a handler, so cancelling just closes the dialog.
                DialogUtils.showAlertDialog(context
                        , "确定注销帐号吗？", "注销后您的所有信息将被彻底清除",
                        "考虑考虑", "确定", null , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The result is the checked preset's text, or the trimmed box text
                                // when the last row is checked. It stays an empty string if
                                // nothing is checked.
                                String reason = "";
                                for (int i = 0; i < dataList.size(); i++) {
                                    UnregisterReason item = dataList.get(i);
                                    if(item.isChecked()){
                                        if(i != dataList.size()-1){
                                            reason = item.getText();
                                        }else{
                                            reason = mEtContent.getText().toString().trim();
                                        }
                                    }
                                }
                                doUnregisterTask(reason);
                            }
                        });
                break;
            default:
                break;
        }
    }

    //</editor-fold>

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注销成功：逐级关闭
        if (requestCode == 4132 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    //<editor-fold desc="-- 接口调用 --">

    public void doUnregisterTask(String reason) {
        // Request body with a single "reason" entry.
        HashMap<String, String> map = new HashMap<>(16);
        map.put("reason", reason);

        // On success the success screen is opened with request code 4132, and its RESULT_OK is
        // handled in onActivityResult. On failure only the server message is shown and this screen
        // stays open.
        ApiClient.requestResult(this
                , ApiFactory.create(UserApi.class).unregister(map)
                , new RxResultSubscriber() {
                    @Override
                    protected void onSuccess(int code, String message) {
                        Intent intent = new Intent(context, UnRegisterSuccessActivity.class);
                        startActivityForResult(intent, 4132);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        ToastUtils.showShort(message);
                    }
                });
    }

    //</editor-fold>

    //<editor-fold desc="-- 私有方法 --">

    private List<UnregisterReason> getReasonList(){
        // The order matters: the last entry must stay the free-text reason, because the click
        // handler and the submit loop both treat index size-1 as "other".
        List<UnregisterReason> list = new ArrayList<>();
        list.add(new UnregisterReason("需要解绑手机号、邮箱",false));
        list.add(new UnregisterReason("注销后重新注册新账号",false));
        list.add(new UnregisterReason("多余账号，不会再使用",false));
        list.add(new UnregisterReason("考虑到安全和隐私问题",false));
        list.add(new UnregisterReason("账号不是自己注册的",false));
        list.add(new UnregisterReason("感觉内容质量不佳",false));
        list.add(new UnregisterReason("对产品内容形式不感兴趣",false));
        list.add(new UnregisterReason("其他（请注明原因）",false));
        return list;
    }

    /**
     * Called right after setContentView. Every other method uses these fields, so it must run
     * first.
     */
    private void bindView() {
        mTvNext = findViewById(R.id.tv_next);
        mListView = findViewById(R.id.listView);
        mLayoutOther = findViewById(R.id.layout_other);
        mEtContent = findViewById(R.id.et_content);
        mTvTextNum = findViewById(R.id.tv_text_num);
    }

    //</editor-fold>
}
