/*
 * Binds a single TagFlowLayout from the layout into ReportActivity and nulls it in unbind.
 */
package cn.cylaro.jrqx.ui.me.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.widget.flow.TagFlowLayout;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  public ReportActivity_ViewBinding(ReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The lookup is required, so construction throws IllegalStateException if flowTagLayout is
   * missing or is not a TagFlowLayout.
   */
  public ReportActivity_ViewBinding(ReportActivity target, View source) {
    this.target = target;

    target.mFlowTagLayout = Utils.findRequiredViewAsType(source, R.id.flowTagLayout, "field 'mFlowTagLayout'", TagFlowLayout.class);
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlowTagLayout = null;
  }
}
