/*
 * Shows the news tab: a banner of focus items above a tab strip and a ViewPager with one
 * NewsTabFragment per news category, all inside a ScrollableLayout. initViewData binds the views,
 * sets an adapter over empty lists and starts two independent requests. The category response
 * replaces columnList, and initViewPager then rebuilds the titles, the pages, the tab navigator
 * and the strip-to-pager binding. The ScrollableLayout is told which page is the current scroll
 * container on each page change and after each rebuild, so every page must implement
 * ScrollableHelper.ScrollableContainer.
 */
package cn.cylaro.jrqx.ui.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.HomeApi;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.app.entity.FocusEntity;
import cn.cylaro.jrqx.ui.base.BaseFragmentPagerAdapter;
import cn.cylaro.jrqx.ui.base.SimpleBaseFragment;
import cn.cylaro.jrqx.ui.home.entity.NewsCategory;
import cn.cylaro.jrqx.ui.home.view.FullBannerView;
import cn.cylaro.jrqx.ui.msg.fragment.NewsTabFragment;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.widget.CustomViewPager;
import cn.cylaro.jrqx.widget.scrolllayout.ScrollableHelper;
import cn.cylaro.jrqx.widget.scrolllayout.ScrollableLayout;
import cn.cylaro.jrqx.widget.tablayout.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 首页资讯页面
 */
public class MainTabNewsFragment extends SimpleBaseFragment {

    /**
     * View fields are filled by bindView before initViewData uses them.
     */
    ScrollableLayout mScrollableLayout;
    FullBannerView mBannerView;
    MagicIndicator mTabLayout;
    CustomViewPager mViewPager;
    RelativeLayout layoutRoot;

    private BaseFragmentPagerAdapter mPagerAdapter;
    private CommonNavigator mCommonNavigator;
    /**
     * mFragmentList and mTitleList are parallel lists with the same index, rebuilt together from
     * columnList.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<CharSequence> mTitleList = new ArrayList<>();
    private List<NewsCategory> columnList = new ArrayList<>();

    /**
     * Index of the last selected page, used to pick the scroll container.
     */
    private int pageIndex;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_tab_news, null);
        return view;
    }

    @Override
    protected void initViewData() {
        bindView();
        mPagerAdapter = new BaseFragmentPagerAdapter(mFragmentList, mTitleList, getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        // Called with an empty columnList, so there are no pages yet and the strip stays visible
        // until the categories arrive.
        initViewPager();
        requestFocusData();
        requestChannelListTask();
    }

    /**
     * Builds a new navigator on each rebuild. Fewer than 3 categories uses adjust mode so the
     * titles share the width; otherwise the strip scrolls. The size check reads columnList while
     * getCount reads mTitleList; both lists are the same size after initViewPager.
     */
    private void initTabLayout() {
        mCommonNavigator = new CommonNavigator(context);
        if(columnList.size() < 3) {
            mCommonNavigator.setAdjustMode(true);
        } else {
            mCommonNavigator.setAdjustMode(false);
        }
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleList == null ? 0 : mTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.text_main_title_gray));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.black));
                String title = (String) mTitleList.get(index);
                // Titles longer than 6 characters are cut to the first 5 plus "...": a 7-character
                // title shows 5 characters and the ellipsis, and a 6-character title is kept
                // whole.
                if (title != null && title.length() > 6) {
                    title = title.substring(0, 5) + "...";
                }
                titleView.setText(title);
                titleView.setTextSize(16);
                titleView.setMinScale(1.0f);
                if (index == 0) {
                    //设置最左侧和最右侧padding,主要用于避免字体周围被遮挡
                    titleView.setPadding(DisplayUtils.dp2px(20), 0, DisplayUtils.dp2px(10), 0);
                } else if (index == mTitleList.size() - 1) {
                    titleView.setPadding(DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(20), 0);
                } else {
                    titleView.setPadding(DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(10), 0);
                }

                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting the page also moves the strip through the ViewPagerHelper
                        // binding.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // A line height of 0 leaves no visible indicator line under the selected title.
                indicator.setLineHeight(0);
                return indicator;
            }
        });
    }

    @Override
    protected void setListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
                // Each page is cast to a scroll container, so a page that is not one throws
                // ClassCastException here.
                mScrollableLayout.getHelper().setCurrentScrollableContainer(((ScrollableHelper.ScrollableContainer) mFragmentList.get(pageIndex)));
            }
        });
    }

    /**
     * Order matters: the lists are rebuilt, the navigator is created, and the adapter is notified
     * before the current page is read, so the scroll container lookup sees the new pages. The
     * navigator is attached and bound last.
     */
    public void initViewPager() {
        mFragmentList.clear();
        mTitleList.clear();
        for (int i = 0; i < columnList.size(); i++) {
            NewsCategory category = columnList.get(i);
            CharSequence title = category.getCateName();
            mTitleList.add(title);
            Bundle bundle = new Bundle();
            String classId = category.getCateId();
            NewsTabFragment fragment = new NewsTabFragment();
            bundle.putString("classId", classId);
            fragment.setArguments(bundle);
            mFragmentList.add(fragment);
        }
        initTabLayout();
        mPagerAdapter.notifyDataSetChanged();
        // Guards against the cast and lookup when there are no categories.
        if (mFragmentList.size() > 0) {
            mScrollableLayout.getHelper().setCurrentScrollableContainer(((ScrollableHelper.ScrollableContainer) mFragmentList.get(mViewPager.getCurrentItem())));
        }
        mTabLayout.setNavigator(mCommonNavigator);
        ViewPagerHelper.bind(mTabLayout, mViewPager);
        // A single category hides the strip; zero categories keeps it visible.
        if (columnList.size() == 1) {
            mTabLayout.setVisibility(View.GONE);
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends an empty parameter map; on failure the banner keeps whatever it had.
     */
    private void requestFocusData() {
        HashMap<String, String> map = new HashMap<>(16);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getNewsFocusList(map), new RxModelSubscriber<List<FocusEntity>>() {
            @Override
            protected void onSuccess(List<FocusEntity> focusList) {
                mBannerView.setData(focusList);
            }

            @Override
            protected void onFailure(int code, String msg) {
            }
        });
    }

    protected void requestChannelListTask() {
        HashMap<String, String> map = new HashMap<>(16);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getNewsCategory(map), new RxModelSubscriber<List<NewsCategory>>() {
            @Override
            protected void onSuccess(List<NewsCategory> categoryList) {
                // A null response keeps the old categories, while an empty list clears every page.
                if (categoryList != null) {
                    columnList.clear();
                    columnList.addAll(categoryList);
                    initViewPager();
                }
            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }

    private void bindView() {
        mScrollableLayout = findViewById(R.id.scrollableLayout);
        mBannerView = findViewById(R.id.view_banner);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
        layoutRoot = findViewById(R.id.layout_root);
    }
}
