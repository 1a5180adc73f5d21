/*
 * Binds the location picker's list, keyword input and cancel button to fields of the activity, and
 * nulls them once on unbind.
 */
package cn.cylaro.jrqx.ui.publish.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.widget.refresh.SimpleListView;

public class SelectLocationActivity_ViewBinding implements Unbinder {
  private SelectLocationActivity target;

  public SelectLocationActivity_ViewBinding(SelectLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectLocationActivity_ViewBinding(SelectLocationActivity target, View source) {
    this.target = target;

    // The element with this id must be the app's SimpleListView, or the typed lookup throws.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", SimpleListView.class);
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'etKeyword'", EditText.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectLocationActivity target = this.target;
    // Unbind is single-use: after the first call, target is null and any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.etKeyword = null;
    target.tvCancel = null;
  }
}
