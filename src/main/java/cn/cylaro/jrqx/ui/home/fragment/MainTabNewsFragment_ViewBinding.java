/*
 * Binds five views of a MainTabNewsFragment: a scrollable container, a banner, tab indicator,
 * pager and root layout, then nulls them in unbind(). The caller passes the fragment's inflated
 * layout, and unbind() may run once.
 */
package cn.cylaro.jrqx.ui.home.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.home.view.FullBannerView;
import cn.cylaro.jrqx.widget.CustomViewPager;
import cn.cylaro.jrqx.widget.scrolllayout.ScrollableLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MainTabNewsFragment_ViewBinding implements Unbinder {
  private MainTabNewsFragment target;

  /**
   * The layout must provide a ScrollableLayout, a FullBannerView, a MagicIndicator, a
   * CustomViewPager and a RelativeLayout under these IDs; any gap or class mismatch throws
   * IllegalStateException during construction.
   */
  public MainTabNewsFragment_ViewBinding(MainTabNewsFragment target, View source) {
    this.target = target;

    target.mScrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'mScrollableLayout'", ScrollableLayout.class);
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.view_banner, "field 'mBannerView'", FullBannerView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainTabNewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind() fails at the null check.
    this.target = null;

    target.mScrollableLayout = null;
    target.mBannerView = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.layoutRoot = null;
  }
}
