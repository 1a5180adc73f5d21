/*
 * Serves a fixed list of fragments to a ViewPager, with optional page titles taken from an array
 * or a list. It records the FragmentManager tag of each page it instantiates, so callers can find
 * that fragment later through getCurrentTag. Returning POSITION_NONE makes every data-set change
 * treat all pages as gone and bind them again.
 */
package cn.cylaro.jrqx.ui.base;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: FragmentPageAdapter
 * <p>
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;
    private List<CharSequence> mTitleList;
    private CharSequence[] mTitleArr;

    /**
     * Filled by instantiateItem in first-instantiation order, skipping tags already present, so
     * each tag appears once.
     */
    List<String> tags = new ArrayList<>();


    public BaseFragmentPagerAdapter(List<Fragment> fragmentList, FragmentManager fm) {
        super(fm);
        this.mFragmentList = fragmentList;
    }

    public BaseFragmentPagerAdapter(List<Fragment> fragmentList, List<CharSequence> titleList, FragmentManager fm) {
        super(fm);
        this.mFragmentList = fragmentList;
        this.mTitleList = titleList;
    }

    public BaseFragmentPagerAdapter(List<Fragment> fragmentList, CharSequence[] titleArr, FragmentManager fm) {
        super(fm);
        this.mFragmentList = fragmentList;
        this.mTitleArr = titleArr;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The array wins over the list; with neither set, every title is an empty string.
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

    // 记录每个位置Fragment的tag
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final long itemId = getItemId(position);
        // This builds the same name format FragmentPagerAdapter uses as the fragment tag; for
        // example, container id 123 and item id 2 give android:switcher:123:2.
        String tag = makeFragmentName(container.getId(), itemId);

        if(!tags.contains(tag)) {
            tags.add(tag);
        }

        return super.instantiateItem(container, position);
    }

    protected static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    public String getCurrentTag(int position) {
        // Tags are recorded in instantiation order, so the position's own tag is looked up by its
        // item id. Returns "" for a position whose page is not instantiated yet.
        for (String tag : tags) {
            // This matches on the ":" + id suffix, so ":2" finds android:switcher:123:2 but not
            // android:switcher:123:12. When tags come from several containers, the first recorded
            // match is returned.
            if (tag.endsWith(":" + getItemId(position))) {
                return tag;
            }
        }
        return "";
    }

    //数据刷新时重新加载fragment
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
