/*
 * A footer view that swaps its children between loading, empty, offline, network error, all-loaded
 * and hidden states, according to the status in an EmptyBean. Full-page states set the root height
 * to targetHeight minus headerHeight, so the footer fills the space left under the list header.
 * The finish row is a fixed 54dp and the hidden state is 1px. Changing either height re-applies
 * the last EmptyBean shown, and the retry icon calls the owning refresh layout's autoRefresh only
 * while that bean is in ERROR.
 */
package cn.cylaro.jrqx.widget.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.util.UiHelper;
import cn.cylaro.jrqx.widget.refresh.bean.EmptyBean;

/**
 * 空布局
*/
public class EmptyView extends FrameLayout {
    /**
     * Values for the empty_style attribute; setLoadingStyle acts only on STYLE_LOADING, and the
     * others leave the loading area as inflated.
     */
    public static final String STYLE_LOADING = "loading";
    public static final String STYLE_EMPTY = "empty";
    public static final String STYLE_PLACE_HOLDER = "holder";
    public static final String STYLE_PLACE_HOLDER_VIDEO = "holder_video";
    public static final String STYLE_PLACE_HOLDER_VIDEO_SHORT = "holder_video_short";
    public static final String STYLE_PLACE_HOLDER_BANNER = "holder_banner";

    private static String TAG = "CustomRefreshLayout";

    private RelativeLayout mLayoutRoot;
    private LinearLayout mLayoutLoading;
    private TextView mTvEmpty;
    private LinearLayout mLayoutNetError;
    private ImageView mIvRefresh;
    private TextView mTvShowAll;
    private LinearLayout mLayoutFinish;
    private TextView mTvErrorDesc;
    private TextView mTvErrorDescSub;
    /**
     * Read from the empty_style attribute; it is null when the attribute is absent, and initView
     * turns that into STYLE_LOADING.
     */
    private String style = STYLE_LOADING;

    /**
     * 目标view高度，初始化时取屏幕高度，用于计算EmptyView的高度
     */
    private int targetHeight;
    /**
     * 列表头部固定占的高度，需手动设置，从targetHeight中减去
     */
    private int headerHeight;
    /**
     * The last bean shown, kept so that height changes can redraw the same state; null until the
     * first showEmptyStatus.
     */
    private EmptyBean mEmptyBean;

    public EmptyView(Context context) {
        super(context);
        initView(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyView);
        // Read before initView, which applies the style once the child views exist.
        style = typedArray.getString(R.styleable.EmptyView_empty_style);
        typedArray.recycle();
        initView(context);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyView);
        style = typedArray.getString(R.styleable.EmptyView_empty_style);
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        // The screen height serves as the fallback until the refresh layout measures its target.
        targetHeight = DisplayUtils.getScreenHeight();
        inflate(context, R.layout.view_empty, this);

        mLayoutRoot = findViewById(R.id.layout_root);
        mLayoutLoading = findViewById(R.id.layout_loading);
        mTvEmpty = findViewById(R.id.tv_empty);
        mLayoutNetError = findViewById(R.id.layout_net_error);
        mIvRefresh = findViewById(R.id.iv_refresh);
        mTvShowAll = findViewById(R.id.tv_show_all);
        mLayoutFinish = findViewById(R.id.layout_foot_hint);
        mTvErrorDesc = findViewById(R.id.tv_error_desc);
        mTvErrorDescSub = findViewById(R.id.tv_error_desc_sub);

        if (style == null) {
            style = STYLE_LOADING;
        }

        setLoadingStyle(style);
    }

    public EmptyView setLoadingStyle(String style) {
        switch (style) {
            case STYLE_LOADING:
                // Cleared before inflating so that repeated calls leave one loading view rather
                // than a stack of them.
                mLayoutLoading.removeAllViews();
                View view = View.inflate(getContext(), R.layout.view_empty_loading, null);
                mLayoutLoading.addView(view);
                break;
        }

        return this;
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams layoutParams = mLayoutRoot.getLayoutParams();
        layoutParams.height = height;
        mLayoutRoot.setLayoutParams(layoutParams);
    }

    public void showEmptyStatus(EmptyBean emptyBean) {
        mEmptyBean = emptyBean;
        EmptyBean.Status status = emptyBean.getStatus();
        // The view itself is always made visible; GONE only shrinks its content to 1px.
        setVisibility(View.VISIBLE);
        switch (status){
            case FINISH:
                showFinish();
                break;
            case ERROR:
                showError();
                break;
            case EMPTY:
                showEmpty(emptyBean);
                break;
            case LOADING:
                showLoading();
                break;
            case OFFLINE:
                showOffline(emptyBean);
                break;
            case GONE:
                showGone();
                break;
            default:
                showLoading();
        }

    }

    /**
     * 已全部加载完成
     */
    private void showFinish() {
        // A fixed 54dp row, independent of the target and header heights.
        setHeight(DisplayUtils.dp2px(54));

        mTvShowAll.setText(mEmptyBean.getFinishDesc());

        mLayoutFinish.setVisibility(View.VISIBLE);
        mLayoutLoading.setVisibility(GONE);
        mTvEmpty.setVisibility(GONE);
        mLayoutNetError.setVisibility(GONE);
    }

    private void showOffline(EmptyBean emptyBean) {
        // A 2000px target with a 300px header gives a 1700px block.
        setHeight(targetHeight-headerHeight);

        mLayoutLoading.setVisibility(GONE);
        mTvEmpty.setVisibility(VISIBLE);
        mLayoutNetError.setVisibility(GONE);
        mLayoutFinish.setVisibility(GONE);

        String emptyDesc = emptyBean.getEmptyDesc();
        // Falls back to built-in text and the empty_no_data drawable when the bean has no
        // description or a zero resource id.
        mTvEmpty.setText(TextUtils.isEmpty(emptyDesc) ? "该内容已不存在": emptyBean.getEmptyDesc());
        int emptyRes = emptyBean.getEmptyRes();
        UiHelper.addDrawableTop(mTvEmpty.getContext(),mTvEmpty,
                emptyRes == 0 ? R.mipmap.empty_no_data : emptyRes);
    }

    /**
     * 隐藏所有状态，高度设为1
     */
    public void showGone() {
        setHeight(1);
        mLayoutLoading.setVisibility(GONE);
        mTvEmpty.setVisibility(GONE);
        mLayoutNetError.setVisibility(GONE);
        mLayoutFinish.setVisibility(GONE);
    }

    /**
     * 网络错误
     */
    private void showError() {
        setHeight(targetHeight-headerHeight);

        mLayoutLoading.setVisibility(GONE);
        mTvEmpty.setVisibility(GONE);
        mLayoutNetError.setVisibility(VISIBLE);
        mLayoutFinish.setVisibility(GONE);

        // Each text is set only when the bean provides it; otherwise the text from the layout or
        // an earlier call stays.
        if (!TextUtils.isEmpty(mEmptyBean.getErrorDesc())) {
            mTvErrorDesc.setText(mEmptyBean.getErrorDesc());
        }

        if (!TextUtils.isEmpty(mEmptyBean.getErrorDescSub())) {
            mTvErrorDescSub.setText(mEmptyBean.getErrorDescSub());
        }
    }

    /**
     * 空数据
     */
    private void showEmpty(EmptyBean emptyBean) {
        setHeight(targetHeight-headerHeight);

        mLayoutLoading.setVisibility(GONE);
        mTvEmpty.setVisibility(VISIBLE);
        mLayoutNetError.setVisibility(GONE);
        mLayoutFinish.setVisibility(GONE);

        String emptyDesc = emptyBean.getEmptyDesc();
        // Same fallbacks as the offline state, but with different default text.
        mTvEmpty.setText(TextUtils.isEmpty(emptyDesc) ? "暂无数据" : emptyBean.getEmptyDesc());
        int emptyRes = emptyBean.getEmptyRes();
        UiHelper.addDrawableTop(mTvEmpty.getContext(),mTvEmpty,
                emptyRes == 0 ? R.mipmap.empty_no_data : emptyRes);
    }

    /**
     * 数据加载中
     */
    public void showLoading() {
        setHeight(targetHeight-headerHeight);

        mTvEmpty.setVisibility(GONE);
        mLayoutLoading.setVisibility(VISIBLE);
        mLayoutNetError.setVisibility(GONE);
        mLayoutFinish.setVisibility(GONE);
    }

    /**
     * 重新刷新
     */
    public void onRefreshListener(CustomRefreshLayout customRefreshLayout,EmptyBean emptyBean) {
        // The bean is captured, so a tap checks its status at click time; the refresh layout
        // changes the status of that same instance.
        mIvRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emptyBean.getStatus() == EmptyBean.Status.ERROR) {
                    customRefreshLayout.autoRefresh();
                }
            }
        });
    }

    /**
     * targetview高度
     */
    public void setTargetHeight(int targetHeight) {
        // Re-renders so that a full-height state picks up the new height at once.
        this.targetHeight = targetHeight;
        if (mEmptyBean != null) {
            showEmptyStatus(mEmptyBean);
        }
    }

    /**
     * 设置外部headerHeight高度，用于指定empty view高度
     */
    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
        if (mEmptyBean != null) {
            showEmptyStatus(mEmptyBean);
        }
    }

    /**
     * 获取刷新view
     */
    public View getReloadView() {
        return mIvRefresh;

    }
}
