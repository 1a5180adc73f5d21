/*
 * Looks up seventeen views of the me-tab fragment's layout by resource id, casts each to its
 * widget type and stores it in the matching field of the fragment. The constructor does all
 * binding at once against a supplied root view, and unbind undoes it. The private target field is
 * the only state, and it also records whether unbind has already run. Create one binding per
 * inflated view and call unbind once when that view goes away.
 */
package cn.cylaro.jrqx.ui.me.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.widget.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MainTabMeFragment_ViewBinding implements Unbinder {
  /**
   * Refers to the fragment only while its bindings are live; unbind sets it to null, so null means
   * the bindings are cleared.
   */
  private MainTabMeFragment target;

  /**
   * There is no decor-view constructor here, so source must be the fragment's own root view. Any
   * id missing under source, or a view of another class, makes the lookup throw
   * IllegalStateException naming the quoted field.
   */
  public MainTabMeFragment_ViewBinding(MainTabMeFragment target, View source) {
    this.target = target;

    target.tvEditInfo = Utils.findRequiredViewAsType(source, R.id.tv_edit_info, "field 'tvEditInfo'", TextView.class);
    target.tvFollowNum = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'tvFollowNum'", TextView.class);
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tvFansNum'", TextView.class);
    target.tvZanNum = Utils.findRequiredViewAsType(source, R.id.tv_zan_num, "field 'tvZanNum'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserQxhao = Utils.findRequiredViewAsType(source, R.id.tv_user_qxhao, "field 'tvUserQxhao'", TextView.class);
    target.mTvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mTvIntro'", TextView.class);
    target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.ivSettings = Utils.findRequiredViewAsType(source, R.id.iv_settings, "field 'ivSettings'", ImageView.class);
    target.layoutFollow = Utils.findRequiredViewAsType(source, R.id.layout_follow, "field 'layoutFollow'", LinearLayout.class);
    target.layoutFans = Utils.findRequiredViewAsType(source, R.id.layout_fans, "field 'layoutFans'", LinearLayout.class);
    target.layoutPraise = Utils.findRequiredViewAsType(source, R.id.layout_praise, "field 'layoutPraise'", LinearLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    MainTabMeFragment target = this.target;
    // A second call finds target already null and fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same seventeen fields the constructor set, so the old view tree can be collected
    // while the fragment object lives on.
    target.tvEditInfo = null;
    target.tvFollowNum = null;
    target.tvFansNum = null;
    target.tvZanNum = null;
    target.tvUserName = null;
    target.tvUserQxhao = null;
    target.mTvIntro = null;
    target.mTvAge = null;
    target.tvCity = null;
    target.tvSchool = null;
    target.ivHead = null;
    target.ivSettings = null;
    target.layoutFollow = null;
    target.layoutFans = null;
    target.layoutPraise = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
