package cn.cylaro.jrqx.ui.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * 描述: ViewPager2 的 FragmentStateAdapter
 * <p>
 * Holds the caller's list: callers clear and refill it, then call notifyDataSetChanged. A page's
 * item id follows its fragment's "data" argument (the video), so a rebuilt list keeps the pages
 * still showing the same video and drops the others; a page's fragment has the tag
 * "f" + getItemId(position).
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

    @Override
    public long getItemId(int position) {
        String data = position < mFragmentList.size() ? data(position) : null;
        if (data == null) {
            return position;
        }
        // The same video twice in the list gets one id per occurrence.
        int n = 0;
        for (int i = 0; i < position; i++) {
            if (data.equals(data(i))) {
                n++;
            }
        }
        return ((long) data.hashCode() << 16) + n;
    }

    @Override
    public boolean containsItem(long itemId) {
        for (int i = 0; i < mFragmentList.size(); i++) {
            if (getItemId(i) == itemId) {
                return true;
            }
        }
        return false;
    }

    private String data(int position) {
        Bundle arguments = mFragmentList.get(position).getArguments();
        return arguments == null ? null : arguments.getString("data");
    }
}
