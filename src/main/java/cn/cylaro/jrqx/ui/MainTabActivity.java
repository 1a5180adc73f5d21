/*
 * Main tabbed screen hosting four fragment pages (home, news, messages, me) in a pager driven by a
 * radio-button bar, plus a publish button and a right-hand drawer. Tab clicks move the pager, and
 * the pager's page listener checks the matching button and records currentIndex. The messages and
 * me tabs, and publishing, are gated on login: a logged-out tap restores the previous tab and
 * opens login, and a successful login re-clicks the wanted tab. At startup it also asks the server
 * for a newer version and, after storage and install-source permissions, starts UpdateService to
 * download it. An EventBus subscription restores the tab bar that an ad-video jump hides.
 */
package cn.cylaro.jrqx.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.app.App;
import cn.cylaro.jrqx.bus.event.AdVideoPlayEvent;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.cache.sp.AppSpHelper;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.ApiRequestUtils;
import cn.cylaro.jrqx.http.api.AppApi;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.service.UpdateService;
import cn.cylaro.jrqx.ui.app.entity.VersionEntity;
import cn.cylaro.jrqx.ui.base.BaseCustomActivity;
import cn.cylaro.jrqx.ui.base.BaseFragmentPagerAdapter;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;
import cn.cylaro.jrqx.ui.home.fragment.MainTabHomeFragment;
import cn.cylaro.jrqx.ui.home.fragment.MainTabNewsFragment;
import cn.cylaro.jrqx.ui.home.view.VideoUploadView;
import cn.cylaro.jrqx.ui.me.LoginHelper;
import cn.cylaro.jrqx.ui.me.activity.LoginActivity;
import cn.cylaro.jrqx.ui.me.fragment.MainTabMeFragment;
import cn.cylaro.jrqx.ui.me.view.MyRightDrawerView;
import cn.cylaro.jrqx.ui.msg.fragment.MainTabMsgFragment;
import cn.cylaro.jrqx.ui.publish.activity.ApplyVerifyActivity;
import cn.cylaro.jrqx.ui.publish.activity.PublishVideoActivity;
import cn.cylaro.jrqx.ui.publish.activity.VerifyCheckingActivity;
import cn.cylaro.jrqx.ui.publish.entity.VideoUploadEntity;
import cn.cylaro.jrqx.util.AppUtils;
import cn.cylaro.jrqx.util.DialogUtils;
import cn.cylaro.jrqx.util.JsonUtils;
import cn.cylaro.jrqx.util.LogUtils;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.util.UiHelper;
import cn.cylaro.jrqx.util.permission.RequestCode;
import cn.cylaro.jrqx.util.permission.XPermissionUtils;
import cn.cylaro.jrqx.widget.CustomViewPager;
import cn.cylaro.jrqx.widget.share.listener.OnLoginResultListener;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * APP主页面
 */
public class MainTabActivity extends BaseCustomActivity {

    RadioGroup mRadioGroup;
    RadioButton mRbMainHome, mRbMainNews, mRbMainMsg, mRbMainMe;
    CustomViewPager mViewPager;
    ImageView mIvPublishVideo;
    VideoUploadView mVideoUploadView;

    /**
     * Titles are in the same order as the fragments added in initViewPager, so index 0 is home and
     * 3 is me.
     */
    private String[] mTitles = {"首页", "资讯", "消息", "我的"};
    private BaseFragmentPagerAdapter mPagerAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();

    /**
     * Request code for the unknown-sources settings screen; returning from it repeats the version
     * check.
     */
    private static final int REQUEST_CODE_UNKNOWN_SOURCE = 10012;
    /**
     * Time of the last back press, used to require two presses within two seconds to exit.
     */
    private long clickTime = 0;

    /**
     * Parsed from the launching intent's JSON extra and handed to the home fragment as its
     * arguments.
     */
    private HomeVideoEntity jumpEntity;
    /**
     * Index of the page on screen, kept in step by the page listener; the login checks use it to
     * restore the previous tab button.
     */
    private int currentIndex;
    DrawerLayout mDrawerLayout;
    MyRightDrawerView mMyRightDrawerView;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_main_tab);
        // Views are looked up right after setContentView, because findViewById only works once the
        // layout is inflated.
        bindView();
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // EventBus rejects registering the same subscriber twice, so the check guards a repeated
        // call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        if (intent != null) {
            jumpEntity = JsonUtils.json2Object(intent.getStringExtra("jumpData"), HomeVideoEntity.class);
            // An ad-video jump hides the tab bar and publish button; adVideoPlayEvent shows them
            // again.
            if (jumpEntity != null && jumpEntity.isJumpAdVideo()) {
                mRadioGroup.setVisibility(View.GONE);
                mIvPublishVideo.setVisibility(View.GONE);
            }
        }
        initViewPager();
        requestVersionUpdateTask();
        // The Baidu map SDK requires the privacy agreement to be set before initialize is called.
        SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
        try {
            SDKInitializer.initialize(getApplicationContext());
        } catch (BaiduMapSDKException e) {
        }
    }

    @Override
    protected void setListener() {
        mRbMainHome.setOnClickListener(this);
        mRbMainNews.setOnClickListener(this);
        mRbMainMsg.setOnClickListener(this);
        mRbMainMe.setOnClickListener(this);
        mIvPublishVideo.setOnClickListener(this);

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The factor reduces to -slideOffset, so the main content slides left with the
                // right drawer; e.g. a 300px drawer half open moves it by -150px.
                mDrawerLayout.getChildAt(0).setTranslationX(drawerView.getMeasuredWidth() * (1 - slideOffset-1));
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

        });
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.rb_main_home:
                // Home sets the index directly as well as through the page listener, which only
                // fires when the page actually changes.
                currentIndex = 0;
                mViewPager.setCurrentItem(0);
                mImmersionBar.statusBarDarkFont(false, 0.2f).init();
                break;
            case R.id.rb_main_news:
                mViewPager.setCurrentItem(1);
                mImmersionBar.statusBarDarkFont(false, 0.2f).init();
                break;
            case R.id.rb_main_msg:
                if (UserHelper.isLogin()) {
                    mViewPager.setCurrentItem(2);
                    mImmersionBar.statusBarDarkFont(false, 0.2f).init();
                } else {
                    // The tap has already checked the messages button, so re-clicking the previous
                    // tab's button restores the selection before login opens.
                    switch (currentIndex) {
                        case 0:
                            mRbMainHome.performClick();
                            break;
                        case 1:
                            mRbMainNews.performClick();
                            break;
                        case 3:
                            mRbMainMe.performClick();
                            break;
                    }
                    LoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            // The 200 ms delay lets the login screen close before the messages tab
                            // is clicked again.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mRbMainMsg.performClick();
                                    mImmersionBar.statusBarDarkFont(false, 0.2f).init();
                                }
                            }, 200);
                        }
                    });
                }
                break;
            case R.id.rb_main_me:
                if (UserHelper.isLogin()) {
                    mViewPager.setCurrentItem(3);
                    mImmersionBar.statusBarDarkFont(false, 0.2f).init();
                } else {
                    // Same restoration as the messages tab, with index 2 handled because the user
                    // may come from the messages page.
                    switch (currentIndex) {
                        case 0:
                            mRbMainHome.performClick();
                            break;
                        case 1:
                            mRbMainNews.performClick();
                            break;
                        case 2:
                            mRbMainMsg.performClick();
                            break;
                    }
                    LoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            mRbMainMe.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mRbMainMe.performClick();
                                    mImmersionBar.statusBarDarkFont(false, 0.2f).init();
                                }
                            }, 200);
                        }
                    });
                }
                break;
            case R.id.iv_publish_video:
                if (UserHelper.isLogin()) {
                    UserInfoEntity userInfo = UserHelper.getUserInfo();
                    // Publishing needs a verification: none sends the user to apply, one still
                    // under review shows the checking screen, and only otherwise can a video be
                    // published.
                    if (userInfo.hasVerify()) {
                        if (userInfo.isChecking()) {
                            startActivity(VerifyCheckingActivity.class);
                        } else {
                            // A visible upload view means a previous video is still being
                            // published, so a second one is refused.
                            if (isUploading()) {
                                ToastUtils.showShort("正在发布视频，请稍等...");
                                return;
                            }
                            // Request code 202 is matched in onActivityResult, which reads the
                            // upload entity returned by the publish screen.
                            startActivityForResult(new Intent(context, PublishVideoActivity.class), 202);
                        }
                    } else {
                        startActivity(ApplyVerifyActivity.class);
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            default:
                break;
        }
    }

    private void requestVersionUpdateTask() {
        HashMap params = new HashMap<>(16);
        // The server receives the numeric version code as a string and decides whether a newer
        // build exists.
        params.put("version", "" + AppUtils.getVersionCode(App.getContext()));
        ApiClient.request(this,
                ApiFactory.create(AppApi.class).updateApk(params),
                new RxModelSubscriber<VersionEntity>() {
                    @Override
                    protected void onSuccess(final VersionEntity data) {
                        // A non-zero status offers an update; AppSpHelper then compares the
                        // installed version name with the offered one before the dialog is shown.
                        if (data.getStatus() != 0) {
                            boolean isNeedVersionUpdate = AppSpHelper.isNeedVersionUpdate("" + AppUtils.getVersionName(context), data.getNewVersion());
                            if (isNeedVersionUpdate) {
                                showUpdateDialog(data);
                            }
                        }

                    }

                    // A failed check is silently ignored, so the screen works without an update
                    // prompt.
                    @Override
                    protected void onFailure(int code, String msg) {
                    }
                });

    }

    private void showUpdateDialog(VersionEntity data) {
        Dialog dialog = DialogUtils.showCenterDialog(context, R.layout.dialog_app_update);
        TextView tvVersion = dialog.findViewById(R.id.tv_version);
        TextView tvIntro = dialog.findViewById(R.id.tv_intro);
        TextView tvIgnore = dialog.findViewById(R.id.tv_ignore);
        TextView tvSure = dialog.findViewById(R.id.tv_sure);
        tvVersion.setText("V" + data.getNewVersion());
        tvIntro.setText(data.getIntro());

        tvIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignoring passes the installed version name and the offered version to
                // AppSpHelper, the same pair isNeedVersionUpdate is asked about on the next check.
                AppSpHelper.setVersionUpdate("" + AppUtils.getVersionName(context), data.getNewVersion());
                dialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permissions come first; the download only starts from the granted branch
                // below.
                XPermissionUtils.requestPermissions(context,
                        RequestCode.EXTERNAL,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        new XPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // From Android O, installing an APK needs the per-app
                                // unknown-sources permission, so its absence is checked before
                                // downloading; older versions start the download at once.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
                                    if (!hasInstallPermission) {
                                        // 请求安装未知应用来源的权限
                                        XPermissionUtils.requestPermissions(context, 0, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, new XPermissionUtils.OnPermissionListener() {
                                            @Override
                                            public void onPermissionGranted() {
                                                UpdateService.startUpdateService(context, data.getDownUrl(), data.getNewVersion());
                                            }

                                            @Override
                                            public void onPermissionDenied(String[] deniedPermissions, boolean neverAskAgain) {
                                                // If install permission is refused, the user is sent
                                                // to the system unknown-sources screen; returning
                                                // triggers requestVersionUpdateTask through
                                                // REQUEST_CODE_UNKNOWN_SOURCE so the offer appears
                                                // again.
                                                DialogUtils.showAlertDialog(context, "系统提示", "安装应用需要打开未知来源权限，请去设置中开启权限", "", "去设置", null, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int which) {
                                                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                                        startActivityForResult(intent, REQUEST_CODE_UNKNOWN_SOURCE);
                                                    }
                                                });
                                            }
                                        });
                                    } else {
                                        UpdateService.startUpdateService(context, data.getDownUrl(), data.getNewVersion());
                                    }
                                } else {
                                    UpdateService.startUpdateService(context, data.getDownUrl(), data.getNewVersion());
                                }
                            }

                            @Override
                            public void onPermissionDenied(String[] deniedPermissions, boolean neverAskAgain) {
                                // After a permanent denial only a settings dialog can help;
                                // otherwise the user is shown a reason and asked again.
                                if (neverAskAgain) {
                                    DialogUtils.showExternalStoragePermissionDialog(context);
                                } else {
                                    DialogUtils.showPermissionAlertDialog(context, "存储", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            XPermissionUtils.requestPermissionsAgain(context, deniedPermissions, RequestCode.EXTERNAL);
                                        }
                                    });
                                }
                            }
                        });
                // The dialog closes as soon as the permission request starts; the callbacks still
                // hold the version data they captured.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void initViewPager() {
        // Clearing the list and adapter keeps a rebuild from adding a second set of pages.
        mFragmentList.clear();
        mPagerAdapter = null;
        MainTabHomeFragment homeFragment = new MainTabHomeFragment();
        if (jumpEntity != null) {
            Bundle args = new Bundle();
            args.putSerializable("data", jumpEntity);
            homeFragment.setArguments(args);
        }
        mFragmentList.add(homeFragment);//首页
        MainTabNewsFragment newsFragment = new MainTabNewsFragment();
        mFragmentList.add(newsFragment);//资讯
        MainTabMsgFragment msgFragment = new MainTabMsgFragment();
        mFragmentList.add(msgFragment);//消息
        MainTabMeFragment myFragment = new MainTabMeFragment();
        mFragmentList.add(myFragment);//我
        mPagerAdapter = new BaseFragmentPagerAdapter(mFragmentList, mTitles, getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(currentIndex);
        // A limit of 4 covers all four pages, so every fragment stays alive while switching tabs.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setNoScroll(true);
        // The home button starts checked to match the initial page.
        mRbMainHome.setChecked(true);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex = position;
                // Keeps the radio bar in step with the pager whichever way the page changed.
                switch (currentIndex) {
                    case 0:
                        mRbMainHome.setChecked(true);
                        break;
                    case 1:
                        mRbMainNews.setChecked(true);
                        break;
                    case 2:
                        mRbMainMsg.setChecked(true);
                        break;
                    case 3:
                        mRbMainMe.setChecked(true);
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean login = UserHelper.isLogin();
        if (login) {
            ApiRequestUtils.requestUserInfoTask();
        } else {
            // A logged-out user is returned to the home tab, so the messages or me page is not
            // left on screen after logout.
            mRbMainHome.performClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, requestCode + ":" + resultCode + data);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 202:
                // The publish screen returns the upload entity under "data"; the upload view then
                // shows its progress, which also makes isUploading true.
                if (data != null) {
                    VideoUploadEntity videoUploadEntity = (VideoUploadEntity) data.getSerializableExtra("data");
                    if (videoUploadEntity != null) {
                        mVideoUploadView.initData(videoUploadEntity);
                    }
                }
                break;
            case REQUEST_CODE_UNKNOWN_SOURCE:
                // Back from the unknown-sources settings, the version check runs again so the
                // update dialog can reappear with the new permission state.
                requestVersionUpdateTask();
                break;
        }


    }

    public boolean isUploading() {
        return mVideoUploadView != null && mVideoUploadView.getVisibility() == View.VISIBLE;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onBackPressed() {
        // Leaving a full-screen video takes priority over the exit logic.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        // Two presses within 2000 ms exit; e.g. presses at 0 and 1500 ms finish, while a second
        // press at 2500 ms only shows the toast again.
        if (System.currentTimeMillis() - clickTime < 2000) {
            finish();
        } else {
            ToastUtils.showLong("再点一次退出应用");
        }
        // Updated on every press, so each press starts a new two-second window.
        clickTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any playing videos and drops the EventBus registration made in initViewData.
        GSYVideoManager.releaseAllVideos();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adVideoPlayEvent(AdVideoPlayEvent event) {
        mRadioGroup.setVisibility(View.VISIBLE);
        mIvPublishVideo.setVisibility(View.VISIBLE);
    }

    public void openDrawer() {
        // The keyboard is hidden before the drawer opens so it does not stay over the drawer.
        UiHelper.hideSoftKeyboard(this);
        mDrawerLayout.openDrawer(Gravity.RIGHT);
        // Unlocking allows the opened drawer to be swiped shut as well as closed in code.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void closeDrawerLayout() {
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    private void bindView() {
        mRadioGroup = findViewById(R.id.radioGroup);
        mRbMainHome = findViewById(R.id.rb_main_home);
        mRbMainNews = findViewById(R.id.rb_main_news);
        mRbMainMsg = findViewById(R.id.rb_main_msg);
        mRbMainMe = findViewById(R.id.rb_main_me);
        mViewPager = findViewById(R.id.viewPager);
        mIvPublishVideo = findViewById(R.id.iv_publish_video);
        mVideoUploadView = findViewById(R.id.videoUploadView);
        mDrawerLayout = findViewById(R.id.mDrawerLayout);
        mMyRightDrawerView = findViewById(R.id.right_drawer);
    }

}
