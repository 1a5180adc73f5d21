/*
 * Binds six pairs of views into PermissionSettingsActivity and clears them in unbind. Each pair is
 * a RelativeLayout and the TextView that follows it, for read storage, write storage, audio,
 * coarse location, fine location and camera. The constructor looks every view up once under a root
 * view. unbind sets all twelve fields back to null.
 */
package cn.cylaro.jrqx.ui.me.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;

public class PermissionSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards, which the unbind check relies on.
   */
  private PermissionSettingsActivity target;

  public PermissionSettingsActivity_ViewBinding(PermissionSettingsActivity target) {
    // Delegates with the decor view as root, so the layout must already be set on the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException if its id is missing under source or the view is not
   * of the named class. The layout therefore has to carry all twelve ids with the matching types.
   */
  public PermissionSettingsActivity_ViewBinding(PermissionSettingsActivity target, View source) {
    this.target = target;

    // Each pair is bound layout first, then its text view, and unbind clears them in the same
    // order.
    target.mLayoutStorageRead = Utils.findRequiredViewAsType(source, R.id.layout_storage_read, "field 'mLayoutStorageRead'", RelativeLayout.class);
    target.mTvStorageRead = Utils.findRequiredViewAsType(source, R.id.tv_storage_read, "field 'mTvStorageRead'", TextView.class);
    target.mLayoutStorageWrite = Utils.findRequiredViewAsType(source, R.id.layout_storage_write, "field 'mLayoutStorageWrite'", RelativeLayout.class);
    target.mTvStorageWrite = Utils.findRequiredViewAsType(source, R.id.tv_storage_write, "field 'mTvStorageWrite'", TextView.class);
    target.mLayoutAudio = Utils.findRequiredViewAsType(source, R.id.layout_audio, "field 'mLayoutAudio'", RelativeLayout.class);
    target.mTvAudio = Utils.findRequiredViewAsType(source, R.id.tv_audio, "field 'mTvAudio'", TextView.class);
    target.mLayoutLocationCoarse = Utils.findRequiredViewAsType(source, R.id.layout_location_coarse, "field 'mLayoutLocationCoarse'", RelativeLayout.class);
    target.mTvLocationCoarse = Utils.findRequiredViewAsType(source, R.id.tv_location_coarse, "field 'mTvLocationCoarse'", TextView.class);
    target.mLayoutLocationFine = Utils.findRequiredViewAsType(source, R.id.layout_location_fine, "field 'mLayoutLocationFine'", RelativeLayout.class);
    target.mTvLocationFine = Utils.findRequiredViewAsType(source, R.id.tv_location_fine, "field 'mTvLocationFine'", TextView.class);
    target.mLayoutCamera = Utils.findRequiredViewAsType(source, R.id.layout_camera, "field 'mLayoutCamera'", RelativeLayout.class);
    target.mTvCamera = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'mTvCamera'", TextView.class);
  }

  /**
   * Reads and nulls target first, so a second unbind throws IllegalStateException.
   */
  @Override
  public void unbind() {
    PermissionSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's twelve permission view fields are null and must not be used.
    target.mLayoutStorageRead = null;
    target.mTvStorageRead = null;
    target.mLayoutStorageWrite = null;
    target.mTvStorageWrite = null;
    target.mLayoutAudio = null;
    target.mTvAudio = null;
    target.mLayoutLocationCoarse = null;
    target.mTvLocationCoarse = null;
    target.mLayoutLocationFine = null;
    target.mTvLocationFine = null;
    target.mLayoutCamera = null;
    target.mTvCamera = null;
  }
}
