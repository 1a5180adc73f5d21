/*
 * Binds the text view with id tv_next into UnRegisterSuccessActivity, and nulls it in unbind.
 */
package cn.cylaro.jrqx.ui.me.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;

public class UnRegisterSuccessActivity_ViewBinding implements Unbinder {
  private UnRegisterSuccessActivity target;

  public UnRegisterSuccessActivity_ViewBinding(UnRegisterSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UnRegisterSuccessActivity_ViewBinding(UnRegisterSuccessActivity target, View source) {
    this.target = target;

    // Construction throws IllegalStateException if tv_next is missing or is not a TextView.
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
  }

  /**
   * Only the first call succeeds, because target is null after it.
   */
  @Override
  public void unbind() {
    UnRegisterSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNext = null;
  }
}
