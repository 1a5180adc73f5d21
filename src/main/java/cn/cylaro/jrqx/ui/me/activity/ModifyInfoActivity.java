/*
 * Edits one field of the signed-in user's profile: the nickname, intro, school or the number shown
 * as 汽修号. The "type" extra sets pageType, which picks the title, hint, clear button, length limit
 * and starting text in initViewData. The same value picks the request key when the entry is
 * submitted. A text watcher keeps inputStr and the "n/max" counter current while the user types.
 * On submit, the trimmed text goes to the server. Only on success is it written into the cached
 * UserInfoEntity, and then the screen closes.
 */
package cn.cylaro.jrqx.ui.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.UserApi;
import cn.cylaro.jrqx.http.parser.RxResultSubscriber;
import cn.cylaro.jrqx.ui.app.listener.OnTextChangeListener;
import cn.cylaro.jrqx.ui.base.BaseCustomActivity;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.util.UiHelper;
import cn.cylaro.jrqx.widget.ClearAbleEditText;

import java.util.HashMap;
import java.util.Map;

public class ModifyInfoActivity extends BaseCustomActivity {

    public static final int NICK_NAME = 0;
    public static final int PROFILE = 1;
    public static final int SCHOOL = 2;
    public static final int QXHAO = 3;
    ClearAbleEditText mEtInput;
    Button mBtSubmit;
    TextView mTvTextCount;
    private String inputStr = "";
    /**
     * Upper bound on characters, 20 unless the page type overrides it. It feeds both the
     * LengthFilter and the counter, so the two agree once initViewData has run.
     */
    private int maxLength = 20;
    /**
     * One of the four constants above. It chooses both the screen setup and the request key sent
     * on submit.
     */
    private int pageType;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_personal_modify);
        bindView();
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to NICK_NAME. With no intent at all, the field keeps its
            // default 0, which is also NICK_NAME.
            pageType = intent.getIntExtra("type", NICK_NAME);
        }
        switch (pageType) {
            case NICK_NAME:
                titleBar.setTitle("编辑昵称");
                mEtInput.setHint("请输入昵称~");
                mEtInput.setShowClear(true);
                inputStr = UserHelper.getUserName();
                mEtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                break;
            case PROFILE:
                UserInfoEntity userInfo = UserHelper.getUserInfo();
                titleBar.setTitle("编辑签名");
                mEtInput.setShowClear(false);
                mEtInput.setHint("编辑个人签名，让更多人了解你吧~");
                inputStr = userInfo.getIntro();
                maxLength = 100;
                mEtInput.setMaxLines(5); //设置最大行数
                mEtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                break;
            case SCHOOL:
                titleBar.setTitle("编辑学校");
                mEtInput.setHint("请输入毕业院校,完善您的信息~");
                mEtInput.setShowClear(true);
                inputStr = UserHelper.getUserInfo().getSchool();
                maxLength = 30;
                mEtInput.setMaxLines(2); //设置最大行数
                mEtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                break;
            case QXHAO:
                titleBar.setTitle("编辑汽修号");
                mEtInput.setHint("请输入汽修号~");
                mEtInput.setShowClear(true);
                //数字和英文不可输入特殊符号
                mEtInput.setKeyListener(DigitsKeyListener.getInstance("1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM"));
                inputStr = UserHelper.getUserInfo().getQxhao();
                maxLength = 16;
                mEtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                break;
            // An unknown type leaves the title, hint and starting text unset and keeps the
            // 20-character limit.
            default:
                break;
        }

        if (!TextUtils.isEmpty(inputStr)) {
            mEtInput.setText(inputStr);
            // The LengthFilter also applies to setText, so a stored value longer than maxLength is
            // cut. Moving the cursor to the original length would then point past the end, hence
            // the guard. Example: a 120-character intro shows as 100 characters and the cursor is
            // left alone. The counter reads 100/100 because it uses the box's length rather than
            // inputStr.
            if (inputStr.length() <= maxLength) {
                mEtInput.setSelection(inputStr.length());
            }
            mTvTextCount.setText(mEtInput.length() + "/" + maxLength);
        } else {
            mTvTextCount.setText("0/" + maxLength);
        }
        //打开软键盘
        UiHelper.showSoftKeyboard(mEtInput);
    }

    @Override
    protected void setListener() {
        mBtSubmit.setOnClickListener(this);
        mEtInput.addTextChangedListener(new OnTextChangeListener() {

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter counts untrimmed text, so spaces count toward the limit here even
                // though submit trims them.
                inputStr = editable.toString();
                mTvTextCount.setText(inputStr.length() + "/" + maxLength);
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                // The keyboard is hidden before the request so the result toast is not covered.
                UiHelper.hideSoftKeyboard(ModifyInfoActivity.this);
                doUpdateUserInfoTask();
                break;
        }
    }

    private void doUpdateUserInfoTask() {
        final Map<String, String> params = new HashMap<>(16);
        // Shadows the field with the trimmed text. The success callback captures this final copy,
        // so the cache gets exactly what was sent.
        final String inputStr = mEtInput.getText().toString().trim();
        if (TextUtils.isEmpty(inputStr)) {
            ToastUtils.showShort("修改内容不能为空");
            return;
        }
        if (pageType == NICK_NAME) {
            params.put("authorName", inputStr);
        } else if (pageType == PROFILE) {
            params.put("intro", inputStr);
        } else if (pageType == QXHAO) {
            params.put("qxhao", inputStr);
        } else {
            params.put("school", inputStr);
        }

        // The cached profile changes only after the server reports success, so a failed request
        // leaves local data as it was.
        ApiClient.requestResult(this, ApiFactory.create(UserApi.class).editUserInfo(params), new RxResultSubscriber() {

            @Override
            protected void onSuccess(int code, String message) {
                ToastUtils.showShort("修改成功");
                UserInfoEntity userInfo = UserHelper.getUserInfo();

                if (pageType == NICK_NAME) {
                    userInfo.setAuthorName(inputStr);
                } else if (pageType == PROFILE) {
                    userInfo.setIntro(inputStr);
                } else if (pageType == QXHAO) {
                    userInfo.setQxhao(inputStr);
                } else {
                    userInfo.setSchool(inputStr);
                }
                // Persists the edited entity first, then onBackPressed closes this screen.
                UserHelper.saveUserInfo(userInfo);
                onBackPressed();
            }

            @Override
            protected void onFailure(int code, String message) {
                // Falls back to a fixed message when the server gives none.
                if (TextUtils.isEmpty(message)) {
                    ToastUtils.showShort("修改失败!");
                } else {
                    ToastUtils.showShort(message);
                }
            }
        });
    }

    /**
     * 初始化界面控件
     */
    private void bindView() {
        mEtInput = findViewById(R.id.et_input);
        mTvTextCount = findViewById(R.id.tv_text_count);
        mBtSubmit = findViewById(R.id.bt_submit);
    }
}
