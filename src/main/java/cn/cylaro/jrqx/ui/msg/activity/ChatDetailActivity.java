/*
 * Shows the private-message conversation with one author, whose id and name arrive as intent
 * extras, and lets the user send new messages. The refresh layout is set to neither pull-refresh
 * nor load more, so the list is reloaded only by code: once at start, after each successful send,
 * and every ten seconds from a Timer. Each load asks for page 1 of the chat list and, when
 * messages exist, scrolls to the last one. The timer and its task are cancelled in onDestroy.
 */
package cn.cylaro.jrqx.ui.msg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.ParameterUtils;
import cn.cylaro.jrqx.http.api.HomeApi;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.http.parser.RxResultSubscriber;
import cn.cylaro.jrqx.ui.base.BaseRecyclerViewActivity;
import cn.cylaro.jrqx.ui.me.activity.ReportActivity;
import cn.cylaro.jrqx.ui.msg.adapter.ChatListAdapter;
import cn.cylaro.jrqx.ui.msg.entity.PrivateLetterEntity;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.widget.refresh.bean.EmptyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 聊天记录的详情页
 */
public class ChatDetailActivity extends BaseRecyclerViewActivity {
    /**
     * 作者信息
     */
    private String authorId, authorName;
    //输入框
    EditText etContent;
    //发送按钮
    TextView tvSend;
    /**
     * Given to the adapter and refresh layout in initViewData; each load refills it through the
     * layout.
     */
    private List<PrivateLetterEntity> dataList = new ArrayList<>();
    private ChatListAdapter mAdapter;
    private Timer timer;
    private TimerTask timerTask;

    @Override
    protected void onActivityCreated() {
        mImmersionBar.statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)
                .init();

        setContentView(R.layout.activity_chat_detail);
        // Bound right after setContentView so the base-class fields used in initViewData point at
        // this layout's views.
        mRecyclerView = findViewById(R.id.recyclerView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        etContent = findViewById(R.id.et_content);
        tvSend = findViewById(R.id.tv_send);

    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (null != intent) {
            authorId = intent.getStringExtra("authorId");
            authorName = intent.getStringExtra("authorName");
        }
        // If the name extra is absent the title shows empty, since TextView treats null text as
        // empty.
        titleBar.getTvLeft().setText(authorName);
        titleBar.setRightIcon(R.mipmap.ic_title_report);
        mAdapter = new ChatListAdapter(context, dataList);
        EmptyBean emptyBean = new EmptyBean().setEmptyDesc("暂无聊天内容");
        mRefreshLayout.register(dataList, mAdapter, emptyBean);
        // Page 1 start, no load-more and no pull refresh: the whole conversation comes from a
        // single request.
        mRefreshLayout.setStartPageNum(1);
        mRefreshLayout.setNeverLoadMore(true);
        mRefreshLayout.setEnableRefresh(false);
        requestDataListTask();
        // Started after the first request, so the first automatic reload comes ten seconds later.
        requestTimer();
    }


    @Override
    protected void setListener() {
        tvSend.setOnClickListener(this);
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The method returns true for every action id, so the keyboard's default handling
                // never runs, and only the send action triggers sendMsgTask.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMsgTask();
                }
                return true;
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                sendMsgTask();
                break;
        }
    }

    @Override
    protected void requestDataListTask() {
        Map<String, String> map = new HashMap<>(16);
        map.put("otherId", authorId);
        // Always page 1, independent of the refresh layout's page counter.
        map.put("page", "" + 1);
        ParameterUtils.filterParameter(map);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getChatList(map),
                new RxModelSubscriber<List<PrivateLetterEntity>>() {
                    @Override
                    protected void onSuccess(List<PrivateLetterEntity> data) {
                        mRefreshLayout.onRefreshSuccess(data);
                        // Checked after onRefreshSuccess has filled the list; an empty
                        // conversation skips the scroll, which would otherwise target position -1.
                        if (dataList.size() > 0) {
                            mRecyclerView.scrollToPosition(dataList.size() - 1);
                        }
                    }

                    @Override
                    protected void onFailure(int errCode, String msg) {
                        mRefreshLayout.onRefreshFailure(errCode);
                    }
                });
    }

    /**
     * 定时刷新消息
     */
    private void requestTimer() {
        // A new Timer each call; it is called only once, from initViewData.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mRefreshLayout.setStartPageNum(1);
                requestDataListTask();
            }
        };
        // Delay and period are both 10000 ms, so reloads happen 10 s after start and every 10 s
        // after that.
        timer.schedule(timerTask, 10000, 10000);
    }

    /**
     * 发送消息
     */
    private void sendMsgTask() {
        Map<String, String> map = new HashMap<>(16);
        // Trimmed first, so input of only spaces counts as empty and shows a prompt instead of
        // sending.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入消息内容");
            return;
        }
        map.put("otherId", authorId);
        map.put("content", content);
        ApiClient.requestResult(this, ApiFactory.create(HomeApi.class).sendLetter(map),
                new RxResultSubscriber() {
                    @Override
                    protected void onSuccess(int code, String msg) {
                        // Cleared only on success, so a failed send keeps the typed text for a
                        // retry.
                        etContent.setText("");
                        mRefreshLayout.setStartPageNum(1);
                        // Reloads from page 1 so the sent message appears without waiting for the
                        // next timer tick.
                        requestDataListTask();
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard if it is showing; a hidden one stays hidden.
                        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                    }

                    @Override
                    protected void onFailure(int errCode, String msg) {
                        ToastUtils.showShort("发送失败，请重试");
                    }
                });
    }

    @Override
    protected void onRightClick() {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("authorId", authorId);
        intent.putExtra("authorName", authorName);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timer.cancel discards every scheduled run, so no further reload is started after the
        // activity is destroyed.
        if (null != timerTask) {
            timerTask.cancel();
        }
        if (null != timer) {
            timer.cancel();
        }
    }

}
