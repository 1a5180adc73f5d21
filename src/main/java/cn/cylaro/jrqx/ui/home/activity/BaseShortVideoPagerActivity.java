/*
 * Base for short-video pager screens. It inflates a shared layout with a refresh container around
 * a ViewPager2 and exposes both to subclasses. Callers can switch the title bar's back icon
 * between a dark and a white version and turn swiping on or off.
 */
package cn.cylaro.jrqx.ui.home.activity;

import androidx.viewpager2.widget.ViewPager2;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.base.BaseCustomNoStatusActivity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Description: 短视频列表基类
 */
public abstract class BaseShortVideoPagerActivity extends BaseCustomNoStatusActivity {
    public static final int PAGE_AUTHOR_HOME = 1;
    public static final int PAGE_PRAISE = 2;

    protected ViewPager2 mViewPager;
    protected SmartRefreshLayout mRefreshLayout;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_short_video_pager);
        bindView();
    }

    public void setTitleBackBlack(boolean isBlack) {
        if (isBlack) {
            titleBar.setLeftIcon(R.mipmap.ic_title_back);
        } else {
            titleBar.setLeftIcon(R.mipmap.ic_title_back_white);
        }
    }

    public void canViewPagerScroll(boolean userInputEnabled) {
        // With false, ViewPager2 ignores swipe gestures, but pages can still be changed from code.
        mViewPager.setUserInputEnabled(userInputEnabled);
    }


    protected void bindView() {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mViewPager = (ViewPager2) findViewById(R.id.viewPager);
    }
}
