/*
 * Shows whether six runtime permissions are granted and lets the user act on each one: storage
 * read and write, microphone, coarse and fine location, and camera. Each permission has a tappable
 * row and a status label. The label's selected flag is the page's only record of the grant state.
 * checkPermission sets every label from the system on each onResume, and grant callbacks set
 * single labels at once. A tap on a granted row opens the app's system details screen. A tap on an
 * ungranted row asks for the permission through XPermissionUtils, and a permanent denial also
 * leads to that screen. Returning from the settings screen triggers onResume, so the labels
 * refresh.
 */
package cn.cylaro.jrqx.ui.me.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.base.BaseCustomActivity;
import cn.cylaro.jrqx.util.permission.XPermissionUtils;

public class PermissionSettingsActivity extends BaseCustomActivity {

    /**
     * Status labels, each showing 已授权 or 未授权. Their selected state is set by checkPermission and
     * by grant callbacks, and read on click to choose between asking and opening settings.
     */
    TextView mTvStorageRead;
    TextView mTvStorageWrite;
    TextView mTvLocationCoarse;
    TextView mTvCamera;
    TextView mTvAudio;
    TextView mTvLocationFine;
    /**
     * Tappable rows, one per permission, paired with the labels above. This activity is their
     * click listener.
     */
    RelativeLayout mLayoutStorageRead;
    RelativeLayout mLayoutStorageWrite;
    RelativeLayout mLayoutAudio;
    RelativeLayout mLayoutLocationCoarse;
    RelativeLayout mLayoutLocationFine;
    RelativeLayout mLayoutCamera;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_settings_permission);
        bindView();
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("权限设置");
    }

    @Override
    protected void setListener() {
        mLayoutStorageRead.setOnClickListener(this);
        mLayoutStorageWrite.setOnClickListener(this);
        mLayoutAudio.setOnClickListener(this);
        mLayoutLocationCoarse.setOnClickListener(this);
        mLayoutLocationFine.setOnClickListener(this);
        mLayoutCamera.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.layout_storage_read:
                // A granted permission is not asked for again. The user is sent to the system
                // screen to change it there.
                if (mTvStorageRead.isSelected()) {//有权限，去设置修改
                    openPermissionSetting();
                } else {
                    // All six requests share request code 101, and each asks for a single
                    // permission.
                    XPermissionUtils.requestPermissions(context, 101, new String[]{Manifest.permission
                            .READ_EXTERNAL_STORAGE}, new XPermissionUtils.OnPermissionListener() {

                        @Override
                        public void onPermissionGranted() {
                            // Marks the row granted right away, without waiting for the next
                            // onResume.
                            mTvStorageRead.setSelected(true);
                            mTvStorageRead.setText("已授权");
                        }

                        @Override
                        public void onPermissionDenied(final String[] deniedPermissions, boolean
                                alwaysDenied) {
                            // A plain denial leaves the row unchanged so the user can tap again.
                            // Only when alwaysDenied is true is the user sent to settings.
                            if (alwaysDenied) {
                                openPermissionSetting();
                            }
                        }
                    });
                }
                break;
            // Same flow as the read row, for writing external storage.
            case R.id.layout_storage_write:
                if (mTvStorageWrite.isSelected()) {//有权限，去设置修改
                    openPermissionSetting();
                } else {
                    XPermissionUtils.requestPermissions(context, 101, new String[]{Manifest.permission
                            .WRITE_EXTERNAL_STORAGE}, new XPermissionUtils.OnPermissionListener() {

                        @Override
                        public void onPermissionGranted() {
                            mTvStorageWrite.setSelected(true);
                            mTvStorageWrite.setText("已授权");
                        }

                        @Override
                        public void onPermissionDenied(final String[] deniedPermissions, boolean
                                alwaysDenied) {
                            if (alwaysDenied) {
                                openPermissionSetting();
                            }
                        }
                    });
                }
                break;
            // Same flow, for recording audio.
            case R.id.layout_audio:
                if (mTvAudio.isSelected()) {//有权限，去设置修改
                    openPermissionSetting();
                } else {
                    XPermissionUtils.requestPermissions(context, 101, new String[]{Manifest.permission
                            .RECORD_AUDIO}, new XPermissionUtils.OnPermissionListener() {

                        @Override
                        public void onPermissionGranted() {
                            mTvAudio.setSelected(true);
                            mTvAudio.setText("已授权");
                        }

                        @Override
                        public void onPermissionDenied(final String[] deniedPermissions, boolean
                                alwaysDenied) {
                            if (alwaysDenied) {
                                openPermissionSetting();
                            }
                        }
                    });
                }
                break;
            // Same flow, for coarse location. It is requested apart from fine location, so each
            // row reflects only its own permission.
            case R.id.layout_location_coarse:
                if (mTvLocationCoarse.isSelected()) {//有权限，去设置修改
                    openPermissionSetting();
                } else {
                    XPermissionUtils.requestPermissions(context, 101, new String[]{Manifest.permission
                            .ACCESS_COARSE_LOCATION}, new XPermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            mTvLocationCoarse.setSelected(true);
                            mTvLocationCoarse.setText("已授权");
                        }

                        @Override
                        public void onPermissionDenied(final String[] deniedPermissions, boolean
                                alwaysDenied) {
                            if (alwaysDenied) {
                                openPermissionSetting();
                            }
                        }
                    });
                }
                break;
            // Same flow, for fine location.
            case R.id.layout_location_fine:
                if (mTvLocationFine.isSelected()) {//有权限，去设置修改
                    openPermissionSetting();
                } else {
                    XPermissionUtils.requestPermissions(context, 101, new String[]{Manifest.permission
                            .ACCESS_FINE_LOCATION}, new XPermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            mTvLocationFine.setSelected(true);
                            mTvLocationFine.setText("已授权");
                        }

                        @Override
                        public void onPermissionDenied(final String[] deniedPermissions, boolean
                                alwaysDenied) {
                            if (alwaysDenied) {
                                openPermissionSetting();
                            }
                        }

                    });
                }
                break;
            // Same flow, for the camera.
            case R.id.layout_camera:
                if (mTvCamera.isSelected()) {//有权限，去设置修改
                    openPermissionSetting();
                } else {
                    XPermissionUtils.requestPermissions(context, 101, new String[]{Manifest.permission
                            .CAMERA}, new XPermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            mTvCamera.setSelected(true);
                            mTvCamera.setText("已授权");
                        }

                        @Override
                        public void onPermissionDenied(final String[] deniedPermissions, boolean
                                alwaysDenied) {
                            if (alwaysDenied) {
                                openPermissionSetting();
                            }
                        }
                    });
                }
                break;
        }
    }
    /**
     * Checked on every resume, so changes made in the settings screen show up on return. Because
     * onResume also follows creation, this sets the first state of every label.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkPermission();
    }

    private void openPermissionSetting() {
        // Opens the system details page for this app's own package, built as a "package:" URI from
        // the running package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        // No result is awaited. The refresh happens in onResume when the user comes back.
        context.startActivity(intent);
    }

    /**
     * 检查各项权限的授权状态并刷新界面
     */
    private void checkPermission() {
        //存储卡读取权限
        int readExternalCode = ContextCompat.checkSelfPermission(context, Manifest.permission
                .READ_EXTERNAL_STORAGE);
        // Each branch sets both the selected flag and the text. A permission revoked while away
        // therefore flips back to 未授权, and tapping its row asks again instead of opening settings.
        if (readExternalCode == PackageManager.PERMISSION_GRANTED) {
            mTvStorageRead.setSelected(true);
            mTvStorageRead.setText("已授权");
        } else {
            mTvStorageRead.setSelected(false);
            mTvStorageRead.setText("未授权");
        }
        //存储卡写入权限
        int writeExternalCode = ContextCompat.checkSelfPermission(context, Manifest.permission
                .WRITE_EXTERNAL_STORAGE);
        // Same check for write storage.
        if (writeExternalCode == PackageManager.PERMISSION_GRANTED) {
            mTvStorageWrite.setSelected(true);
            mTvStorageWrite.setText("已授权");
        } else {
            mTvStorageWrite.setSelected(false);
            mTvStorageWrite.setText("未授权");
        }
        //麦克风
        int audioCode = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        // Same check for the microphone.
        if (audioCode == PackageManager.PERMISSION_GRANTED) {
            mTvAudio.setSelected(true);
            mTvAudio.setText("已授权");
        } else {
            mTvAudio.setSelected(false);
            mTvAudio.setText("未授权");
        }
        //粗略定位
        int coarseCode = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Same check for coarse location.
        if (coarseCode == PackageManager.PERMISSION_GRANTED) {
            mTvLocationCoarse.setSelected(true);
            mTvLocationCoarse.setText("已授权");
        } else {
            mTvLocationCoarse.setSelected(false);
            mTvLocationCoarse.setText("未授权");
        }
        //精确定位
        int fineCode = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        // Same check for fine location, independent of the coarse result.
        if (fineCode == PackageManager.PERMISSION_GRANTED) {
            mTvLocationFine.setSelected(true);
            mTvLocationFine.setText("已授权");
        } else {
            mTvLocationFine.setSelected(false);
            mTvLocationFine.setText("未授权");
        }
        //拍照
        int cameraCode = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        // Same check for the camera. After this, every label matches the system state.
        if (cameraCode == PackageManager.PERMISSION_GRANTED) {
            mTvCamera.setSelected(true);
            mTvCamera.setText("已授权");
        } else {
            mTvCamera.setSelected(false);
            mTvCamera.setText("未授权");
        }
    }

    /**
     * 初始化界面控件
     */
    private void bindView() {
        // The rows and labels must be found before setListener or checkPermission touch them. This
        // runs right after setContentView, which supplies these ids.
        mLayoutStorageRead = findViewById(R.id.layout_storage_read);
        mTvStorageRead = findViewById(R.id.tv_storage_read);
        mLayoutStorageWrite = findViewById(R.id.layout_storage_write);
        mTvStorageWrite = findViewById(R.id.tv_storage_write);
        mLayoutAudio = findViewById(R.id.layout_audio);
        mTvAudio = findViewById(R.id.tv_audio);
        mLayoutLocationCoarse = findViewById(R.id.layout_location_coarse);
        mTvLocationCoarse = findViewById(R.id.tv_location_coarse);
        mLayoutLocationFine = findViewById(R.id.layout_location_fine);
        mTvLocationFine = findViewById(R.id.tv_location_fine);
        mLayoutCamera = findViewById(R.id.layout_camera);
        mTvCamera = findViewById(R.id.tv_camera);
    }
}
