/*
 * Binds mListView and mRefreshLayout of BaseListViewFragment from a root view passed in by the
 * caller, and nulls them in unbind, which throws on a second call.
 */
package cn.cylaro.jrqx.ui.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.widget.refresh.CustomListView;
import cn.cylaro.jrqx.widget.refresh.CustomRefreshLayout;

public class BaseListViewFragment_ViewBinding implements Unbinder {
  private BaseListViewFragment target;

  /**
   * Unlike the activity bindings, there is no one-argument form, because a fragment has no window;
   * the caller must supply the root view to search.
   */
  public BaseListViewFragment_ViewBinding(BaseListViewFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", CustomListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", CustomRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BaseListViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mRefreshLayout = null;
  }
}
