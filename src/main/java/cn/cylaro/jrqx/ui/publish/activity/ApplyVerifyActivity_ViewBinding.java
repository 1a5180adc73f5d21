/*
 * Binds the six views of the verification-request form, which are name, position, city, company,
 * upload image and submit, to fields of the activity, and nulls them on unbind. Unbind may run
 * only once; a second call throws.
 */
package cn.cylaro.jrqx.ui.publish.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;

public class ApplyVerifyActivity_ViewBinding implements Unbinder {
  private ApplyVerifyActivity target;

  public ApplyVerifyActivity_ViewBinding(ApplyVerifyActivity target) {
    // Lookups start at the window's decor view, so the activity's content view must already be
    // set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ApplyVerifyActivity_ViewBinding(ApplyVerifyActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, if the id is absent or
    // the view has another type.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPosition = Utils.findRequiredViewAsType(source, R.id.et_position, "field 'etPosition'", EditText.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.etCompany = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'etCompany'", EditText.class);
    target.ivUpload = Utils.findRequiredViewAsType(source, R.id.iv_upload, "field 'ivUpload'", ImageView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    ApplyVerifyActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etPosition = null;
    target.tvCity = null;
    target.etCompany = null;
    target.ivUpload = null;
    target.tvSubmit = null;
  }
}
