package cn.cylaro.jrqx.ui.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * 描述: ViewPager2 的 FragmentStateAdapter
 * <p>
 * Holds the caller's list: callers clear and refill it, then call notifyDataSetChanged. Item ids
 * are the default ones (the position), so a page's fragment has the tag "f" + position.
 */
public class BaseFragmentStateAdapter extends FragmentStateAdapter {

    private List<Fragment> mFragmentList;

    public BaseFragmentStateAdapter(List<Fragment> fragmentList, FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        this.mFragmentList = fragmentList;
    }

    @Override
    public Fragment createFragment(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragmentList.size();
    }
}
