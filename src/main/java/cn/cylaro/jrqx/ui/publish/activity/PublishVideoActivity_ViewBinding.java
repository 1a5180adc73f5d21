/*
 * Binds the sixteen views of the video-publishing screen to fields of the activity. They range
 * from the title input and upload progress to the drawer layout and its car selection panel.
 * Unbind nulls the same sixteen fields. The target field is the only state and marks whether
 * unbind has run, so unbind must follow construction exactly once.
 */
package cn.cylaro.jrqx.ui.publish.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.publish.view.CarSelectDrawerView;

public class PublishVideoActivity_ViewBinding implements Unbinder {
  private PublishVideoActivity target;

  public PublishVideoActivity_ViewBinding(PublishVideoActivity target) {
    // Roots the lookups at the window's decor view, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public PublishVideoActivity_ViewBinding(PublishVideoActivity target, View source) {
    this.target = target;

    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    target.mTvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'mTvUpload'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mIvVideoBg = Utils.findRequiredViewAsType(source, R.id.iv_video_bg, "field 'mIvVideoBg'", ImageView.class);
    // The lookup only needs the id to exist in the layout with the right view class. The id name
    // does not have to match the field name, as with right_drawer below.
    target.mUploadProgressBar = Utils.findRequiredViewAsType(source, R.id.uploadProgressBar, "field 'mUploadProgressBar'", ProgressBar.class);
    target.mTvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'mTvLoading'", TextView.class);
    target.mTvChooseBg = Utils.findRequiredViewAsType(source, R.id.tv_choose_bg, "field 'mTvChooseBg'", TextView.class);
    target.mTvUploadAgain = Utils.findRequiredViewAsType(source, R.id.tv_upload_again, "field 'mTvUploadAgain'", TextView.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mTvCategory'", TextView.class);
    target.mLayoutCategory = Utils.findRequiredViewAsType(source, R.id.layout_category, "field 'mLayoutCategory'", RelativeLayout.class);
    target.mLayoutCar = Utils.findRequiredViewAsType(source, R.id.layout_car, "field 'mLayoutCar'", RelativeLayout.class);
    target.mTvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'mTvModel'", TextView.class);
    target.mLayoutLocation = Utils.findRequiredViewAsType(source, R.id.layout_location, "field 'mLayoutLocation'", RelativeLayout.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.mDrawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    // The view under right_drawer must be a CarSelectDrawerView or a subclass of it; otherwise the
    // cast check throws and binding stops.
    target.mCarSelectDrawerView = Utils.findRequiredViewAsType(source, R.id.right_drawer, "field 'mCarSelectDrawerView'", CarSelectDrawerView.class);
  }

  @Override
  public void unbind() {
    PublishVideoActivity target = this.target;
    // A repeat call fails here instead of nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer holds the activity.
    this.target = null;

    target.mEtTitle = null;
    target.mTvUpload = null;
    target.mTvDuration = null;
    target.mIvVideoBg = null;
    target.mUploadProgressBar = null;
    target.mTvLoading = null;
    target.mTvChooseBg = null;
    target.mTvUploadAgain = null;
    target.mTvCategory = null;
    target.mLayoutCategory = null;
    target.mLayoutCar = null;
    target.mTvModel = null;
    target.mLayoutLocation = null;
    target.mTvLocation = null;
    target.mDrawerLayout = null;
    target.mCarSelectDrawerView = null;
  }
}
