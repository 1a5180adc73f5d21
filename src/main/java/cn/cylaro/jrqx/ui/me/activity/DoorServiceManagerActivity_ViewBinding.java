/*
 * Binds a MagicIndicator tab strip and a CustomViewPager from the layout into
 * DoorServiceManagerActivity, and nulls both in unbind.
 */
package cn.cylaro.jrqx.ui.me.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.widget.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DoorServiceManagerActivity_ViewBinding implements Unbinder {
  private DoorServiceManagerActivity target;

  public DoorServiceManagerActivity_ViewBinding(DoorServiceManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Both lookups are required, so a layout without tabLayout or viewPager, or with other view
   * types at those ids, makes construction throw IllegalStateException.
   */
  public DoorServiceManagerActivity_ViewBinding(DoorServiceManagerActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
  }

  /**
   * Clears target first so that a repeated unbind throws instead of nulling the fields twice.
   */
  @Override
  public void unbind() {
    DoorServiceManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
