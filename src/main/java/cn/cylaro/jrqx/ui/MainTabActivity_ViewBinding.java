/*
 * Looks up the main tab screen's views in a view tree and stores them in the fields of the given
 * MainTabActivity, then clears those fields again in unbind. The one-argument constructor searches
 * the activity window's decor view, so the content view must already be set; the two-argument form
 * searches any root it is given. Each lookup throws an IllegalStateException if the id is absent
 * or its view has another class. unbind works only once per binding instance.
 */
package cn.cylaro.jrqx.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.home.view.VideoUploadView;
import cn.cylaro.jrqx.ui.me.view.MyRightDrawerView;
import cn.cylaro.jrqx.widget.CustomViewPager;

public class MainTabActivity_ViewBinding implements Unbinder {
  private MainTabActivity target;

  /**
   * Delegates with the window's decor view as the search root, which holds whatever content layout
   * was set on the activity.
   */
  public MainTabActivity_ViewBinding(MainTabActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in field order, so if one id is missing, the fields assigned before it stay set
   * while the constructor throws.
   */
  public MainTabActivity_ViewBinding(MainTabActivity target, View source) {
    this.target = target;

    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    target.mRbMainHome = Utils.findRequiredViewAsType(source, R.id.rb_main_home, "field 'mRbMainHome'", RadioButton.class);
    target.mRbMainNews = Utils.findRequiredViewAsType(source, R.id.rb_main_news, "field 'mRbMainNews'", RadioButton.class);
    target.mRbMainMsg = Utils.findRequiredViewAsType(source, R.id.rb_main_msg, "field 'mRbMainMsg'", RadioButton.class);
    target.mRbMainMe = Utils.findRequiredViewAsType(source, R.id.rb_main_me, "field 'mRbMainMe'", RadioButton.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
    target.mIvPublishVideo = Utils.findRequiredViewAsType(source, R.id.iv_publish_video, "field 'mIvPublishVideo'", ImageView.class);
    target.mVideoUploadView = Utils.findRequiredViewAsType(source, R.id.videoUploadView, "field 'mVideoUploadView'", VideoUploadView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.mDrawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mMyRightDrawerView = Utils.findRequiredViewAsType(source, R.id.right_drawer, "field 'mMyRightDrawerView'", MyRightDrawerView.class);
  }

  @Override
  public void unbind() {
    MainTabActivity target = this.target;
    // A second unbind finds target already null and throws, so the owner must call it exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields means this binding no longer holds the
    // activity after unbind.
    this.target = null;

    target.mRadioGroup = null;
    target.mRbMainHome = null;
    target.mRbMainNews = null;
    target.mRbMainMsg = null;
    target.mRbMainMe = null;
    target.mViewPager = null;
    target.mIvPublishVideo = null;
    target.mVideoUploadView = null;
    target.mDrawerLayout = null;
    target.mMyRightDrawerView = null;
  }
}
