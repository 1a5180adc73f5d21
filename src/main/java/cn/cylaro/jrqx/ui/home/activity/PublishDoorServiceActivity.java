/*
 * Collects a door-service request (contact name and phone, location, EV model from a right-side
 * drawer, plate, appointment slot, fault text and photos) and submits it through
 * CarApi.doorSubmit. Pressing submit checks the fields in a fixed order, then uploads any photos
 * still lacking a network path one at a time. Only after every photo has one does it post a single
 * parameter map. The photo grid's dataList and the picker's selectMedia share indexes, with an
 * add-button entry after the photos. Location and picker results come back through
 * onActivityResult, and the bottom submit bar is hidden while the soft keyboard shows.
 */
package cn.cylaro.jrqx.ui.home.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.CarApi;
import cn.cylaro.jrqx.http.parser.RxResultSubscriber;
import cn.cylaro.jrqx.ui.app.entity.UploadImageBean;
import cn.cylaro.jrqx.ui.app.listener.OnTextChangeListener;
import cn.cylaro.jrqx.ui.base.BaseCustomActivity;
import cn.cylaro.jrqx.ui.home.adapter.SelectServiceDateAdapter;
import cn.cylaro.jrqx.ui.home.entity.AddressEntity;
import cn.cylaro.jrqx.ui.home.entity.ServiceDate;
import cn.cylaro.jrqx.ui.home.listener.OnSelectCarResultListener;
import cn.cylaro.jrqx.ui.me.adapter.PhotoUploadReportGridAdapter;
import cn.cylaro.jrqx.ui.publish.activity.SelectLocationActivity;
import cn.cylaro.jrqx.ui.publish.entity.CarModelEntity;
import cn.cylaro.jrqx.ui.publish.entity.CarStyleListBean;
import cn.cylaro.jrqx.ui.publish.view.CarSelectDrawerView;
import cn.cylaro.jrqx.util.DateTimeUtil;
import cn.cylaro.jrqx.util.DialogHelper;
import cn.cylaro.jrqx.util.DialogUtils;
import cn.cylaro.jrqx.util.GlideEngine;
import cn.cylaro.jrqx.util.ImageUtils;
import cn.cylaro.jrqx.util.LogUtils;
import cn.cylaro.jrqx.util.StringUtils;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.util.UiHelper;
import cn.cylaro.jrqx.util.UploadFileUtils;
import cn.cylaro.jrqx.util.keyboard.GlobalLayoutListener;
import cn.cylaro.jrqx.util.keyboard.OnKeyboardChangedListener;
import cn.cylaro.jrqx.widget.AdjustGridView;
import cn.cylaro.jrqx.widget.vehicleedittext.VehicleKeyboardHelper;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上门服务发布
 */
public class PublishDoorServiceActivity extends BaseCustomActivity {

  RelativeLayout rootView;
  EditText mEtName;
  EditText mEtPhone;
  EditText etContent;
  TextView tvTextNum;
  AdjustGridView mGridView;
  RelativeLayout mLayoutLocation;
  TextView mTvLocation;
  TextView mTvCategory;
  RelativeLayout mLayoutCar;
  TextView mTvModel;
  RelativeLayout mLayoutTime;
  TextView mTvAppointTime;
  EditText mEtPlate;
  DrawerLayout mDrawerLayout;
  CarSelectDrawerView mCarSelectDrawerView;
  Button btSubmit;

  /**
   * Backing list of the photo grid: one entry per picked photo, in selectMedia order, followed by
   * an entry with addPic true that acts as the add button.
   */
  private List<UploadImageBean> dataList = new ArrayList<>();
  private PhotoUploadReportGridAdapter adapter;
  /**
   * Current picker selection, passed back to the picker for preview and for picking again; index i
   * here matches index i of dataList.
   */
  private ArrayList<LocalMedia> selectMedia = new ArrayList<>();

  private AddressEntity selectAddress;
  private String name, phone, content;
  /**
   * modelId is set by the drawer, cateId comes from the launching intent and appointTime from the
   * date dialog; while any is empty, onCheckSubmit refuses to submit.
   */
  private String modelId, cateId, licence, appointTime;

  private final static int REQUEST_CODE_SELECT_LOCATION = 101; // 选择地址位置

  @Override
  protected void onActivityCreated() {
    setContentView(R.layout.activity_publish_door_service);
    bindView();
  }

  @Override
  protected void initViewData(Bundle savedInstanceState) {

    mImmersionBar.statusBarDarkFont(true, 0.2f)
        .keyboardEnable(true)
        .init();

    titleBar.setTitle("发布上门服务");

    Intent intent = getIntent();
    // Kept as cateId but sent to the server under the key faultId.
    cateId = intent.getStringExtra("id");
    // This local name shadows the name field and is only displayed; the field is filled from
    // mEtName at submit time.
    String name = intent.getStringExtra("name");
    mTvCategory.setText(name);

    // The add-button entry is seeded here so the grid offers adding a photo before any are picked.
    UploadImageBean imageBean = new UploadImageBean();
    imageBean.setAddPic(true);
    dataList.add(imageBean);

    adapter = new PhotoUploadReportGridAdapter(this, dataList, new PhotoUploadReportGridAdapter.OnViewClickListener() {
      @Override
      public void onDeletePhoto(int pos) {

        // Removing the same index from both lists keeps them aligned; pos must be a photo index,
        // since the trailing add entry has no counterpart in selectMedia.
        dataList.remove(pos);
        selectMedia.remove(pos);
        adapter.notifyDataSetChanged();
      }
    });
    mGridView.setAdapter(adapter);

    VehicleKeyboardHelper.bind(mEtPlate);

    // The listener reports keyboard show and hide, and layout_submit is toggled to match: GONE
    // while the keyboard shows, VISIBLE otherwise.
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(rootView, new OnKeyboardChangedListener() {
      @Override
      public void onChange(boolean showing, int keyboardHeight, int screenHeight, int screenHeightWithoutBar) {
        if (showing) {
          findViewById(R.id.layout_submit).setVisibility(View.GONE);
        } else {
          findViewById(R.id.layout_submit).setVisibility(View.VISIBLE);
        }
      }
    }));
  }

  @Override
  protected void setListener() {

    mLayoutCar.setOnClickListener(this);
    mLayoutLocation.setOnClickListener(this);
    mLayoutTime.setOnClickListener(this);
    btSubmit.setOnClickListener(this);

    etContent.addTextChangedListener(new OnTextChangeListener() {
      @Override
      public void afterTextChanged(Editable s) {
        // Shows the current length against 200, e.g. 37 characters gives "37/200"; this callback
        // only displays the count and does not cut the text.
        tvTextNum.setText(s.length() + "/200");
      }
    });

    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Photos come before the add entry, so a photo's grid position equals its index in
        // selectMedia and can be handed straight to the preview.
        boolean isAdd = dataList.get(position).isAddPic();
        if (!isAdd) { // 点击的是已选图片 预览图片
          PictureSelector.create(PublishDoorServiceActivity.this)
              .openPreview()
              .setImageEngine(GlideEngine.createGlideEngine())
              .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                @Override
                public void onPreviewDelete(int position) {
                }

                @Override
                public boolean onLongPressDownload(Context context, LocalMedia media) {
                  return false;
                }
              }).startActivityPreview(position, true, selectMedia);
        } else {
          // 添加图片
          // 对话框提示选择获取图片方式
          DialogHelper.showSelectPhotoDialog(context, 9, selectMedia);
        }
      }
    });
  }

  @Override
  protected void onClickEvent(View v) {
    switch (v.getId()) {
      case R.id.layout_location:
        // 位置
        startActivityForResult(new Intent(context, SelectLocationActivity.class), REQUEST_CODE_SELECT_LOCATION);
        break;
      case R.id.layout_car:
        // 车辆
        openCarSelect();
        break;
      case R.id.layout_time:
        // 时间
        UiHelper.hideSoftKeyboard(this);
        // Two parallel lists for the next 7 days; weeks.get(i) is read for every i of days, so
        // both must be the same size.
        ArrayList<String> days = DateTimeUtil.getNextDays(7);
        ArrayList<String> weeks = DateTimeUtil.getWeeks(days);
        List<ServiceDate> dates = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
          ServiceDate serviceDate = new ServiceDate(days.get(i), weeks.get(i));
          // The first day starts selected, so confirming without tapping a day still yields a
          // date.
          if (i == 0) serviceDate.setSelect(true);
          dates.add(serviceDate);
          LogUtils.d(TAG, days.get(i) + " " + weeks.get(i));
        }

        Dialog dialog = DialogUtils.showBottomDialog(context, R.layout.dialog_select_door_service_date);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        // The adapter receives the same ServiceDate objects held in dates, so selection changes it
        // makes are what the confirm handler later reads.
        SelectServiceDateAdapter serviceDateAdapter = new SelectServiceDateAdapter(context, dates);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(serviceDateAdapter);

        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvSure = dialog.findViewById(R.id.tv_sure);
        RadioButton rb1 = dialog.findViewById(R.id.rb_1);

        tvCancel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
          }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Appends the date of every ServiceDate marked selected, then a morning or afternoon
            // label from rb1. E.g. one selected day D with rb1 checked gives "D  上午". With no day
            // selected, only the label remains.
            StringBuilder stringBuilder = new StringBuilder("");

            for (int i = 0; i < dates.size(); i++) {
              ServiceDate date = dates.get(i);
              if (date.isSelect()) {
                stringBuilder.append(date.getDate());
              }
            }

            if (rb1.isChecked()) {
              stringBuilder.append("  上午");
            } else {
              stringBuilder.append("  下午");
            }
            // The display string itself is stored and later sent unchanged as appointTime.
            appointTime = stringBuilder.toString();
            mTvAppointTime.setText(appointTime);

            dialog.dismiss();
          }
        });

        break;
      case R.id.bt_submit:
        // 提交
        onCheckSubmit();
        break;
    }
  }

  private void openCarSelect() {
    UiHelper.hideSoftKeyboard(this);
    // The drawer is opened and unlocked so it can also be swiped; closeDrawerLayout only closes it
    // and leaves the lock mode as set here.
    mDrawerLayout.openDrawer(Gravity.RIGHT);
    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    // 车系车型选择器自定义了事件监听 监听设置
    mCarSelectDrawerView.setOnlySelectModel(true);
    mCarSelectDrawerView.setOnlyEv(true);
    mCarSelectDrawerView.setInfo(getSupportFragmentManager());
    mCarSelectDrawerView.setListener(new OnSelectCarResultListener() {
      @Override
      public void onCloseDrawer() {
        // 关闭侧滑车系车型选择
        closeDrawerLayout();
      }

      @Override
      public void onSelectModel(CarModelEntity modelEntity) {
        // Only the model id is kept for submission; the style callback below does nothing.
        modelId = modelEntity.getModelId();
        mTvModel.setText(modelEntity.getModelName());
      }

      @Override
      public void onSelectInfo(CarStyleListBean.CarStyleInfo carStyleInfo) {

      }
    });
  }

  public void closeDrawerLayout() {
    if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
      mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }
  }

  /**
   * 先检查提示框
   */
  private void onCheckSubmit() {
    // Fields are checked in screen order and the first missing one shows a toast and stops. The
    // values read here are cached in fields for doSubmitTask. The plate, unlike the other text, is
    // not trimmed.
    name = mEtName.getText().toString().trim();
    if (TextUtils.isEmpty(name)) {
      ToastUtils.showShort("请输入您的姓名！");
      return;
    }
    phone = mEtPhone.getText().toString().trim();
    if (TextUtils.isEmpty(phone)) {
      ToastUtils.showShort("请输入您的手机号！");
      return;
    }
    if (selectAddress == null) {
      ToastUtils.showShort("请选择位置");
      return;
    }
    if (TextUtils.isEmpty(modelId)) {
      ToastUtils.showShort("请选择车型");
      return;
    }
    licence = mEtPlate.getText().toString();
    if (TextUtils.isEmpty(licence)) {
      ToastUtils.showShort("请输入车牌号");
      return;
    }

    if (TextUtils.isEmpty(appointTime)) {
      ToastUtils.showShort("请选择上门时间");
      return;
    }

    content = etContent.getText().toString().trim();
    if (TextUtils.isEmpty(content)) {
      ToastUtils.showShort("请输入故障描述");
      return;
    }

    // With zero photos, or all already uploaded, this submits at once; otherwise the loading
    // dialog opens and autoUpload updates its message.
    if (checkImageAllUpLoaded()) { // 图片已全部上传完毕，提交服务器
      doSubmitTask();
    } else { // 开始上传图片
      DialogUtils.showLoadingDialog(this, "开始上传图片", false);
      autoUpload();
    }
  }

  private void doSubmitTask() {
    // Joins the network paths of photo entries with commas and drops the trailing comma, e.g.
    // paths a and b give "a,b"; with no photos the value is "".
    StringBuffer buffer = new StringBuffer();
    for (UploadImageBean bean : dataList) {
      if (bean.isAddPic()) continue; // 是添加按钮
      buffer.append(bean.getNetPath()).append(",");
    }
    if (buffer.length() > 0) buffer.setLength(buffer.length() - 1);
    Map<String, String> params = new HashMap<>(16);
    params.put("modelId", modelId);
    params.put("faultId", cateId);
    params.put("content", content);
    params.put("imgs", buffer.toString());
    params.put("name", name);
    params.put("phone", phone);
    params.put("address", selectAddress.getAddressName());
    // Coordinates are turned into strings by concatenation, since every parameter value is a
    // String.
    params.put("longitude", selectAddress.getLongitude() + "");
    params.put("latitude", selectAddress.getLatitude() + "");
    params.put("licence", licence);
    params.put("appointTime", appointTime);

    ApiClient.requestResult(this, ApiFactory.create(CarApi.class).doorSubmit(params), new RxResultSubscriber(context, true) {
      @Override
      protected void onSuccess(int code, String msg) {
        // The success dialog stays for 2000 ms, then is dismissed and the screen closes via
        // onBackPressed.
        Dialog dialog = DialogUtils.showCenterDialog(context, R.layout.dialog_submit_success);

        Handler handler = new Handler();
        handler.postDelayed( new Runnable() {
          @Override
          public void run() {
            // 在Runnable中执行操作

            dialog.dismiss();
            onBackPressed();
          }
        }, 2000);  //延时2秒
      }

      @Override
      protected void onFailure(int code, String msg) {
        // Only a toast is shown: form values and photo network paths stay, so a retry skips photos
        // already uploaded.
        ToastUtils.showShort("提交失败，请稍后重试！");
      }
    });
  }

  private void autoUpload() {
    // Each call starts at most one upload, for the first photo still lacking a network path, then
    // breaks out of the loop. Its success callback records the path and calls autoUpload again, so
    // uploads run one after another. When the last one succeeds, checkImageAllUpLoaded turns true
    // and doSubmitTask runs.
    for (int i = 0; i < dataList.size(); i++) {
      final UploadImageBean bean = dataList.get(i);
      if (bean.isAddPic()) continue; // 是添加按钮
      // Entries without a local path are skipped here and are also not counted as pending by
      // checkImageAllUpLoaded, so they cannot stall the chain.
      if (bean.getLocalPath() == null) continue; // 本地路径不存在 原则上不可能
      if (bean.getNetPath() != null) continue; // 已经有网络路径了 不需要上传
      // One-based for the progress message: the photo at index 0 is reported as picture 1.
      final int position = i + 1;
      UploadFileUtils.uploadFile(bean.getLocalPath(), UploadFileUtils.FILE_TYPE_IMAGE, new UploadFileUtils.UpProgressListener() {
        @Override
        public void uploadProgress(double progress) {
          // 上传图片
          String message = "第" + position + "张图片上传完成" + StringUtils.parsePercent(progress);
          DialogUtils.updateLoadingMessage(message);
        }

        @Override
        public void uploadSuccess(String path) {
          bean.setNetPath(path); // 设置对应网络地址
          if (checkImageAllUpLoaded()) {
            // 图片全部传完 可以提交服务器
            doSubmitTask();
          } else {
            // 上传下一张
            autoUpload();
          }
        }

        @Override
        public void uploadFail() {
          // A failed upload ends the chain; photos uploaded earlier keep their network paths for
          // the next attempt.
          DialogUtils.dismissLoadingDialog();
          ToastUtils.showShort("图片上传失败，请检查网络是否正常");
        }
      });
      break;
    }
  }

  /**
   * Returns false as soon as one photo has a local path but no network path; with no photos at all
   * it returns true.
   */
  private synchronized boolean checkImageAllUpLoaded() {
    boolean uploaded = true;
    for (UploadImageBean bean : dataList) {
      if (bean.isAddPic()) continue; // 是添加按钮
      if (bean.getLocalPath() != null && bean.getNetPath() == null) {
        uploaded = false; // 有本地图片路径，但是网络路径是null
        break;
      }
    }
    return uploaded;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results are ignored, so the previous location or photo selection stays.
    if (resultCode != RESULT_OK) return;
    switch (requestCode) {
      case REQUEST_CODE_SELECT_LOCATION:
        // 选择位置
        selectAddress = (AddressEntity) data.getSerializableExtra("data");
        mTvLocation.setText(selectAddress.getAddressName());

        break;
      case PictureConfig.CHOOSE_REQUEST:
        // 获取选中的结果集
        List<LocalMedia> list = PictureSelector.obtainSelectorList(data);
        // A new selection replaces the old one entirely. dataList is rebuilt from fresh beans, so
        // earlier network paths are dropped and every photo uploads again on the next submit.
        selectMedia.clear();
        selectMedia.addAll(list);

        dataList.clear();
        for (LocalMedia media : selectMedia) {
          UploadImageBean imageBean = new UploadImageBean();
          imageBean.setAddPic(false);
          // The path recorded for upload is whatever ImageUtils.getCompressPath returns for the
          // media item.
          imageBean.setLocalPath(ImageUtils.getCompressPath(media));
          dataList.add(imageBean);
        }

        UploadImageBean imageBean = new UploadImageBean();
        imageBean.setAddPic(true);
        dataList.add(imageBean);

        adapter.notifyDataSetChanged();

        break;

    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {

    // 失去焦点
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (isShouldHideInput(v, ev)) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
          imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
          v.clearFocus();
          onWindowFocusChanged(true);
        }
      }
      return super.dispatchTouchEvent(ev);
    } else {
      if (getWindow().superDispatchTouchEvent(ev))
        return true;
    }
    return onTouchEvent(ev);
  }

  /**
   * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
   */
  public boolean isShouldHideInput(View v, MotionEvent event) {
    // Compares the touch coordinates with the view's bounds from getLocationInWindow. The
    // inequalities are strict, so a touch exactly on an edge counts as outside and hides the
    // keyboard. A non-EditText or null focus never hides it.
    if (v != null && v instanceof EditText) {
      int[] l = {0, 0};
      v.getLocationInWindow(l);
      int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
          + v.getWidth();
      if (event.getX() > left && event.getX() < right
          && event.getY() > top && event.getY() < bottom) {
        // 点击的是输入框区域，保留点击EditText的事件
        return false;
      } else {
        return true;
      }
    }
    return false;
  }

  /**
   * Must run after setContentView, as onActivityCreated does, since every lookup searches the
   * inflated layout.
   */
  private void bindView() {
    rootView = findViewById(R.id.rootView);
    mEtName = (EditText) findViewById(R.id.et_name);
    mEtPhone = (EditText) findViewById(R.id.et_phone);
    etContent = (EditText) findViewById(R.id.et_content);
    tvTextNum = (TextView) findViewById(R.id.tv_text_num);
    mGridView = (AdjustGridView) findViewById(R.id.gridView);
    mLayoutLocation = (RelativeLayout) findViewById(R.id.layout_location);
    mTvLocation = (TextView) findViewById(R.id.tv_location);
    mTvCategory = (TextView) findViewById(R.id.tv_category);
    mLayoutCar = (RelativeLayout) findViewById(R.id.layout_car);
    mTvModel = (TextView) findViewById(R.id.tv_model);
    mLayoutTime = (RelativeLayout) findViewById(R.id.layout_time);
    mTvAppointTime = (TextView) findViewById(R.id.tv_appoint_time);
    mEtPlate = (EditText) findViewById(R.id.et_plate);
    mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
    mCarSelectDrawerView = (CarSelectDrawerView) findViewById(R.id.right_drawer);

    btSubmit = (Button) findViewById(R.id.bt_submit);
  }
}
