/*
 * Wires sixteen views of a detail screen into DoorServiceDetailActivity and later releases them.
 * The views are mostly text views, plus a status button and its layout, a grid, and a technician
 * layout. All lookups run once in the constructor against one root view. unbind sets each field
 * back to null and drops the binder's reference to the activity. The binder is single use: once
 * unbound it holds no target and rejects another unbind.
 */
package cn.cylaro.jrqx.ui.me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;

public class DoorServiceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone.
   */
  private DoorServiceDetailActivity target;

  /**
   * Delegates with the decor view as the root, so the activity's content view must already be set.
   */
  public DoorServiceDetailActivity_ViewBinding(DoorServiceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException when its id is missing under source or the
   * view has the wrong class, so the layout must provide every id listed here.
   */
  public DoorServiceDetailActivity_ViewBinding(DoorServiceDetailActivity target, View source) {
    this.target = target;

    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvAppointTime = Utils.findRequiredViewAsType(source, R.id.tv_appoint_time, "field 'tvAppointTime'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvCarModel = Utils.findRequiredViewAsType(source, R.id.tv_car_model, "field 'tvCarModel'", TextView.class);
    target.tvLicence = Utils.findRequiredViewAsType(source, R.id.tv_licence, "field 'tvLicence'", TextView.class);
    target.tvFault = Utils.findRequiredViewAsType(source, R.id.tv_fault, "field 'tvFault'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // Must be a Button at this id. A view that is only a TextView would fail the type check,
    // although every other text field here accepts TextView.
    target.btUpdateStatus = Utils.findRequiredViewAsType(source, R.id.bt_update_status, "field 'btUpdateStatus'", Button.class);
    target.layoutStatus = Utils.findRequiredViewAsType(source, R.id.layout_status, "field 'layoutStatus'", RelativeLayout.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
    target.tvTechnician = Utils.findRequiredViewAsType(source, R.id.tv_technician, "field 'tvTechnician'", TextView.class);
    target.tvTechnicianPhone = Utils.findRequiredViewAsType(source, R.id.tv_technician_phone, "field 'tvTechnicianPhone'", TextView.class);
    target.layoutTechnician = Utils.findRequiredViewAsType(source, R.id.layout_technician, "field 'layoutTechnician'", LinearLayout.class);
  }

  /**
   * Nulls target before the fields, so calling unbind a second time throws IllegalStateException
   * rather than running again.
   */
  @Override
  public void unbind() {
    DoorServiceDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all sixteen fields; code in the activity that runs after this must check for null.
    target.tvStatus = null;
    target.tvAppointTime = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvTime = null;
    target.tvLocation = null;
    target.tvCarModel = null;
    target.tvLicence = null;
    target.tvFault = null;
    target.tvContent = null;
    target.btUpdateStatus = null;
    target.layoutStatus = null;
    target.mGridView = null;
    target.tvTechnician = null;
    target.tvTechnicianPhone = null;
    target.layoutTechnician = null;
  }
}
