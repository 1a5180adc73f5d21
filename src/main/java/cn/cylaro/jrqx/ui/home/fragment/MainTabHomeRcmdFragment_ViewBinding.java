/*
 * Binds six views of a MainTabHomeRcmdFragment: refresh container, ViewPager2, two text actions,
 * and a login panel with its text, then nulls them in unbind(). The caller passes the fragment's
 * inflated view as the root, and the binding must be unbound only once.
 */
package cn.cylaro.jrqx.ui.home.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MainTabHomeRcmdFragment_ViewBinding implements Unbinder {
  private MainTabHomeRcmdFragment target;

  /**
   * Every lookup is required, so the layout must contain all six IDs with the listed classes,
   * including a SmartRefreshLayout and a ViewPager2, or construction throws IllegalStateException.
   */
  public MainTabHomeRcmdFragment_ViewBinding(MainTabHomeRcmdFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager2.class);
    target.mTvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
    target.mTvJumpDetail = Utils.findRequiredViewAsType(source, R.id.tv_jump_detail, "field 'mTvJumpDetail'", TextView.class);
    target.mLayoutLogin = Utils.findRequiredViewAsType(source, R.id.layout_login, "field 'mLayoutLogin'", LinearLayout.class);
    target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'mTvLogin'", TextView.class);
  }

  @Override
  public void unbind() {
    MainTabHomeRcmdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target cleared, a repeated unbind() reaches the null check and throws instead of
    // repeating the cleanup.
    this.target = null;

    target.mRefreshLayout = null;
    target.mViewPager = null;
    target.mTvSkip = null;
    target.mTvJumpDetail = null;
    target.mLayoutLogin = null;
    target.mTvLogin = null;
  }
}
