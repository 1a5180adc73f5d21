/*
 * A title bar sits under the status bar and has a centred title, a left and a sub-left button,
 * three right-side buttons and a progress bar. init inflates the layout and reads the XML
 * attributes once. It pads the content below the status bar, shows each button as an icon or as
 * text or hides it, and picks the title margins. Clicks go through one debounced onClick to an
 * optional OnTitleClickListener. The setters and the loading methods change the same child views
 * later, so they need init to have run, which both constructors ensure.
 */
package cn.cylaro.jrqx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.util.LogUtils;
import cn.cylaro.jrqx.util.UiHelper;

public class TitleBar extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "TitleBar";

    /**
     * Found once in init and never reassigned. The getters expose these same instances, so outside
     * callers share them.
     */
    private TextView mTvTitle, mTvLeft, mTvRight, mTvSubLeft, mTvSubRight, mTvThirdRight;
    private LinearLayout mLayoutRoot;
    private ProgressBar mProgressBar;
    /**
     * Read from show_loading, which defaults to true. When false, startLoading never makes the bar
     * visible, but progress values are still written to it.
     */
    private boolean showLoading;
    /**
     * Top padding in pixels from top_padding. The default of -1 means the attribute is unset, so
     * init and resizeHeight use the measured status bar height instead.
     */
    private float topPadding;
    private OnTitleClickListener listener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    private void init(AttributeSet attrs) {
        // Inflation has to come first, because every findViewById below looks in the inflated
        // children.
        inflate(getContext(), R.layout.view_public_titlebar, this);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar);

        int title = array.getResourceId(R.styleable.TitleBar_title_text, 0);
        // A resource id of 0 means the attribute is unset.
        int leftIcon = array.getResourceId(R.styleable.TitleBar_left_icon, 0);
        int leftTextRes = array.getResourceId(R.styleable.TitleBar_left_text, 0);

        int subLeftText = array.getResourceId(R.styleable.TitleBar_left_sub_text, 0);

        int rightIcon = array.getResourceId(R.styleable.TitleBar_right_icon, 0);
        int rightTextRes = array.getResourceId(R.styleable.TitleBar_right_text, 0);

        int subRightIcon = array.getResourceId(R.styleable.TitleBar_right_sub_icon, 0);
        int subRightText = array.getResourceId(R.styleable.TitleBar_right_sub_text, 0);

        int thirdRightIcon = array.getResourceId(R.styleable.TitleBar_right_third_icon, 0);
        int thirdRightText = array.getResourceId(R.styleable.TitleBar_right_third_text, 0);
        int bgColorRes = array.getResourceId(R.styleable.TitleBar_bg_color, 0);

        boolean showLine = array.getBoolean(R.styleable.TitleBar_show_line, true);
        showLoading = array.getBoolean(R.styleable.TitleBar_show_loading, true);
        // getDimension converts the XML value to pixels as a float. It is cast to int wherever it
        // is used as padding or height.
        this.topPadding = array.getDimension(R.styleable.TitleBar_top_padding, -1);

        if (bgColorRes > 0) {
            setBackgroundColor(ContextCompat.getColor(getContext(), bgColorRes));
        } else {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_title_bar));
        }
        //调整头部布局由状态栏的高度决定

        LinearLayout layoutRoot = findViewById(R.id.layout_root);
        if (topPadding >= 0) {
            layoutRoot.setPadding(0, (int) topPadding, 0, 0);
        } else {
            //获取状态栏的高度
            int statusBarHeight = UiHelper.getStatusBarHeight(getContext());
            LogUtils.d(TAG, "statusBarHeight:" + statusBarHeight);
            // If the helper reports a height of 0, a fixed 24dp is used instead, so the content
            // never slides under the status bar.
            if (statusBarHeight == 0) {
                statusBarHeight = DisplayUtils.dp2px(24);
            }

            layoutRoot.setPadding(0, statusBarHeight, 0, 0);
        }

        findViewById(R.id.view_line).setVisibility(showLine ? View.VISIBLE : View.GONE);

        //左边操作按钮设置操作文本
        mTvLeft = findViewById(R.id.tv_left);
        // An icon takes precedence over text: if both attributes are set, only the icon is applied
        // and the text resource is ignored. The right-side buttons below follow the same rule.
        if (leftIcon > 0) {
            mTvLeft.setVisibility(VISIBLE);//显示图标
            UiHelper.addDrawableLeft(getContext(), mTvLeft, leftIcon);
        } else if (leftTextRes > 0) {
            mTvLeft.setVisibility(VISIBLE);//显示文本
            mTvLeft.setText(leftTextRes);
        } else {
            mTvLeft.setVisibility(View.GONE);
        }

        //左边次功能按钮设置文本展示
        mTvSubLeft = findViewById(R.id.tv_sub_left);
        if (subLeftText > 0) {
            mTvSubLeft.setVisibility(VISIBLE);
            mTvSubLeft.setText(subLeftText);
        } else {
            mTvSubLeft.setVisibility(View.GONE);
        }

        //标题
        mTvTitle = findViewById(R.id.tv_title);
        // With no title attribute, the title keeps whatever text the inflated layout gives it.
        if (title > 0) {
            mTvTitle.setText(title);
        }

        //右边主功能按钮设置文本展示
        mTvRight = findViewById(R.id.tv_right);
        if (rightIcon > 0) {
            mTvRight.setVisibility(VISIBLE);
            UiHelper.addDrawableRight(getContext(), mTvRight, rightIcon);
        } else if (rightTextRes > 0) {
            mTvRight.setVisibility(VISIBLE);
            mTvRight.setText(rightTextRes);
        } else {
            mTvRight.setVisibility(View.GONE);
        }
        //右边次功能按钮设置文本展示
        mTvSubRight = findViewById(R.id.tv_sub_right);
        if (subRightIcon > 0) {
            mTvSubRight.setVisibility(VISIBLE);
            UiHelper.addDrawableRight(getContext(), mTvSubRight, subRightIcon);
        } else if (subRightText > 0) {
            mTvSubRight.setVisibility(VISIBLE);
            mTvSubRight.setText(subRightText);
        } else {
            mTvSubRight.setVisibility(View.GONE);
        }
        //右边三功能按钮设置文本展示
        mTvThirdRight = findViewById(R.id.tv_third_right);
        if (thirdRightIcon > 0) {
            mTvThirdRight.setVisibility(VISIBLE);
            UiHelper.addDrawableRight(getContext(), mTvThirdRight, thirdRightIcon);
        } else if (thirdRightText > 0) {
            mTvThirdRight.setVisibility(VISIBLE);
            mTvThirdRight.setText(thirdRightText);
        } else {
            mTvThirdRight.setVisibility(View.GONE);
        }

        //调整标题的位置
        if (subLeftText > 0 || subRightIcon > 0 || subRightText > 0) {
            setTitleMargin(false);
        } else {
            setTitleMargin(true);
        }
        mProgressBar = findViewById(R.id.progressBar);
        // This is the same view as the local layoutRoot above. It is kept in a field so that
        // isCloseImmersionBar can change its padding later.
        mLayoutRoot = findViewById(R.id.layout_root);

        //设置事件
        mTvLeft.setOnClickListener(this);
        mTvSubLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mTvSubRight.setOnClickListener(this);
        mTvThirdRight.setOnClickListener(this);
        // Recycled only after every attribute has been read, since a TypedArray must not be used
        // after recycle.
        array.recycle();
    }

    /**
     * Sets the bar height to the title_bar_height dimension plus the same top padding init chose,
     * so the area below the padding stays title_bar_height tall. For example, 72px of padding with
     * a 132px title height gives 204px. getLayoutParams must return params, so call it after the
     * view has been given layout params.
     */
    public void resizeHeight() {
        //调整头部布局由状态栏的高度决定
        ViewGroup.LayoutParams params = getLayoutParams();

        int statusBarHeight;
        if (topPadding >= 0) {
            statusBarHeight = (int) topPadding;
            params.height = getContext().getResources().getDimensionPixelSize(R.dimen.title_bar_height) + statusBarHeight;
        } else {
            //获取状态栏的高度
            statusBarHeight = UiHelper.getStatusBarHeight(getContext());
            LogUtils.d(TAG, "statusBarHeight:" + statusBarHeight);
            if (statusBarHeight == 0) {
                statusBarHeight = DisplayUtils.dp2px(24);
            }

            params.height = getContext().getResources().getDimensionPixelSize(R.dimen.title_bar_height) + statusBarHeight;
        }
        setLayoutParams(params);
    }

    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    public void setTitle(int resId) {
        mTvTitle.setText(resId);
    }

    /**
     * Unlike init, the runtime text and icon setters only show a button and never hide it. A
     * button that init hid stays visible after any of these calls.
     */
    public void setRightText(int resId) {
        mTvRight.setText(resId);
        mTvRight.setVisibility(View.VISIBLE);
    }

    public void setTitleTextColor(int color) {
        mTvTitle.setTextColor(color);
    }

    public void setRightTextColor(int color) {
        mTvRight.setTextColor(color);
    }

    public void setRightText(CharSequence text) {
        mTvRight.setText(text);
        mTvRight.setVisibility(View.VISIBLE);
    }

    public void setSubRightText(CharSequence text) {
        mTvSubRight.setText(text);
        mTvSubRight.setVisibility(View.VISIBLE);
    }

    public void setThirdRightText(CharSequence text) {
        mTvThirdRight.setText(text);
        mTvThirdRight.setVisibility(View.VISIBLE);
    }

    public void setRightIcon(int resId) {
        mTvRight.setVisibility(View.VISIBLE);
        UiHelper.addDrawableRight(getContext(), mTvRight, resId);
    }

    public void setLeftIcon(int resId) {
        mTvLeft.setVisibility(View.VISIBLE);
        UiHelper.addDrawableLeft(getContext(), mTvLeft, resId);
    }

    public void setBgColorRes(int resId) {
        setBackgroundColor(ContextCompat.getColor(getContext(), resId));
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * The cast works while the background was set only through setBackgroundColor, as init and the
     * setters here do. Any other background drawable type would throw ClassCastException.
     */
    public int getBgColor() {
        ColorDrawable drawable = (ColorDrawable) getBackground();
        return drawable.getColor();
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    public TextView getTvLeft() {
        return mTvLeft;
    }

    public TextView getTvRight() {
        return mTvRight;
    }

    public TextView getTvSubLeft() {
        return mTvSubLeft;
    }

    public TextView getTvSubRight() {
        return mTvSubRight;
    }

    public TextView getTvThirdRight() {
        return mTvThirdRight;
    }

    /**
     * The bar is reset to 0 even when showLoading keeps it hidden, so a later updateLoading starts
     * from a clean value.
     */
    public void startLoading() {
        if (showLoading) {
            mProgressBar.setVisibility(VISIBLE);
        }
        mProgressBar.setProgress(0);
    }

    public void updateLoading(int progress) {
        mProgressBar.setProgress(progress);
    }

    /**
     * The bar is filled to 100 at once and hidden one second later by a posted Runnable. That
     * gives the full bar a moment on screen before it disappears.
     */
    public void finishLoading() {
        mProgressBar.setProgress(100);

        mProgressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * clickTime is the start of the current 500ms debounce window. tempViewId is the id of the
     * last view that got past the debounce check.
     */
    private long clickTime = 0;
    private int tempViewId;

    @Override
    public void onClick(View view) {
        // A repeat tap on the same view within 500ms of the window start is dropped. A tap on a
        // different view still passes and does not restart the window. Trace: tv_right at t=0
        // opens the window; tv_right at t=300 is ignored; tv_left at t=300 is delivered and
        // becomes tempViewId.
        if (System.currentTimeMillis() - clickTime > 500) {
            clickTime = System.currentTimeMillis();
        } else if (tempViewId == view.getId()) {
            return;
        }
        tempViewId = view.getId();
        switch (view.getId()) {
            case R.id.tv_left:
                // Each callback fires only when a listener is set and the button is VISIBLE, so a
                // hidden button never reports a click.
                if (listener != null && mTvLeft.getVisibility() == VISIBLE) {
                    listener.onTitleLeftClick();
                }
                break;
            case R.id.tv_right:
                if (listener != null && mTvRight.getVisibility() == VISIBLE) {
                    listener.onTitleRightClick();
                }
                break;
            case R.id.tv_sub_left:
                if (listener != null && mTvSubLeft.getVisibility() == VISIBLE) {
                    listener.onTitleSubLeftClick();
                }
                break;
            case R.id.tv_sub_right:
                if (listener != null && mTvSubRight.getVisibility() == VISIBLE) {
                    listener.onTitleSubRightClick();
                }
                break;
            case R.id.tv_third_right:
                if (listener != null && mTvThirdRight.getVisibility() == VISIBLE) {
                    listener.onTitleThirdRightClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both sides always get equal margins (50dp when fixed, 80dp otherwise), which keeps the title
     * centred whichever side has more buttons.
     */
    public void setTitleMargin(boolean isFixed) {
        RelativeLayout.LayoutParams params = (LayoutParams) mTvTitle.getLayoutParams();
        if (isFixed) {
            params.leftMargin = DisplayUtils.dp2px(50);
            params.rightMargin = DisplayUtils.dp2px(50);
        } else {
            params.leftMargin = DisplayUtils.dp2px(80);
            params.rightMargin = DisplayUtils.dp2px(80);
        }
        mTvTitle.setLayoutParams(params);
    }

    /**
     * 是否关闭沉浸式状态栏
     */
    public void isCloseImmersionBar(boolean isClose){
        // When reopened, the padding comes from the status_bar_height dimension, not from the
        // measured height or topPadding used by init.
        if (isClose){
            mLayoutRoot.setPadding(0,0,0,0);
        } else {
            mLayoutRoot.setPadding(0,(int)getResources().getDimension(R.dimen.status_bar_height),0,0);
        }
    }
    /**
     * Returns the TitleBar itself, whose background holds the bar colour.
     */
    public RelativeLayout getLayoutBg(){
        return this;
    }
    /**
     * 标题栏的点击回调
     */
    public interface OnTitleClickListener {
        /**
         * There is one method per button, each called from onClick for the matching view id.
         */
        void onTitleLeftClick();
        void onTitleRightClick();
        void onTitleSubLeftClick();
        void onTitleSubRightClick();
        void onTitleThirdRightClick();
    }
}
