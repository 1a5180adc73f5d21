/*
 * Search bar that wraps an input field, a clear icon, a back label and a search icon, and forwards
 * user actions to a SearchListener. Every text change toggles the clear icon and reports the
 * current text. Taps, key presses and keyboard actions are passed on to the listener. Several
 * handlers call the listener without a null check, so setSearchListener must be called before the
 * user can interact.
 */
package cn.cylaro.jrqx.ui.home.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.app.listener.OnTextChangeListener;
import cn.cylaro.jrqx.ui.home.listener.SearchListener;

public class CommonSearchView extends LinearLayout implements View.OnClickListener {

    private EditText mEtSearch;
    private ImageView mIvDelete;
    private TextView mTvBack;
    private ImageView mIvSearch;
    private Context context;
    private SearchListener listener;

    public CommonSearchView(Context context) {
        super(context);
        init(context);
    }

    public CommonSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated with this view as parent, so the findViewById calls in initViews find the
        // children on this view.
        inflate(context, R.layout.layout_common_search, this);
        initViews();
        initEvents();

    }

    private void initViews() {
        mEtSearch = (EditText) findViewById(R.id.search_et_input);
        mIvDelete = (ImageView) findViewById(R.id.search_iv_delete);
        mTvBack = (TextView) findViewById(R.id.search_tv_back);
        mIvSearch = (ImageView) findViewById(R.id.iv_search);
        // The field asks for focus as soon as it is built.
        mEtSearch.requestFocus();
    }

    private void initEvents() {
        mIvDelete.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        mEtSearch.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
        mEtSearch.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the clear icon and reports "" instead of the text.
                if (!TextUtils.isEmpty(s)) {
                    mIvDelete.setVisibility(VISIBLE);
                    if (listener != null) {
                        listener.onEditStateChange(s.toString());
                    }
                } else {
                    mIvDelete.setVisibility(GONE);
                    if (listener != null) {
                        listener.onEditStateChange("");
                    }
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    notifyEditText(mEtSearch.getText().toString());
                }
                return true;
            }
        });
        // The listener's return value decides whether the key event is consumed; returning false
        // lets the field handle the key as usual.
        mEtSearch.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return listener.contentKey(keyCode, event);
            }
        });
        // Returns whatever onEditor gives for the action id as the flag that the action was
        // consumed.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                return listener.onEditor(actionId);
            }
        });
    }


    /**
     * The keyword is reported before the keyboard call. toggleSoftInput flips the keyboard state
     * rather than only hiding it.
     */
    private void notifyEditText(String keyword) {
        listener.searchResult(keyword);
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Puts the cursor after the new text. s must be non-null, since its length is read.
     */
    public void setText(String s) {
        mEtSearch.setText(s);
        mEtSearch.setSelection(s.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_iv_delete:
                // setText fires the text watcher, which also reports "" to the listener.
                mEtSearch.setText("");
                mIvDelete.setVisibility(GONE);
                break;
            case R.id.search_tv_back:
                listener.searchCancel();
                break;
            case R.id.iv_search:
                listener.searchResult(mEtSearch.getText().toString());
                break;
            // Tapping the field reports its current text again; for example "rain" is sent once
            // more unchanged.
            case R.id.search_et_input:
                listener.onEditStateChange(mEtSearch.getText().toString());
                break;
        }
    }

    public String getContent() {
        return mEtSearch.getText().toString();
    }

    public void setSearchListener(SearchListener searchListener){
        this.listener = searchListener;
    }
}
