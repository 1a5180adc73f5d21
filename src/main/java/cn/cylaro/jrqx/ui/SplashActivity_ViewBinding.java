/*
 * Binds the mTvSkip and mTvJumpDetail text views and the mIvAdImage image view of SplashActivity
 * from its view tree, and nulls the same three fields in unbind.
 */
package cn.cylaro.jrqx.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.mTvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
    target.mTvJumpDetail = Utils.findRequiredViewAsType(source, R.id.tv_jump_detail, "field 'mTvJumpDetail'", TextView.class);
    target.mIvAdImage = Utils.findRequiredViewAsType(source, R.id.iv_ad_image, "field 'mIvAdImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // Clearing target on the first call marks this binding as spent, so any repeated call stops at
    // this check with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSkip = null;
    target.mTvJumpDetail = null;
    target.mIvAdImage = null;
  }
}
