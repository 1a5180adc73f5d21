/*
 * Binds mRecyclerView and mRefreshLayout of BaseRecyclerViewFragment from a caller-supplied root
 * view, and nulls both in unbind; a second unbind throws IllegalStateException.
 */
package cn.cylaro.jrqx.ui.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.widget.refresh.CustomRecyclerView;
import cn.cylaro.jrqx.widget.refresh.CustomRefreshLayout;

public class BaseRecyclerViewFragment_ViewBinding implements Unbinder {
  private BaseRecyclerViewFragment target;

  /**
   * The source must already contain recyclerView and refreshLayout, so the binding can only be
   * made once the fragment's layout is inflated; the target reference is kept until unbind.
   */
  public BaseRecyclerViewFragment_ViewBinding(BaseRecyclerViewFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", CustomRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", CustomRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BaseRecyclerViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
