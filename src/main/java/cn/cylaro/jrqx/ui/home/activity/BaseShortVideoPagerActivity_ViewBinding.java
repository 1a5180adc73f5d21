/*
 * Binds the refresh container and the paged view of a BaseShortVideoPagerActivity to its fields by
 * ID, and nulls them in unbind(), which can succeed only once.
 */
package cn.cylaro.jrqx.ui.home.activity;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BaseShortVideoPagerActivity_ViewBinding implements Unbinder {
  private BaseShortVideoPagerActivity target;

  public BaseShortVideoPagerActivity_ViewBinding(BaseShortVideoPagerActivity target) {
    // Uses the decor view as the search root, so this constructor must run after the activity's
    // layout is in place.
    this(target, target.getWindow().getDecorView());
  }

  public BaseShortVideoPagerActivity_ViewBinding(BaseShortVideoPagerActivity target, View source) {
    this.target = target;

    // The layout must declare a SmartRefreshLayout under refreshLayout and a ViewPager2 under
    // viewPager, or the typed lookup throws.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    BaseShortVideoPagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mViewPager = null;
  }
}
