/*
 * Provides an in-app browser configured entirely by intent extras: url, title, shareText,
 * shareUrl, showShare, showTitle and title_transparent. onActivityCreated picks the layout from
 * title_transparent. initViewData styles the title bar, then initWebView reads the remaining
 * extras before the URL is loaded. The chrome client drives title-bar progress, the title and file
 * picking, and the view client handles page start and finish, tel links, redirects and load
 * errors. A failed load swaps the WebView for an EmptyView that reloads on tap. Pending
 * file-chooser callbacks sit in fields until onActivityResult answers and clears them, and
 * subclasses can override onPageLoadFinished and getShareEntity.
 */
package cn.cylaro.jrqx.ui.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.ui.base.SimpleBaseActivity;
import cn.cylaro.jrqx.util.DialogHelper;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.util.ImageUtils;
import cn.cylaro.jrqx.util.LogUtils;
import cn.cylaro.jrqx.util.StringUtils;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.util.UiHelper;
import cn.cylaro.jrqx.widget.refresh.EmptyView;
import cn.cylaro.jrqx.widget.refresh.bean.EmptyBean;
import cn.cylaro.jrqx.widget.share.ShareInfoBean;
import cn.cylaro.jrqx.widget.webview.JsInterface;
import cn.cylaro.jrqx.widget.webview.ObservableWebView;

/**
 * 通用WebView
 */
public class CommonWebViewActivity extends SimpleBaseActivity {
    /**
     * Pending file-chooser callbacks, set by the chrome client and answered once then nulled in
     * onActivityResult.
     */
    private ValueCallback<Uri> uploadFile;//表单录入
    private ValueCallback<Uri[]> uploadFiles;
    ObservableWebView mWebView;
    EmptyView mEmptyView;
    protected String title;
    protected String url;
    protected String shareText;
    protected String shareUrl;
    /**
     * Both defaults are replaced in initWebView by the intent extras, which themselves default to
     * true.
     */
    protected boolean showShare = true;
    protected boolean showTitle = true;
    private boolean transparentTitle;


    @Override
    protected void onActivityCreated() {
        // Read before setContentView, because it decides which layout is inflated.
        transparentTitle = getIntent().getBooleanExtra("title_transparent", false);
        if (transparentTitle) {
            setContentView(R.layout.activity_common_webview_transparent);
        } else {
            setContentView(R.layout.activity_common_webview);
        }
        mWebView = (ObservableWebView) findViewById(R.id.webView);
        mEmptyView = (EmptyView) findViewById(R.id.emptyView);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        if (transparentTitle) {
            titleBar.setLeftIcon(R.mipmap.ic_title_back_white);
            titleBar.getTvTitle().setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        // initWebView assigns url from the extras, so it has to run before loadUrl.
        initWebView();
        mWebView.loadUrl(url);
        LogUtils.d(TAG, url);
    }

    protected void initWebView() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        shareText = intent.getStringExtra("shareText");
        shareUrl = intent.getStringExtra("shareUrl");
        showShare = intent.getBooleanExtra("showShare", true);
        showTitle = intent.getBooleanExtra("showTitle", true);
        titleBar.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        titleBar.setTitle(title);
        titleBar.getTvRight().setVisibility(showShare ? View.VISIBLE : View.INVISIBLE);
        titleBar.getTvSubLeft().setVisibility(View.INVISIBLE);

        //能够和js交互
        WebSettings settings = mWebView.getSettings();
        // JavaScript is required for the injected getLoginUserId call and for the exposed
        // JsInterface.
        settings.setJavaScriptEnabled(true);

        //设置是否开启本地DOM存储
        settings.setDomStorageEnabled(true);
        //适配不同大小屏幕
        settings.setUseWideViewPort(true);
        //内容缩放至屏幕宽度
        settings.setLoadWithOverviewMode(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        //插件支持
        settings.setPluginState(WebSettings.PluginState.ON);

        //调出系统选取文件框
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());
        // The share entity is built now from the extras, so a title that arrives later from the
        // page is not in this object.
        mWebView.addJavascriptInterface(new JsInterface(context, getShareEntity()), "valueListener");
        // The empty view is sized to the real screen height minus the title and status bars.
        int screenHeight = DisplayUtils.getRealScreenHeight(this) - UiHelper.getTitleStatusBarHeight(context);
        mEmptyView.setTargetHeight(screenHeight);

        if (transparentTitle) {
            mWebView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
                @Override
                public void onScroll(int x, int y, int oldX, int oldY) {
                    LogUtils.d(TAG, "" + y);
                    // For example, with a 72 px status bar, a scroll y of 73 turns the bar white
                    // with dark icon and title, while 72 or less restores the transparent style.
                    if (y > UiHelper.getStatusBarHeight(context)) {
                        titleBar.setBgColor(ContextCompat.getColor(context, R.color.white));
                        titleBar.setLeftIcon(R.mipmap.ic_title_back);
                        titleBar.getTvTitle().setTextColor(ContextCompat.getColor(context, R.color.black));
                    } else {
                        titleBar.setBgColor(ContextCompat.getColor(context, R.color.transparent));
                        titleBar.setLeftIcon(R.mipmap.ic_title_back_white);
                        titleBar.getTvTitle().setTextColor(ContextCompat.getColor(context, R.color.white));
                    }
                }
            });
        }
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The hit test is taken at the long press and read later when the save button is
                // tapped.
                final WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 长按图片时弹出保存对话框
                    DialogHelper.showPictureSaveDialog(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //图片保存
                            try {
                                // 获取图片的下载地址
                                String imgurl = hitTestResult.getExtra();
                                // http(s) image URLs are downloaded and data-URL images are
                                // decoded; anything else shows a "保存失败" toast.
                                if (StringUtils.isValidUrl(imgurl)) {
                                    ImageUtils.saveUrlImageToGallery(context, imgurl);
                                } else if (StringUtils.isValidBase64Url(imgurl)) {
                                    ImageUtils.saveBase64ImageToGallery(context, imgurl);
                                } else {
                                    ToastUtils.showShort("保存失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // Returning false leaves the WebView's default long-press handling in place.
                return false;
            }
        });
    }

    @Override
    protected void setListener() {
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry after an error: shows the WebView again and reloads the original url.
                mWebView.setVisibility(View.VISIBLE);
                mWebView.loadUrl(url);
                mEmptyView.setVisibility(View.GONE);

            }
        });
    }


    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            titleBar.updateLoading(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String t) {
            super.onReceivedTitle(view, t);
            LogUtils.d(TAG, "title=" + t);

            // A page title is used only when no title extra was given; the first non-empty one
            // sticks, because title is no longer empty afterwards.
            if (TextUtils.isEmpty(title)) {
                if (!TextUtils.isEmpty(t)) {
                    title = t;
                    titleBar.setTitle(title);
                    LogUtils.d(TAG, "title=" + title);
                }
            }
        }

        // 5.0以上
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadFiles = filePathCallback;
            openFileChooseProcess();
            // Returning true commits to calling filePathCallback later, which onActivityResult
            // does.
            return true;
        }

        //旧版本WebView的文件选择回调
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            uploadFile = filePathCallback;
            openFileChooseProcess();
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            titleBar.startLoading();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            titleBar.finishLoading();
            // After every page finish, the user id is concatenated unquoted, so an id of 42 runs
            // getLoginUserId(42) in the page.
            webView.loadUrl("javascript:getLoginUserId(" + UserHelper.getUserId() + ")");
            // Empty hook for subclasses, called after every finished page.
            onPageLoadFinished();
        }

        /**
         * 重定向
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Tel links go to the phone handler. Any other link shows the close button, and only
            // http(s) URLs are loaded here; other schemes are dropped because true is returned.
            if (StringUtils.isTelUrl(url)) {
                UiHelper.callPhoneUrl(context, url);
            } else {
                titleBar.getTvSubLeft().setVisibility(View.VISIBLE);
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                }
            }
            LogUtils.d(TAG, url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Swaps the WebView for the error view, whose click listener in setListener retries
            // the load.
            mEmptyView.showEmptyStatus(new EmptyBean().setStatus(EmptyBean.Status.ERROR));
            mEmptyView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        }


    }

    public void onPageLoadFinished() {
    }

    private void openFileChooseProcess() {
        // Accepts any MIME type; request code 0 is what onActivityResult matches.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "选择要使用的应用"), 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // With no returned intent the result is null, and the array callback then receives a
        // one-element array holding null.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 0) {
                if (uploadFile != null) {
                    Uri result = intent == null || resultCode != RESULT_OK ? null
                            : intent.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    Uri result = intent == null || resultCode != RESULT_OK ? null
                            : intent.getData();
                    uploadFiles.onReceiveValue(new Uri[]{result});
                    uploadFiles = null;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelling passes null to whichever callback is pending, so the page's file input is
            // released.
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }

    protected ShareInfoBean getShareEntity() {
        ShareInfoBean infoBean = new ShareInfoBean();
        // An empty shareUrl falls back to url, and an empty shareText falls back to title.
        infoBean.setUrl(TextUtils.isEmpty(shareUrl) ? url : shareUrl);
        infoBean.setIntro(TextUtils.isEmpty(shareText) ? title : shareText);
        return infoBean;
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // A fresh entity is built on each tap, so a title taken from the page by onReceivedTitle
        // is included.
        DialogHelper.showShareDialog(context, getShareEntity());

    }


    @Override
    protected void onSubLeftClick() {
        // The close button ends the whole page regardless of web history.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and only leaves the activity when there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is destroyed before super.onDestroy tears down the activity.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
