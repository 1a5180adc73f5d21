/*
 * Fills seventeen form fields of a PublishDoorServiceActivity from its layout: text inputs, a
 * grid, tappable rows, a drawer and a submit button. Construction performs every lookup at once
 * against the given root, and unbind() nulls the same seventeen fields, throwing if it has already
 * run. Until unbind(), the activity can use these fields directly without looking the views up
 * itself.
 */
package cn.cylaro.jrqx.ui.home.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.publish.view.CarSelectDrawerView;
import cn.cylaro.jrqx.widget.AdjustGridView;

public class PublishDoorServiceActivity_ViewBinding implements Unbinder {
  private PublishDoorServiceActivity target;

  public PublishDoorServiceActivity_ViewBinding(PublishDoorServiceActivity target) {
    // Relies on the activity's content view already being set, because the lookups walk the
    // window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any ID missing from the layout, or bound to a view of another class, makes ButterKnife throw
   * IllegalStateException here, so layout and field types must change together.
   */
  public PublishDoorServiceActivity_ViewBinding(PublishDoorServiceActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvTextNum = Utils.findRequiredViewAsType(source, R.id.tv_text_num, "field 'tvTextNum'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", AdjustGridView.class);
    target.mLayoutLocation = Utils.findRequiredViewAsType(source, R.id.layout_location, "field 'mLayoutLocation'", RelativeLayout.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mTvCategory'", TextView.class);
    target.mLayoutCar = Utils.findRequiredViewAsType(source, R.id.layout_car, "field 'mLayoutCar'", RelativeLayout.class);
    target.mTvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'mTvModel'", TextView.class);
    target.mLayoutTime = Utils.findRequiredViewAsType(source, R.id.layout_time, "field 'mLayoutTime'", RelativeLayout.class);
    target.mTvAppointTime = Utils.findRequiredViewAsType(source, R.id.tv_appoint_time, "field 'mTvAppointTime'", TextView.class);
    target.mEtPlate = Utils.findRequiredViewAsType(source, R.id.et_plate, "field 'mEtPlate'", EditText.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.mDrawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    // The field name does not follow the ID: the view registered as right_drawer must be a
    // CarSelectDrawerView, and renaming either side breaks the binding.
    target.mCarSelectDrawerView = Utils.findRequiredViewAsType(source, R.id.right_drawer, "field 'mCarSelectDrawerView'", CarSelectDrawerView.class);
    target.btSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'btSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    PublishDoorServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first is what makes a repeated unbind() throw rather than silently
    // clear the fields again.
    this.target = null;

    // Nulling the fields releases the activity's hold on the view tree; any later listener reading
    // them gets null.
    target.rootView = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.etContent = null;
    target.tvTextNum = null;
    target.mGridView = null;
    target.mLayoutLocation = null;
    target.mTvLocation = null;
    target.mTvCategory = null;
    target.mLayoutCar = null;
    target.mTvModel = null;
    target.mLayoutTime = null;
    target.mTvAppointTime = null;
    target.mEtPlate = null;
    target.mDrawerLayout = null;
    target.mCarSelectDrawerView = null;
    target.btSubmit = null;
  }
}
