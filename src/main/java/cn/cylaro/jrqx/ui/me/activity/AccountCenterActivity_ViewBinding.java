/*
 * Binds eighteen views of an account screen (text views paired with the layouts around them, plus
 * a head image) onto fields of AccountCenterActivity, and later clears them. The constructor looks
 * each view up by resource id under a root view and stores it straight into the activity's field.
 * unbind nulls the same fields so the activity stops holding the views. The activity's layout must
 * already be in place when the binder is built, because every lookup is required. unbind may be
 * called only once per binder.
 */
package cn.cylaro.jrqx.ui.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;

public class AccountCenterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value is how unbind detects a second call.
   */
  private AccountCenterActivity target;

  /**
   * Searches from the window's decor view, so a view anywhere in the activity's window can be
   * found, as long as the content has already been set.
   */
  public AccountCenterActivity_ViewBinding(AccountCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException if the id is absent under source or the view found is
   * not of the given class. The quoted field name is used only in that error message. If a lookup
   * fails partway, the fields assigned before it stay set on the activity.
   */
  public AccountCenterActivity_ViewBinding(AccountCenterActivity target, View source) {
    this.target = target;

    target.mIvHeadLogo = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHeadLogo'", ImageView.class);
    target.mLayoutHead = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'mLayoutHead'", LinearLayout.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
    target.mLayoutNick = Utils.findRequiredViewAsType(source, R.id.layout_nick, "field 'mLayoutNick'", LinearLayout.class);
    target.mTvQxhao = Utils.findRequiredViewAsType(source, R.id.tv_qxhao, "field 'mTvQxhao'", TextView.class);
    target.mLayoutQxhao = Utils.findRequiredViewAsType(source, R.id.layout_qxhao, "field 'mLayoutQxhao'", LinearLayout.class);
    target.mTvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mTvIntro'", TextView.class);
    target.mLayoutIntro = Utils.findRequiredViewAsType(source, R.id.layout_intro, "field 'mLayoutIntro'", LinearLayout.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    target.mLayoutSex = Utils.findRequiredViewAsType(source, R.id.layout_sex, "field 'mLayoutSex'", LinearLayout.class);
    target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
    target.mLayoutAge = Utils.findRequiredViewAsType(source, R.id.layout_age, "field 'mLayoutAge'", LinearLayout.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.layoutCity = Utils.findRequiredViewAsType(source, R.id.layout_city, "field 'layoutCity'", LinearLayout.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    target.layoutSchool = Utils.findRequiredViewAsType(source, R.id.layout_school, "field 'layoutSchool'", LinearLayout.class);
    target.mLayoutUnregister = Utils.findRequiredViewAsType(source, R.id.layout_unregister, "field 'mLayoutUnregister'", LinearLayout.class);
    target.mTvUnregister = Utils.findRequiredViewAsType(source, R.id.tv_unregister, "field 'mTvUnregister'", TextView.class);
  }

  /**
   * Copies target to a local and nulls the field before clearing the views, so a repeated call
   * hits the null check and throws instead of clearing again.
   */
  @Override
  public void unbind() {
    AccountCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fields in the order they were assigned; after this the activity gets a
    // NullPointerException if it touches any of them.
    target.mIvHeadLogo = null;
    target.mLayoutHead = null;
    target.mTvNickName = null;
    target.mLayoutNick = null;
    target.mTvQxhao = null;
    target.mLayoutQxhao = null;
    target.mTvIntro = null;
    target.mLayoutIntro = null;
    target.mTvSex = null;
    target.mLayoutSex = null;
    target.mTvAge = null;
    target.mLayoutAge = null;
    target.tvCity = null;
    target.layoutCity = null;
    target.tvSchool = null;
    target.layoutSchool = null;
    target.mLayoutUnregister = null;
    target.mTvUnregister = null;
  }
}
