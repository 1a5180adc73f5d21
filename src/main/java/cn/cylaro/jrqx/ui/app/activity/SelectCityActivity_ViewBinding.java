/*
 * Binds four views of SelectCityActivity from the activity's view tree: a PinnedHeaderListView, a
 * plain ListView, a RelativeLayout and an EmptyView. unbind then nulls all four. Every id must
 * exist in the same layout, since each lookup is required. The first missing id aborts the
 * constructor and leaves the fields bound so far still set.
 */
package cn.cylaro.jrqx.ui.app.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.widget.pinnedheader.PinnedHeaderListView;
import cn.cylaro.jrqx.widget.refresh.EmptyView;

public class SelectCityActivity_ViewBinding implements Unbinder {
  private SelectCityActivity target;

  public SelectCityActivity_ViewBinding(SelectCityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectCityActivity_ViewBinding(SelectCityActivity target, View source) {
    this.target = target;

    target.mPinnedHeaderListView = Utils.findRequiredViewAsType(source, R.id.pinnedHeaderListView, "field 'mPinnedHeaderListView'", PinnedHeaderListView.class);
    target.mLvCity = Utils.findRequiredViewAsType(source, R.id.lv_city, "field 'mLvCity'", ListView.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", RelativeLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    SelectCityActivity target = this.target;
    // Throws on a second unbind instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPinnedHeaderListView = null;
    target.mLvCity = null;
    target.mLayoutContent = null;
    target.mEmptyView = null;
  }
}
