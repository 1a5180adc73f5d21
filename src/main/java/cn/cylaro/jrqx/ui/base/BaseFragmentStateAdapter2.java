/*
 * ViewPager2 adapter over a fragment list owned by the caller, using each fragment's hashCode as
 * its item id. containsItem reports whether an id is still present, either from an optional
 * parallel list of hash codes or by scanning the current fragments. FragmentStateAdapter relies on
 * this to keep or drop fragments after a data change.
 */
package cn.cylaro.jrqx.ui.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * 描述: FragmentPageAdapter2
 * <p>
 */
public class BaseFragmentStateAdapter2 extends FragmentStateAdapter {

    private List<Fragment> mFragmentList;
    /**
     * When given, this must hold the hash codes of the fragments in mFragmentList, because
     * containsItem then checks this list alone.
     */
    private List<Integer> mFragmentHashCodes;

    public BaseFragmentStateAdapter2(
            List<Fragment> fragmentList, FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        this.mFragmentList = fragmentList;
    }

    public BaseFragmentStateAdapter2(
            List<Fragment> fragmentList, List<Integer> mFragmentHashCodes, FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        this.mFragmentList = fragmentList;
        this.mFragmentHashCodes = mFragmentHashCodes;
    }

    @Override
    public Fragment createFragment(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragmentList.size();
    }

    @Override
    public long getItemId(int position) {
        // The int hash code widens to long with its sign kept, so -5 becomes -5L and the (int)
        // cast in containsItem gives back -5.
        return mFragmentList.get(position).hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        // item id 为 int 型 hashCode，需按 Integer 比较
        if (mFragmentHashCodes == null) {
            // Built without a hash-code list: the fragments' own hash codes are the ids.
            for (Fragment fragment : mFragmentList) {
                if (fragment.hashCode() == (int) itemId) {
                    return true;
                }
            }
            return false;
        }
        return mFragmentHashCodes.contains((int) itemId);
    }
}
