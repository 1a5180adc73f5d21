/*
 * Binds the text view with id tv_next into UnRegisterStep1Activity, and nulls it in unbind.
 */
package cn.cylaro.jrqx.ui.me.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;

public class UnRegisterStep1Activity_ViewBinding implements Unbinder {
  private UnRegisterStep1Activity target;

  public UnRegisterStep1Activity_ViewBinding(UnRegisterStep1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UnRegisterStep1Activity_ViewBinding(UnRegisterStep1Activity target, View source) {
    this.target = target;

    // A required lookup: it throws IllegalStateException if tv_next is absent or is not a
    // TextView.
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
  }

  /**
   * The first call clears target, so a second call throws.
   */
  @Override
  public void unbind() {
    UnRegisterStep1Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNext = null;
  }
}
