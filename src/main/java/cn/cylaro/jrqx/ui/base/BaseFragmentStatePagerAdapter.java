/*
 * ViewPager adapter that serves a fixed fragment list with optional titles, like
 * BaseFragmentPagerAdapter but built on FragmentStatePagerAdapter. That parent removes the
 * fragments of pages that leave the pager rather than detaching them. Every page is treated as
 * changed on a data refresh, and no fragment state goes into the pager's saved state.
 */
package cn.cylaro.jrqx.ui.base;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 描述: FragmentStatePagerAdapter
 * <p>
 */
public class BaseFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragmentList;
    private List<CharSequence> mTitleList;
    private CharSequence[] mTitleArr;

    public BaseFragmentStatePagerAdapter(List<Fragment> fragmentList, FragmentManager fm) {
        super(fm);
        this.mFragmentList = fragmentList;
    }

    public BaseFragmentStatePagerAdapter(List<Fragment> fragmentList, CharSequence[] titleArr, FragmentManager fm) {
        super(fm);
        this.mFragmentList = fragmentList;
        this.mTitleArr = titleArr;
    }

    public BaseFragmentStatePagerAdapter(List<Fragment> fragmentList, List<CharSequence> titleList, FragmentManager fm) {
        super(fm);
        this.mFragmentList = fragmentList;
        this.mTitleList = titleList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An array title takes precedence over a list title; with neither source set, titles are
        // empty strings.
        if(mTitleArr != null){
            return mTitleArr[position];
        } else if(mTitleList != null){
            return mTitleList.get(position);
        } else{
            return "";
        }
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    //数据刷新时重新加载fragment
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    //不保存状态
    @Override
    public Parcelable saveState() {
        // Returning null means pages rebuilt after the pager is restored start without their
        // fragments' saved state.
        return null;
    }
}
