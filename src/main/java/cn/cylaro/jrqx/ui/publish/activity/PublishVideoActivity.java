/*
 * Gathers what a video post needs (title, one local video, a cover image, theme, car model and
 * location) and returns it to the caller as a VideoUploadEntity in the result Intent. Nothing is
 * uploaded here. Each choice comes from a different source. The theme comes from a picker filled
 * by the video category API, and the model from the right-hand CarSelectDrawerView. Location and a
 * custom cover come from child activities, and the video from the PictureSelector gallery.
 * onActivityResult and the listeners store each choice in a field, and the title-bar right button
 * checks those fields before packing them. Accepting a video also grabs one frame, saves it to a
 * file and uses it as the default cover.
 */
package cn.cylaro.jrqx.ui.publish.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.cache.FileHelper;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.VideoApi;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.base.BaseCustomActivity;
import cn.cylaro.jrqx.ui.home.entity.AddressEntity;
import cn.cylaro.jrqx.ui.home.listener.OnSelectCarResultListener;
import cn.cylaro.jrqx.ui.publish.entity.CarModelEntity;
import cn.cylaro.jrqx.ui.publish.entity.CarStyleListBean;
import cn.cylaro.jrqx.ui.publish.entity.VideoCateEntity;
import cn.cylaro.jrqx.ui.publish.entity.VideoUploadEntity;
import cn.cylaro.jrqx.ui.publish.view.CarSelectDrawerView;
import cn.cylaro.jrqx.util.DialogUtils;
import cn.cylaro.jrqx.util.GlideEngine;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.util.ImageUtils;
import cn.cylaro.jrqx.util.LogUtils;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.util.UiHelper;
import cn.cylaro.jrqx.util.permission.PermissionsChecker;
import cn.cylaro.jrqx.util.video.ExtractVideoInfoUtil;
import cn.cylaro.jrqx.widget.EnglishCharFilter;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class PublishVideoActivity extends BaseCustomActivity {


    /**
     * Request codes told apart in onActivityResult, next to PictureConfig.CHOOSE_REQUEST for the
     * gallery.
     */
    private static final int REQUEST_CODE_SELECT_LOCATION = 101;
    private static final int REQUEST_CODE_CHOOSE_BG = 103;

    TextView mTvLocation, mTvModel, mTvCategory, mTvUpload, mTvUploadAgain, mTvLoading, mTvDuration, mTvChooseBg;
    ImageView mIvVideoBg;
    EditText mEtTitle;
    ProgressBar mUploadProgressBar;
    /**
     * A single instance reused on every submit; onRightClick writes each of its fields before
     * returning it.
     */
    private VideoUploadEntity entity = new VideoUploadEntity();
    /**
     * Set only after a picked video passes the 3-minute and size limits; onRightClick requires it.
     */
    private LocalMedia selectVideo;
    /**
     * Derived from the accepted video; onBackPressed also uses it to detect unsaved work.
     */
    private String videoPath;
    /**
     * Only feeds the duration label; onRightClick formats its own copy from selectVideo.
     */
    private String duration;
    private String cateId, modelId;
    private AddressEntity selectAddress;
    RelativeLayout mLayoutLocation, mLayoutCar, mLayoutCategory;
    CarSelectDrawerView mCarSelectDrawerView;
    /**
     * Local file path of the cover: first the saved frame of the accepted video, then whatever
     * VideoCreateBgActivity returns.
     */
    private String videoImgPath;
    DrawerLayout mDrawerLayout;

    @Override
    protected void onActivityCreated() {
        mImmersionBar.statusBarDarkFont(true, 0.2f).keyboardEnable(true).init();
        setContentView(R.layout.activity_publish_video);
        bindView();
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("发布视频");
        titleBar.setRightText("提交审核");
        mEtTitle.setFilters(new InputFilter[]{new EnglishCharFilter(60)});
    }

    @Override
    protected void setListener() {
        mTvUpload.setOnClickListener(this);
        mTvChooseBg.setOnClickListener(this);
        mTvUploadAgain.setOnClickListener(this);
        mLayoutCategory.setOnClickListener(this);
        mLayoutCar.setOnClickListener(this);
        mLayoutLocation.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_bg://选择封面
                Intent intentBg = new Intent(PublishVideoActivity.this, VideoCreateBgActivity.class);
                // Both extras are null until a video has been accepted.
                intentBg.putExtra("url", videoPath);
                intentBg.putExtra("imgPath", videoImgPath);
                startActivityForResult(intentBg, REQUEST_CODE_CHOOSE_BG);
                break;
            case R.id.layout_location://选择位置
                startActivityForResult(new Intent(context, SelectLocationActivity.class), REQUEST_CODE_SELECT_LOCATION);
                break;
            case R.id.layout_category://选择主题
                UiHelper.hideSoftKeyboard(PublishVideoActivity.this);
                // The category list is fetched again on every tap, with an empty parameter map.
                HashMap<String, String> params = new HashMap<>(8);
                ApiClient.request(PublishVideoActivity.this, ApiFactory.create(VideoApi.class).getVideoCateList(params), new RxModelSubscriber<List<VideoCateEntity>>() {
                    @Override
                    protected void onSuccess(List<VideoCateEntity> data) {
                        //条件选择器
                        OptionsPickerView pvCustomTime = new OptionsPickerBuilder(PublishVideoActivity.this, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                // options1 indexes the same list given to setPicker, so the stored
                                // id and the shown name always belong to the row chosen.
                                cateId = data.get(options1).getCateId();
                                mTvCategory.setText(data.get(options1).getCateName());
                            }
                        })
                                .setSubmitText("完成")
                                .setSubCalSize(14)
                                .setDividerColor(0xfff0f0f0)
                                .setContentTextSize(14)
                                .setLineSpacingMultiplier(2.5f)
                                .setSubmitColor(0xff00C7E5)
                                .setCancelColor(0xff3C3C3C)
                                .build();
                        pvCustomTime.setPicker(data);
                        pvCustomTime.show();
                    }

                    @Override
                    protected void onFailure(int errorCode, String message) {
                    }
                });
                break;
            case R.id.layout_car://选择车型
                openCarSelect();
                break;
            case R.id.tv_upload:
            case R.id.tv_upload_again://上传视频
                PermissionsChecker mPermissionsChecker = new PermissionsChecker(context);
                // Without storage read permission, the gallery opens only after the user confirms
                // an explanatory dialog; the gallery call is the same in both branches.
                if (mPermissionsChecker.lacksPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    DialogUtils.showOkCancelDialog(context,
                            "将申请使用您手机的相册访问权限",
                            "用于选取视频上传",
                            (dialog, which) -> {
                                // Opens the video-only gallery with videos under 5 seconds
                                // filtered out and a camera entry shown; the pick returns under
                                // PictureConfig.CHOOSE_REQUEST.
                                PictureSelector.create(PublishVideoActivity.this).openGallery(SelectMimeType.ofVideo())
                                        .setImageEngine(GlideEngine.createGlideEngine())
                                        .setMinSelectNum(1)
                                        .setFilterVideoMinSecond(5)
                                        .isDisplayCamera(true)
                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                            });
                } else {
                    PictureSelector.create(PublishVideoActivity.this).openGallery(SelectMimeType.ofVideo())
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .setMinSelectNum(1)
                            .setFilterVideoMinSecond(5)
                            .isDisplayCamera(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
                break;
        }
    }

    /**
     * 打开车型选择布局
     */
    private void openCarSelect() {
        UiHelper.hideSoftKeyboard(PublishVideoActivity.this);
        // The drawer is unlocked while open so it can be swiped shut. setInfo, setOnlySelectModel
        // and the listener are applied again on every open.
        mDrawerLayout.openDrawer(Gravity.RIGHT);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mCarSelectDrawerView.setInfo(getSupportFragmentManager());
        mCarSelectDrawerView.setOnlySelectModel(true);
        mCarSelectDrawerView.setListener(new OnSelectCarResultListener() {
            @Override
            public void onCloseDrawer() {
                closeDrawerLayout();
            }

            @Override
            public void onSelectModel(CarModelEntity modelBean) {
                // The model id feeds the onRightClick check; the name is only for display.
                modelId = modelBean.getModelId();
                mTvModel.setText(modelBean.getModelName());
            }

            // Style choices are ignored; only the model kept by onSelectModel is used.
            @Override
            public void onSelectInfo(CarStyleListBean.CarStyleInfo styleInfo) {
            }
        });
    }

    /**
     * 关闭侧滑面板
     */
    public void closeDrawerLayout() {
        // Guarded so a close request while the drawer is already shut does nothing.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Checks title, video, theme, model and location in that order, toasting and stopping at the
     * first missing one. The cover is not checked because accepting a video always sets
     * videoImgPath.
     */
    @Override
    protected void onRightClick() {
        // Trimmed, so a title made only of spaces counts as empty.
        String videoTitle = mEtTitle.getText().toString().trim();
        if (TextUtils.isEmpty(videoTitle)) {
            ToastUtils.showShort("请输入标题");
            return;
        }
        if (null == selectVideo) {
            ToastUtils.showShort("请选择视频");
            return;
        }
        if (TextUtils.isEmpty(cateId)) {
            ToastUtils.showShort("请选择视频主题");
            return;
        }
        if (TextUtils.isEmpty(modelId)) {
            ToastUtils.showShort("请选择车型");
            return;
        }
        if (selectAddress == null) {
            ToastUtils.showShort("请选择位置");
            return;
        }
        entity.setTitle(videoTitle);
        entity.setImgPath(videoImgPath);
        // The path is derived again from selectVideo; it is the same call that produced videoPath.
        entity.setVideoPath(ImageUtils.getVideoPath(selectVideo));
        entity.setSize(selectVideo.getSize());
        entity.setCateId(cateId);
        entity.setModelId(modelId);
        entity.setSelectAddress(selectAddress);
        // Worked example: a 95000 ms video formats as 01:35. The UTC zone keeps the device offset
        // out of the result, since the millisecond count is formatted as a time after the epoch.
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String duration = formatter.format(selectVideo.getDuration());
        entity.setDuration(duration);
        Intent intent = new Intent();
        // The caller reads the whole entity back from the "data" extra.
        intent.putExtra("data", entity);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens return early and keep earlier choices.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SELECT_LOCATION://选择位置
                // The extra is cast to AddressEntity, and its address name fills the location row.
                selectAddress = (AddressEntity) data.getSerializableExtra("data");
                mTvLocation.setText(selectAddress.getAddressName());
                break;
            case REQUEST_CODE_CHOOSE_BG:
                videoImgPath = data.getStringExtra("url");
                ImageLoadHelper.loadImage(context, "file://" + videoImgPath, mIvVideoBg);
                break;
            case PictureConfig.CHOOSE_REQUEST://选择视频
                List<LocalMedia> list = PictureSelector.obtainSelectorList(data);
                // Only the first picked item is considered.
                LocalMedia media = list.get(0);
                // 180 * 1000 ms is 3 minutes. A 185000 ms clip is rejected here, and the previous
                // selection, if any, is kept.
                if (media.getDuration() > 180 * 1000) {
                    ToastUtils.showShort("视频不能超过3分钟");
                    return;
                }
                File upLoadImgFile = new File(media.getPath());
                // 2 * 1024 * 1024 * 256 is 536,870,912 bytes. A 520,000,000-byte file passes and a
                // 540,000,000-byte one is rejected.
                if (upLoadImgFile.length() > 2 * 1024 * 1024 * 256) {
                    ToastUtils.showShort("视频不能超过500M");
                    return;
                }
                // only keep the video once it has passed the length and size checks
                selectVideo = media;
                // Same mm:ss formatting in UTC as onRightClick, used here only for the duration
                // label.
                SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                duration = formatter.format(selectVideo.getDuration());
                mTvDuration.setText(duration);
                LogUtils.d(TAG, duration);
                LogUtils.d(TAG, upLoadImgFile.length() + "");
                LogUtils.d(TAG, selectVideo.getPath() + "");
                LogUtils.d(TAG, selectVideo.getDuration() + "");
                LogUtils.d(TAG, selectVideo.getWidth() + "");
                LogUtils.d(TAG, selectVideo.getHeight() + "");
                // Set only after the checks, which is what lets onBackPressed tell that a video
                // was accepted.
                videoPath = ImageUtils.getVideoPath(selectVideo);
                ExtractVideoInfoUtil videoInfoUtil = new ExtractVideoInfoUtil(videoPath);
                Bitmap bitmap = videoInfoUtil.extractFrame(5000);
                // The extractor is released as soon as the single frame has been taken, before the
                // bitmap is written out.
                videoInfoUtil.release();
                // Each accepted video writes its frame to the file from
                // FileHelper.getVideoFrameFile. That frame becomes the cover and replaces any
                // custom cover chosen earlier.
                videoImgPath = FileHelper.getVideoFrameFile().getPath();
                ImageUtils.saveBitmapToSdCard(videoImgPath, bitmap);
                ImageLoadHelper.loadImage(context, "file://" + videoImgPath, mIvVideoBg);
                // The first upload button gives way to the cover chooser; tv_upload_again stays
                // available for picking a different video.
                mTvUpload.setVisibility(View.GONE);
                mTvChooseBg.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Not trimmed, unlike onRightClick, so a title of only spaces still triggers the discard
        // prompt.
        boolean hasTitle = !TextUtils.isEmpty(mEtTitle.getText().toString());
        boolean hasVideo = !TextUtils.isEmpty(videoPath);
        if (hasTitle || hasVideo) {
            // Confirming calls the superclass back handling directly, so this override and its
            // dialog are not entered again.
            DialogUtils.showOkCancelDialog(context, "", "退出后内容将不会保存", (dialog, which) -> PublishVideoActivity.super.onBackPressed());
            return;
        }
        super.onBackPressed();
    }

    private void bindView() {
        mEtTitle = findViewById(R.id.et_title);
        mTvUpload = findViewById(R.id.tv_upload);
        mTvDuration = findViewById(R.id.tv_duration);
        mIvVideoBg = findViewById(R.id.iv_video_bg);
        mUploadProgressBar = findViewById(R.id.uploadProgressBar);
        mTvLoading = findViewById(R.id.tv_loading);
        mTvChooseBg = findViewById(R.id.tv_choose_bg);
        mTvUploadAgain = findViewById(R.id.tv_upload_again);
        mTvCategory = findViewById(R.id.tv_category);
        mLayoutCategory = findViewById(R.id.layout_category);
        mLayoutCar = findViewById(R.id.layout_car);
        mTvModel = findViewById(R.id.tv_model);
        mLayoutLocation = findViewById(R.id.layout_location);
        mTvLocation = findViewById(R.id.tv_location);
        mDrawerLayout = findViewById(R.id.mDrawerLayout);
        mCarSelectDrawerView = findViewById(R.id.right_drawer);
    }
}
