/*
 * Builds a three-tab pager of order lists, one tab per status, with a tab strip kept in step with
 * the pager. Every tab uses the same fragment class and learns which status to show from a
 * "status" argument built by getBundle. The fragments and titles are passed to the pager adapter
 * in matching order.
 */
package cn.cylaro.jrqx.ui.me.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.base.BaseFragmentStatePagerAdapter;
import cn.cylaro.jrqx.ui.base.SimpleBaseActivity;
import cn.cylaro.jrqx.ui.me.fragment.DoorServiceManagerFragment;
import cn.cylaro.jrqx.widget.CustomViewPager;
import cn.cylaro.jrqx.widget.tablayout.CustomNavigator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class DoorServiceManagerActivity extends SimpleBaseActivity {
    MagicIndicator mTabLayout;
    CustomViewPager mViewPager;
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Tab titles, in the same order as the fragments, whose statuses are 1, 2 and 3.
     */
    private String[] mTitles = new String[]{"待维修", "已接单", "已完成"};
    private BaseFragmentStatePagerAdapter mPagerAdapter;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_door_service_manager);
        bindView();
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        super.initViewData(savedInstanceState);
        titleBar.setTitle("服务管理");
        initViewPager();
    }

    private void initViewPager() {
        // status: 1 = waiting, 2 = taken, 3 = finished
        Fragment waitFragment = new DoorServiceManagerFragment();
        waitFragment.setArguments(getBundle(1));
        Fragment takeFragment = new DoorServiceManagerFragment();
        takeFragment.setArguments(getBundle(2));
        Fragment successFragment = new DoorServiceManagerFragment();
        successFragment.setArguments(getBundle(3));

        // Clearing first means a repeat call rebuilds the three tabs instead of appending three
        // more.
        mFragmentList.clear();
        mPagerAdapter = null;
        mFragmentList.add(waitFragment);
        mFragmentList.add(takeFragment);
        mFragmentList.add(successFragment);
        mPagerAdapter = new BaseFragmentStatePagerAdapter(mFragmentList, mTitles, getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        CustomNavigator commonNavigator = new CustomNavigator(context, mViewPager, mTitles);
        commonNavigator.setAdjustMode(true);
        mTabLayout.setNavigator(commonNavigator);
        // Links page scrolls to the indicator so the highlighted tab follows swipes.
        ViewPagerHelper.bind(mTabLayout, mViewPager);
        // Opens on the first tab, the status-1 orders.
        mViewPager.setCurrentItem(0);
    }

    /**
     * Stores the status under the key "status"; the fragment must read that same key.
     */
    private Bundle getBundle(int status) {
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        return bundle;
    }

    private void bindView() {
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
    }
}
