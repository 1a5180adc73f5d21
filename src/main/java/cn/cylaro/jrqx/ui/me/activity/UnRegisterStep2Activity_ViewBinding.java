/*
 * Binds five views into UnRegisterStep2Activity and nulls them in unbind. They are two text views,
 * an AdjustListView, a RelativeLayout and an EditText. All five lookups run once in the
 * constructor, and unbind is single use.
 */
package cn.cylaro.jrqx.ui.me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.widget.AdjustListView;

public class UnRegisterStep2Activity_ViewBinding implements Unbinder {
  private UnRegisterStep2Activity target;

  public UnRegisterStep2Activity_ViewBinding(UnRegisterStep2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException when its id is missing under source or the
   * view has the wrong class.
   */
  public UnRegisterStep2Activity_ViewBinding(UnRegisterStep2Activity target, View source) {
    this.target = target;

    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
    // Must be this app's AdjustListView at listView; a plain ListView would fail the type check.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", AdjustListView.class);
    target.mLayoutOther = Utils.findRequiredViewAsType(source, R.id.layout_other, "field 'mLayoutOther'", RelativeLayout.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    target.mTvTextNum = Utils.findRequiredViewAsType(source, R.id.tv_text_num, "field 'mTvTextNum'", TextView.class);
  }

  /**
   * Clears target first so that a second unbind throws; afterwards all five fields are null.
   */
  @Override
  public void unbind() {
    UnRegisterStep2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNext = null;
    target.mListView = null;
    target.mLayoutOther = null;
    target.mEtContent = null;
    target.mTvTextNum = null;
  }
}
