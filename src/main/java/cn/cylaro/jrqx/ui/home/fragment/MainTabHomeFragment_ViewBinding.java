/*
 * Binds four views of a MainTabHomeFragment: tab indicator, pager, search icon and root layout,
 * then nulls them in unbind(). Only the two-argument constructor exists, so the caller supplies
 * the fragment's inflated view as the search root.
 */
package cn.cylaro.jrqx.ui.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.widget.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MainTabHomeFragment_ViewBinding implements Unbinder {
  private MainTabHomeFragment target;

  /**
   * Source must be the fragment's own inflated layout; if any of the four IDs is absent or of
   * another class, ButterKnife throws IllegalStateException.
   */
  public MainTabHomeFragment_ViewBinding(MainTabHomeFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainTabHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first lets a second unbind() throw at the null check.
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mIvSearch = null;
    target.layoutRoot = null;
  }
}
