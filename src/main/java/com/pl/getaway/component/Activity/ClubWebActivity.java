/*
 * Hosts an in-app browser that loads the "url" extra, or a search for the "query" extra, or a
 * fallback search page, and then posts user and client details to a support endpoint. onCreate
 * reads both extras and calls initWebView, which builds the WebView, its clients and the toolbar
 * buttons. It then calls loadPage and the two post methods, which all use webView and so must come
 * after initWebView. The url field is shared by loadPage, buildLoadUri (used by the
 * open-in-browser button) and shouldOverrideUrlLoading, which overwrites it. onDestroy clears the
 * reflected window-manager reference and tears down the WebView.
 */
package com.pl.getaway.component.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;

import com.pl.getaway.component.Activity.help.CommonProblemActivity;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.ConnectivityReceiver;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.CompatWebView;

import app.shared.Analytics;
import app.shared.DensityUtil;
import app.shared.ToastUtil2;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;

public class ClubWebActivity extends BaseActivity {
    /**
     * Starts as the intent's "url" extra; shouldOverrideUrlLoading replaces it with the WebView's
     * current URL, so the open-in-browser button reopens that page rather than the first one.
     */
    private String url;
    /**
     * Search text; only used when url is empty.
     */
    private String query;
    private WebView webView;
    private LinearLayout contentLayout;
    private ContentLoadingProgressBar progressBar;

    /**
     * Uses the same order as loadPage (url first, then query), but returns null instead of a
     * fallback page, so the open-in-browser button does nothing when both are empty.
     */
    private Uri buildLoadUri() {
        if (!TextUtils.isEmpty(url)) {
            return Uri.parse(url);
        } else if (!TextUtils.isEmpty(query)) {
            return Uri.parse(buildSearchUrl(query));
        }
        return null;
    }

    @NonNull
    private String buildSearchUrl(String query) {
        try {
            return "https://m.baidu.com/s?word=" + URLEncoder.encode(query, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "http://www.baidu.com";
    }

    private void initWebView() {
        contentLayout = findViewById(R.id.content_view);
        // The WebView is created in code and added to the cleared content_view container, filling
        // it in both directions.
        webView = new CompatWebView(this);
        contentLayout.removeAllViews();
        DisplayMetrics dmotrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) ClubWebSensorHook.hookActivityService(ClubWebActivity.this, WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dmotrics);
        contentLayout.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        progressBar = findViewById(R.id.progress);
        // Called by hand here and paired with onDetachedFromWindow in onDestroy.
        progressBar.onAttachedToWindow();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.WHITE);
        findViewById(R.id.finish).setOnClickListener(view -> {
            Analytics.onEvent("click_browser_exit");
            finish();
        });
        findViewById(R.id.refresh).setOnClickListener(view -> {
            Analytics.onEvent("click_browser_refresh");
            webView.reload();
        });
        findViewById(R.id.open_chrome).setOnClickListener(view -> {
            Analytics.onEvent("click_browser_to_sys_browser");
            Uri loadUri = buildLoadUri();
            if (loadUri != null) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, loadUri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // The activity finishes only after startActivity returns; if no app handles
                    // the intent, the exception is caught and the page stays open.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        WebSettings webSettings = webView.getSettings();
        //适应手机屏幕
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);

        // 用于设置web是否提供缩放工具  按钮
        webSettings.setBuiltInZoomControls(true);
        // 用于设置用户在加载页面是是否显示缩放工具按钮。
        webSettings.setDisplayZoomControls(false);

        // LOAD_DEFAULT replaces this cache mode at the end of this method, so pages actually load
        // with default caching.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        /**
         * 用来设置 WebView 是否可以访问文件。
         */
        webSettings.setAllowFileAccess(true);

        /**
         * 用来设置 JavaScript 是否可以自动打开窗口。
         */
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        /**
         * 用来设置 WebView 是否自动加载图片资源。
         */
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21)
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // The cast holds because addView above attached the WebView to a LinearLayout; the result
        // is 2dp margins on the left, right and bottom and none on top.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
        int margin = (int) DensityUtil.dpToPx(2);
        layoutParams.setMargins(margin, 0, margin, margin);
        webView.setLayoutParams(layoutParams);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Re-sends POST data without asking the user when a page reached by a form post is
                // reloaded, for example by the refresh button.
                resend.sendToTarget();
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // Runs at the start of every navigation, so the preparation is applied again to
                // each new page.
                CommonProblemActivity.prepareWebView(webView);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When openExternalScheme reports the URL as handled elsewhere, returning true
                // keeps the WebView from loading it.
                if (WebActivity.openExternalScheme(ClubWebActivity.this, url)) {
                    // 已被拦截处理
                    return true;
                } else {
                    // Records the URL of the page being left before the new url is loaded in this
                    // same WebView.
                    ClubWebActivity.this.url = view.getUrl();

                    super.shouldOverrideUrlLoading(view, url);
                    view.loadUrl(url);
                    return true;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any other value updates and shows it, so a page at 40
                // percent shows 40.
                if (newProgress == 100) {
                    progressBar.hide();
// 网页加载完成
                } else {
                    progressBar.setProgress(newProgress);
                    progressBar.show();
// 加载中
                }
            }
        });
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    private void postClientInfo() {
        // Each value is a key=value form body, and each one is posted to the same endpoint in its
        // own postUrl call.
        String fingerPrint = "clientInfo=" + Build.FINGERPRINT;
        String os = "os=Android";
        String clientVersion = "clientVersion=1.2.8.0";
        String osVersion = "osVersion=" + Build.VERSION.SDK_INT;
        String netType = "netType=" + ConnectivityReceiver.getNetType();
        String member = "member=" + WePayManager.getInstance().getMemberType();
        webView.postUrl("https://support.qq.com/product/PRODUCT_ID", clientVersion.getBytes());
        webView.postUrl("https://support.qq.com/product/PRODUCT_ID", os.getBytes());
        webView.postUrl("https://support.qq.com/product/PRODUCT_ID", osVersion.getBytes());
        webView.postUrl("https://support.qq.com/product/PRODUCT_ID", netType.getBytes());
        webView.postUrl("https://support.qq.com/product/PRODUCT_ID", member.getBytes());
        webView.postUrl("https://support.qq.com/product/PRODUCT_ID", fingerPrint.getBytes());
    }

    private void postUserInfo() {
        // Without a logged-in user a toast asks the user to log in and nothing is posted; the page
        // started by loadPage stays.
        LeanCloudUser leanCloudUser = LeanCloudUser.getCurrentLoginUser();
        if (leanCloudUser == null) {
            ToastUtil2.show("请先登录再使用");
            return;
        }
        String openId = leanCloudUser.getObjectId();
        String avatar1 = leanCloudUser.getAvatarUrl().replace("ac-AppIdA1.clouddn.com", "files.app.example")
                .replace("ac-AppIdB2.clouddn.com", "files.app.example")
                .replace("lc-appidb2.cn-n1.lcfile.com", "files.app.example")
                .replace("lc-AppIdB2.cn-n1.lcfile.com", "files.app.example")
                .replace("http://", "https://");
        // Joins the fields into an ampersand-separated form body; the values are inserted as they
        // are.
        String postData = "nickname=" + leanCloudUser.getNickName() +
                "&avatar=" + avatar1  +
                "&openid=" + openId;
        webView.postUrl("https://support.qq.com/product/PRODUCT_ID", postData.getBytes());

    }

    /**
     * Follows WebView's mWebViewCore, mBrowserFrame and static sConfigCallback fields by
     * reflection and sets the callback's mWindowManager. If any field is absent, the exception is
     * swallowed and nothing changes.
     */
    private void hookWindowManager(WindowManager windowManager) {
        try {
            String mWebViewCore = "mWebViewCore";
            String mBrowserFrame = "mBrowserFrame";
            String sConfigCallback = "sConfigCallback";
            String mWindowManager = "mWindowManager";

            // 获取webview的mWebViewCore字段
            Field field_mWebViewCore = WebView.class.getDeclaredField(mWebViewCore);
            // 获取类型
            Class<?> obj_mWebViewCore = field_mWebViewCore.getType();
            // 再获取mWebViewCore的mBrowserFrame
            Field field_mBrowserFrame = obj_mWebViewCore.getDeclaredField(mBrowserFrame);
            Class<?> obj_mBrowserFrame = field_mBrowserFrame.getType();
            //再获取mBrowserFrame的sConfigCallback
            Field field_sConfigCallback = obj_mBrowserFrame.getDeclaredField(sConfigCallback);
            field_sConfigCallback.setAccessible(true);
            // get(null) works because sConfigCallback is static; a null callback means there is
            // nothing to update.
            Object obj_sConfigCallback = field_sConfigCallback.get(null);
            if (obj_sConfigCallback == null)
                return;
            Field field_mWindowManager = field_sConfigCallback.getType().getDeclaredField(mWindowManager);
            field_mWindowManager.setAccessible(true);
            field_mWindowManager.set(obj_sConfigCallback, windowManager);
        } catch (Exception e) {
        }
    }

    private void loadPage(String url, String query) {

        // Chooses the explicit url first, then a search for query, and otherwise the fallback
        // page.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(query)) {
            String search = buildSearchUrl(query);
            webView.loadUrl(search);
        } else {
            webView.loadUrl("http://www.baidu.com");
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves through page history only while the WebView has focus and has history;
        // otherwise the activity closes.
        if (webView.isFocused() && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_web);
        url = getIntent().getStringExtra("url");
        query = getIntent().getStringExtra("query");
        initWebView();
        // The title view is shown only when an explicit url was passed.
        if (!TextUtils.isEmpty(url))
            findViewById(R.id.title_).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.title_).setVisibility(View.GONE);
        loadPage(url, query);
        postUserInfo();
        postClientInfo();

        // Uses the application context's window manager, which outlives this activity.
        hookWindowManager((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
    }

    @Override
    public void onDestroy() {
        // Passing null clears the reference set in onCreate, so the static callback no longer
        // holds a window manager after this activity is gone.
        hookWindowManager(null);
        super.onDestroy();
        if (null != webView) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (null != progressBar) {
            progressBar.onDetachedFromWindow();
        }
        finish();
    }
}
