/*
 * Logs a user in with a mobile number and an SMS code. Typing in either field reruns checkInput,
 * which enables the submit button only for a valid number with a non-blank code. Requesting a code
 * validates the number and, on success, starts a 60-second countdown driven by mRunnable on
 * mHandler. Submitting also requires the agreement icon to be selected. A successful login stores
 * the user, finishes with RESULT_OK, posts a LoginRefreshEvent and calls the static listener once.
 */
package cn.cylaro.jrqx.ui.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.bus.EventBusHelper;
import cn.cylaro.jrqx.bus.event.LoginRefreshEvent;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.WebUrlConfig;
import cn.cylaro.jrqx.http.api.UserApi;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.http.parser.RxResultSubscriber;
import cn.cylaro.jrqx.ui.app.activity.CommonWebViewActivity;
import cn.cylaro.jrqx.ui.app.listener.OnTextChangeListener;
import cn.cylaro.jrqx.ui.base.BaseCustomActivity;
import cn.cylaro.jrqx.util.StringUtils;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.widget.ClearAbleEditText;
import cn.cylaro.jrqx.widget.share.listener.BaseLoginResultListener;

import java.util.HashMap;

/**
 * 用户登录
 */
public class LoginActivity extends BaseCustomActivity {

    /**
     * Optional one-shot callback set from outside; it is invoked after a successful login and then
     * cleared, so a later login does not fire it again.
     */
    public static BaseLoginResultListener listener;

    ClearAbleEditText mEtMobile;
    ClearAbleEditText mEtVerifyCode;
    TextView mTvGetVerifyCode;
    Button mBtSubmit;
    TextView tvUserBook;
    TextView tvUserPrivate;
    /**
     * Its selected state is the only record of whether the terms were accepted.
     */
    ImageView ivAgree;



    /**
     * Last trimmed number read from the mobile field; updated by the text watcher, getIdentifyCode
     * and checkInput, and read when the countdown ends.
     */
    private String phoneNumber;
    /**
     * Seconds left on the resend countdown; reset to 60 each time a code is sent successfully.
     */
    private int countTime = 60;
    Handler mHandler = new Handler();
    /**
     * Each run decrements first and re-posts itself after 1000 ms while time remains, so starting
     * from 60 the label shows 59 down to 1; at 0 it stops re-posting and restores the fields.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            countTime--;
            if (countTime > 0) {
                mHandler.postDelayed(this, 1000);

                mEtMobile.clearFocus();
                mEtMobile.setEnabled(false);
                mTvGetVerifyCode.setText("(" + countTime + ")秒后重新获取");
                mTvGetVerifyCode.setEnabled(false);
            } else {
                mEtMobile.setEnabled(true);
                mTvGetVerifyCode.setEnabled(true);
                mTvGetVerifyCode.setText("获取验证码");
                // Overrides the enable just above: the button ends up enabled only if the current
                // number has at least 6 characters. phoneNumber is non-null here because
                // getIdentifyCode set it before the request.
                if (phoneNumber.length() >= 6) {
                    mTvGetVerifyCode.setEnabled(true);
                } else {
                    mTvGetVerifyCode.setEnabled(false);
                }
            }
        }
    };

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_code_login);
        // Binding right after setContentView sets the view fields before the other methods of this
        // class use them.
        bindView();
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("登录");
        mEtMobile.setHint("请输入手机号");
        // Sets the submit button's starting state from whatever the fields hold.
        changeSubmitButtonStatus();
    }

    @Override
    protected void setListener() {
        mTvGetVerifyCode.setOnClickListener(this);
        mBtSubmit.setOnClickListener(this);
        tvUserBook.setOnClickListener(this);
        tvUserPrivate.setOnClickListener(this);
        ivAgree.setOnClickListener(this);

        mEtMobile.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                phoneNumber = mEtMobile.getText().toString().trim();
                changeSubmitButtonStatus();
            }
        });
        mEtVerifyCode.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                changeSubmitButtonStatus();
            }
        });

    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_agree:
                //同意服务条款
                ivAgree.setSelected(!ivAgree.isSelected());
                break;
            // 获取验证码
            case R.id.tv_get_verify_code:
                getIdentifyCode();
                break;
            // 登录
            case R.id.bt_submit:
                // A failed checkInput stays silent because the button is normally disabled in that
                // case; only missing acceptance gets a toast.
                if (checkInput()) {
                    if (!ivAgree.isSelected()){
                        ToastUtils.showShort("请同意服务条款");
                        return;
                    }
                    doCodeLoginTask(mEtMobile.getText().toString().trim());
                }
                break;
            case R.id.tv_user_book:
                // Both document links open CommonWebViewActivity with a title, the configured URL
                // and sharing turned off.
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                String url = WebUrlConfig.USER_AGREEMENT;
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", url);
                intent.putExtra("showShare", false);
                context.startActivity(intent);
                break;
            case R.id.tv_user_private:
                Intent pIntent = new Intent(context, CommonWebViewActivity.class);
                String pUrl = WebUrlConfig.PRIVACY_POLICY;
                pIntent.putExtra("title", "隐私政策");
                pIntent.putExtra("url", pUrl);
                pIntent.putExtra("showShare", false);
                context.startActivity(pIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void requestVerifyCodeTask(String phone) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("phone", phone);
        // Disabled before the request so repeated taps cannot send several codes; failure
        // re-enables it, while success hands control to the countdown.
        mTvGetVerifyCode.setEnabled(false);
        ApiClient.requestResult(ApiFactory.create(UserApi.class).getSmsCode(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String data) {
                ToastUtils.showShort("发送验证码成功!");
                countTime = 60;
                // post runs the countdown at once, so the first tick happens immediately and shows
                // 59.
                mHandler.post(mRunnable);
            }

            @Override
            protected void onFailure(int code, String message) {
                mTvGetVerifyCode.setEnabled(true);
                // Shows the server's message, or a fallback when that message is empty.
                ToastUtils.showShort(TextUtils.isEmpty(message) ? "请重新获取" : message);
            }
        });
    }

    /**
     * 登录
     */
    private void doCodeLoginTask(String phone) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("phone", phone);
        params.put("code", mEtVerifyCode.getText().toString().trim());
        ApiClient.request(this, ApiFactory.create(UserApi.class).codeLogin(params), new RxModelSubscriber<UserInfoEntity>() {
            @Override
            protected void onSuccess(UserInfoEntity data) {
                // User info is saved before the result, the finish and the refresh event, so
                // anything reacting to them already finds the saved user.
                UserHelper.saveUserInfo(data);
                openUserLogin();
                ToastUtils.showShort("登录成功!");
                EventBusHelper.sendLoginRefreshEvent(new LoginRefreshEvent());
                if (listener != null) {
                    listener.onSuccess();
                    listener = null;
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
            }
        });
    }

    /*
     * 获取验证码
     */
    private void getIdentifyCode() {
        // Empty and malformed numbers get separate prompts; only a number accepted by
        // StringUtils.isMobile triggers the SMS request.
        phoneNumber = mEtMobile.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShort("请输入手机号");
        } else if (!StringUtils.isMobile(phoneNumber)) {
            ToastUtils.showShort("请输入正确的手机号");
        } else {
            requestVerifyCodeTask(phoneNumber);
        }
    }


    /**
     * 检查输入
     */
    private boolean checkInput() {
        // Also refreshes phoneNumber as a side effect; returns true only for a number accepted by
        // StringUtils.isMobile together with a non-blank code.
        phoneNumber = mEtMobile.getText().toString().trim();
        if (!StringUtils.isMobile(phoneNumber)) {
            return false;
        }
        return !TextUtils.isEmpty(mEtVerifyCode.getText().toString().trim());
    }

    /**
     * 改变提交按钮状态
     */
    private void changeSubmitButtonStatus() {
        // Runs on every change in either field, so the button tracks the input continuously.
        if (checkInput()) {
            mBtSubmit.setEnabled(true);
        } else {
            mBtSubmit.setEnabled(false);
        }
    }

    private void openUserLogin() {
        // The caller receives RESULT_OK with an empty Intent before this screen closes.
        setResult(RESULT_OK, new Intent());
        finish();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending ticks stops the countdown from touching this screen's views after it is
        // destroyed.
        mHandler.removeCallbacks(mRunnable);
    }

    private void bindView() {


        mEtMobile = findViewById(R.id.et_mobile);
        mEtVerifyCode = findViewById(R.id.et_verify_code);
        mTvGetVerifyCode = findViewById(R.id.tv_get_verify_code);
        mBtSubmit = findViewById(R.id.bt_submit);
        tvUserBook =findViewById(R.id.tv_user_book);
        tvUserPrivate =findViewById(R.id.tv_user_private);
        ivAgree =findViewById(R.id.iv_agree);
    }


}
