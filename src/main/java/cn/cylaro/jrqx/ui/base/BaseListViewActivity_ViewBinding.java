/*
 * Binds mListView and mRefreshLayout of BaseListViewActivity from the activity's window or from a
 * given root view, and nulls them in unbind, which may run only once.
 */
package cn.cylaro.jrqx.ui.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.widget.refresh.CustomListView;
import cn.cylaro.jrqx.widget.refresh.CustomRefreshLayout;

public class BaseListViewActivity_ViewBinding implements Unbinder {
  private BaseListViewActivity target;

  public BaseListViewActivity_ViewBinding(BaseListViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseListViewActivity_ViewBinding(BaseListViewActivity target, View source) {
    this.target = target;

    // Any layout used with this activity must contain a CustomListView with id listView and a
    // CustomRefreshLayout with id refreshLayout, or this constructor throws.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", CustomListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", CustomRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BaseListViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mRefreshLayout = null;
  }
}
