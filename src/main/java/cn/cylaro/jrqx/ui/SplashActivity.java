/*
 * Shows the launch screen and decides when and with what extras to open MainTabActivity. A `code`
 * query parameter from a launching URI, or the JSON of a cached advert flagged to jump to video,
 * ends up in `jumpData` for the main page. A cached advert may be shown for 5 seconds, driven by a
 * delayed `MSG_FINISH` on `mHandler`, with a skip button and an optional detail link. A fresh
 * advert is requested on every launch and only cached for the next one. Every route to the main
 * page passes through `startMainPage`, which first shows the privacy consent dialog until the user
 * accepts, and only acceptance initialises the third-party SDKs.
 */
package cn.cylaro.jrqx.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.app.UmengAgent;
import cn.cylaro.jrqx.cache.FileHelper;
import cn.cylaro.jrqx.cache.object.ObjConstant;
import cn.cylaro.jrqx.cache.object.SplashAdHelper;
import cn.cylaro.jrqx.cache.sp.AppSpHelper;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.WebUrlConfig;
import cn.cylaro.jrqx.http.api.AppApi;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.http.parser.RxTransformer;
import cn.cylaro.jrqx.ui.app.activity.CommonWebViewActivity;
import cn.cylaro.jrqx.ui.app.entity.SplashEntity;
import cn.cylaro.jrqx.ui.base.BaseCustomActivity;
import cn.cylaro.jrqx.util.DialogUtils;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.util.ImageLoadHelper;
import cn.cylaro.jrqx.util.JsonUtils;
import cn.cylaro.jrqx.util.LogUtils;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.gyf.immersionbar.BarHide;
import com.mob.MobSDK;

import java.util.HashMap;

/**
 * 启动页面
 */
public class SplashActivity extends BaseCustomActivity {
    /**
     * Timer message for the advert; posted in initAdData and removed whenever the privacy dialog
     * or the main page takes over.
     */
    private static final int MSG_FINISH = 201;
    /**
     * Set on back press so a timer message still queued just closes the activity instead of
     * navigating.
     */
    private boolean isCancel;
    /**
     * Set when the advert detail page is opened; it stops the timer from navigating and makes
     * onResume navigate on return.
     */
    private boolean isClickIn;
    /**
     * Milliseconds before the timer fires; the 1000 default is overwritten with 5000 in initAdData
     * before it is ever used.
     */
    private long adsPlayTime = 1000;

    /**
     * Non-empty values are forwarded as the "jumpData" extra; it holds either the deep-link code
     * or the serialized cached advert.
     */
    private String jumpData = "";

    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Checked before the message code, so after back is pressed any pending message only
            // finishes the activity.
            if (isCancel) {
                finish();
            } else if (msg.what == MSG_FINISH) {
                // While the user is on the advert detail page the timeout is ignored; onResume
                // handles navigation when they come back.
                if (!isClickIn) {
                    startMainPage();
                }
            }
        }
    };
    TextView mTvSkip;
    TextView mTvJumpDetail;
    ImageView mIvAdImage;

    @Override
    protected void onActivityCreated() {
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init();
        setContentView(R.layout.activity_splash);
        bindView();
    }

    @Override
    protected void setListener() {
        mTvSkip.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                startMainPage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String host = uri.getHost();
                LogUtils.d(TAG, "host" + host);
                String data = uri.getQueryParameter("code");
                if (!TextUtils.isEmpty(data)) {
                    // getQueryParameter has already decoded the value.
                    jumpData = data;
                    LogUtils.d(TAG, "jumpData" + jumpData);
                }
            }
        }

        //闪屏
        SplashEntity entity = SplashAdHelper.getAdvert();
        if (entity != null) {
            if (entity.isJumpAdVideo()) {
                // Overwrites any deep-link code with the advert's JSON, so the main page receives
                // the advert instead.
                jumpData = JsonUtils.object2Json(entity);
                startMainPage();
            } else {
                initAdData(entity);
            }
        } else {
            startMainPage();

        }

        // Runs whatever branch was taken; the advert for this launch was already read from cache,
        // so the response only affects the next launch.
        requestAdvertTask();

    }

    /**
     * 请求广告
     */
    private void requestAdvertTask() {
        HashMap<String, String> options = new HashMap<>(16);
        ApiFactory.create(AppApi.class).getSplashAd(options)
                .compose(RxTransformer.<SplashEntity>modelTransform())
                .subscribe(new RxModelSubscriber<SplashEntity>() {

                    @Override
                    protected void onSuccess(SplashEntity result) {
                        // Stores the fetched advert so the next launch can read it through
                        // getAdvert.
                        SplashAdHelper.insertOrUpdateAdvert(result);
                    }

                    @Override
                    protected void onFailure(int errCode, String errMsg) {
                        // On failure null is passed to the file cache under the splash-ad key, in
                        // place of the last advert.
                        FileHelper.saveObject2File(null, ObjConstant.KEY_SPLASH_AD);
                    }
                });
    }


    private void initAdData(final SplashEntity entity) {

        mTvSkip.setVisibility(View.VISIBLE);
        mIvAdImage.setVisibility(View.VISIBLE);
        ImageLoadHelper.loadImage(context,
                entity.getImg(), mIvAdImage, R.drawable.bg_splash_holder);

        // With no skip tap or detail click, startMainPage runs 5000 ms after the image is shown.
        adsPlayTime = 5000;
        mHandler.sendEmptyMessageDelayed(MSG_FINISH, adsPlayTime);

        if (entity.isJumpHtml()) {
            //跳转广告详情
            mTvJumpDetail.setVisibility(View.VISIBLE);
            mTvJumpDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before leaving so the timer cannot open the main page behind the detail
                    // page.
                    isClickIn = true;
                    Intent intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("title", entity.getTitle());
                    intent.putExtra("url", entity.getUrl());
                    context.startActivity(intent);
                }
            });
        } else {
            mTvJumpDetail.setVisibility(View.GONE);
        }
    }


    private void startMainPage() {
        if (AppSpHelper.isNeedShowPrivate()) {
            // The pending timer is dropped, because otherwise it would call startMainPage again
            // and, with consent still pending, open a second dialog.
            mHandler.removeMessages(MSG_FINISH);
            showPrivateDialog();
        } else {
            doStartMainPage();
        }
    }

    private void doStartMainPage() {
        // Clears the advert timer so the main page cannot be started twice, and finish keeps back
        // from returning to the splash.
        mHandler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(context, MainTabActivity.class);
        if (!TextUtils.isEmpty(jumpData)) {
            intent.putExtra("jumpData", jumpData);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the advert detail page continues to the main page, or to the consent
        // dialog if it is still needed.
        if (isClickIn) {
            startMainPage();
        }
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks cancellation so that a message already queued only finishes the activity.
        isCancel = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending timer so it cannot start the main page after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the first consent dialog at a fixed 290×432 dp. Accepting records consent,
     * initialises the SDKs and opens the main page. Exiting swaps it for the confirmation dialog.
     */
    public Dialog showPrivateDialog() {
        final Dialog dialog = DialogUtils.showCenterDialog(context, R.layout.dialog_private);
        TextView tvPrivate = (TextView) dialog.findViewById(R.id.tv_private);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_sure);
        TextView tvExit = (TextView) dialog.findViewById(R.id.tv_exit);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DisplayUtils.dp2px(290);
        layoutParams.height = DisplayUtils.dp2px(432);

        window.setAttributes(layoutParams);

        SpannableString spannableString = new SpannableString("我们深知个人信息对您的重要性。请您务必仔细阅读并确认「隐私政策」和「今日汽修用户协议」，特别是授权、免除或者限制责任的条款、法律适用和争议解决条款等加粗或者下划线标注的内容。我们将严格按照政策内容使用和保护您的个人信息，为您提供更好的服务。");

        // The spans cover character offsets 26–32 and 33–43 of the fixed text, so changing the
        // text means recomputing them. Each span opens its page without the share button, drawn in
        // the main colour with no underline.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, CommonWebViewActivity.class);
                String url = WebUrlConfig.PRIVACY_POLICY;
                String title = "隐私政策";
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                intent.putExtra("showShare", false);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(context, R.color.app_main_color));
                ds.setUnderlineText(false);
            }
        }, 26, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                String url = WebUrlConfig.USER_AGREEMENT;
                String title = "用户协议";
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                intent.putExtra("showShare", false);
                context.startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(context, R.color.app_main_color));
                ds.setUnderlineText(false);
            }
        }, 33, 43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvPrivate.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
        tvPrivate.setMovementMethod(LinkMovementMethod.getInstance());

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is recorded first, and only after that are the analytics, MobSDK and map
                // SDKs told about it and started.
                AppSpHelper.setShowPrivate();
                dialog.dismiss();
                //友盟统计
                UmengAgent.init(context);
                //mobsdk
                MobSDK.submitPolicyGrantResult(true);
                //百度地图
                SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
                // A map SDK initialisation failure is swallowed, so navigation still goes ahead.
                try {
                    SDKInitializer.initialize(getApplicationContext());
                } catch (BaiduMapSDKException e) {
                    //异常捕获
                }

                // A separate Handler is used, so the removeCallbacksAndMessages call on mHandler
                // in doStartMainPage does not cancel this delayed start.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doStartMainPage();
                    }
                }, 200);

            }
        });
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showPrivateConfirmDialog();
            }
        });

        // Not cancellable, so the back key cannot dismiss it and the user must pick one of the two
        // buttons.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Second-chance dialog at 290×204 dp. Confirming reopens the consent dialog, and exiting
     * finishes the splash without ever starting the main page.
     */
    public Dialog showPrivateConfirmDialog() {
        final Dialog dialog = DialogUtils.showCenterDialog(context, R.layout.dialog_private_confirm);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_sure);
        TextView tvExit = (TextView) dialog.findViewById(R.id.tv_exit);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DisplayUtils.dp2px(290);
        layoutParams.height = DisplayUtils.dp2px(204);
        window.setAttributes(layoutParams);

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showPrivateDialog();
            }
        });
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出应用
                finish();
            }
        });

        dialog.setCancelable(false);
        return dialog;
    }


    /**
     * Must run after setContentView, because the views are looked up in the inflated layout.
     */
    private void bindView() {
        mTvSkip = (TextView) findViewById(R.id.tv_skip);
        mTvJumpDetail = (TextView) findViewById(R.id.tv_jump_detail);
        mIvAdImage = (ImageView) findViewById(R.id.iv_ad_image);
    }
}
