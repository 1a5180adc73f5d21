/*
 * Looks up the fourteen views of an author profile screen by resource ID and stores each one in a
 * field of an AuthorHomeActivity, then clears them again on request. The one-argument constructor
 * forwards to the two-argument one, so all lookups happen once, at construction; unbind() reverses
 * them and may run only once per instance.
 */
package cn.cylaro.jrqx.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.widget.CustomViewPager;
import cn.cylaro.jrqx.widget.FollowButton;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AuthorHomeActivity_ViewBinding implements Unbinder {
  private AuthorHomeActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set;
   * otherwise the required views are absent and construction throws.
   */
  public AuthorHomeActivity_ViewBinding(AuthorHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup finds the ID under source and casts it to the field's class; ButterKnife throws
   * IllegalStateException, citing the quoted field name, when a view is missing or of another
   * class.
   */
  public AuthorHomeActivity_ViewBinding(AuthorHomeActivity target, View source) {
    this.target = target;

    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", FollowButton.class);
    target.tvFollowNum = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'tvFollowNum'", TextView.class);
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tvFansNum'", TextView.class);
    target.tvZanNum = Utils.findRequiredViewAsType(source, R.id.tv_zan_num, "field 'tvZanNum'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserQxhao = Utils.findRequiredViewAsType(source, R.id.tv_user_qxhao, "field 'tvUserQxhao'", TextView.class);
    target.mTvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mTvIntro'", TextView.class);
    target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    target.tvSendMsg = Utils.findRequiredViewAsType(source, R.id.tv_send_msg, "field 'tvSendMsg'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    AuthorHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a second unbind() fail at the null check above
    // instead of running twice.
    this.target = null;

    // After this point the activity's view fields read null, so code touching them later must not
    // assume they are set.
    target.tvFollow = null;
    target.tvFollowNum = null;
    target.tvFansNum = null;
    target.tvZanNum = null;
    target.tvUserName = null;
    target.tvUserQxhao = null;
    target.mTvIntro = null;
    target.mTvAge = null;
    target.tvCity = null;
    target.tvSchool = null;
    target.tvSendMsg = null;
    target.ivHead = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
