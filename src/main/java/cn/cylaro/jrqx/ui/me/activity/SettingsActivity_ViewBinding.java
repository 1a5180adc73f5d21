/*
 * Binds eleven views of a settings screen into SettingsActivity and clears them in unbind. Most
 * are text views; there are also two linear layouts and a FixedSwitcher. The constructor finds
 * each view by id under a root view and assigns it to the activity. A binder can be unbound only
 * once.
 */
package cn.cylaro.jrqx.ui.me.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.widget.FixedSwitcher;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * Uses the window's decor view as root, so it must run after the activity's content view is set.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of an unexpected class makes its lookup throw IllegalStateException;
   * fields bound earlier in this constructor stay assigned.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
    target.mLayoutClear = Utils.findRequiredViewAsType(source, R.id.layout_clear, "field 'mLayoutClear'", LinearLayout.class);
    target.mTvUnLogin = Utils.findRequiredViewAsType(source, R.id.tv_unlogin, "field 'mTvUnLogin'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mTvDebugInfo = Utils.findRequiredViewAsType(source, R.id.tv_debug_info, "field 'mTvDebugInfo'", TextView.class);
    target.mLayoutVersion = Utils.findRequiredViewAsType(source, R.id.layout_version, "field 'mLayoutVersion'", LinearLayout.class);
    target.mTvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'mTvUpdate'", TextView.class);
    target.mTvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'mTvAgreement'", TextView.class);
    target.mTvPermission = Utils.findRequiredViewAsType(source, R.id.tv_permission, "field 'mTvPermission'", TextView.class);
    target.mTvPrivate = Utils.findRequiredViewAsType(source, R.id.tv_private, "field 'mTvPrivate'", TextView.class);
    // Must be this app's FixedSwitcher at personalSwitcher; any other view class there fails the
    // type check.
    target.mPersonalSwitcher = Utils.findRequiredViewAsType(source, R.id.personalSwitcher, "field 'mPersonalSwitcher'", FixedSwitcher.class);
  }

  /**
   * Nulls target before clearing, so a repeated unbind throws instead of clearing twice.
   */
  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eleven fields become null; any callbacks that still run afterwards must not read them.
    target.mTvSize = null;
    target.mLayoutClear = null;
    target.mTvUnLogin = null;
    target.mTvVersion = null;
    target.mTvDebugInfo = null;
    target.mLayoutVersion = null;
    target.mTvUpdate = null;
    target.mTvAgreement = null;
    target.mTvPermission = null;
    target.mTvPrivate = null;
    target.mPersonalSwitcher = null;
  }
}
