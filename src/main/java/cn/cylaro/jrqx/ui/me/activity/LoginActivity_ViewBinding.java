/*
 * Binds seven views of a login form onto LoginActivity and clears them in unbind: two
 * ClearAbleEditText inputs, a text view beside them, a submit button, two further text views and
 * an image view. The lookups happen once, in the constructor, against a root view. unbind can run
 * only once.
 */
package cn.cylaro.jrqx.ui.me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.widget.ClearAbleEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Uses the window's decor view as the search root; the activity's content must be set before
   * this runs.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException when its id is missing or its view has the
   * wrong class, leaving any fields bound before it still assigned.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Both inputs must be this app's ClearAbleEditText at their ids; a plain EditText there would
    // fail the type check.
    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", ClearAbleEditText.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", ClearAbleEditText.class);
    target.mTvGetVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode'", TextView.class);
    target.mBtSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'mBtSubmit'", Button.class);
    target.tvUserBook = Utils.findRequiredViewAsType(source, R.id.tv_user_book, "field 'tvUserBook'", TextView.class);
    target.tvUserPrivate = Utils.findRequiredViewAsType(source, R.id.tv_user_private, "field 'tvUserPrivate'", TextView.class);
    target.ivAgree = Utils.findRequiredViewAsType(source, R.id.iv_agree, "field 'ivAgree'", ImageView.class);
  }

  /**
   * The null check on target makes a second unbind throw; after this call all seven fields are
   * null.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtMobile = null;
    target.mEtVerifyCode = null;
    target.mTvGetVerifyCode = null;
    target.mBtSubmit = null;
    target.tvUserBook = null;
    target.tvUserPrivate = null;
    target.ivAgree = null;
  }
}
