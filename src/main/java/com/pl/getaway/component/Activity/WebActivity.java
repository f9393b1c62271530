/*
 * In-app browser. The static entry points start, openInBrowser and openUrl refuse to open anything
 * while PunishState reports punishment. onCreate reads the "url" and "query" extras, builds the
 * WebView, creates the loading dialog, loads the page, and then points a reflected WebView static
 * at the application's WindowManager. onDestroy clears that static and tears the WebView down. The
 * url field is refreshed as links are followed, and the system-browser button reads it.
 */
package com.pl.getaway.component.Activity;

import android.app.Activity;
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
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.CompatWebView;

import app.shared.Analytics;
import app.shared.ClipboardUtil;
import app.shared.DensityUtil;
import app.shared.LoadingDialog;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ToastUtil2;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;

public class WebActivity extends BaseActivity {

    /**
     * Starts as the "url" extra. shouldOverrideUrlLoading overwrites it with view.getUrl(), which
     * is the page the link was followed from.
     */
    private String url;
    /**
     * Search text from the "query" extra; it is used only when url is empty.
     */
    private String query;
    private WebView webView;
    private ContentLoadingProgressBar progressBar;
    private LinearLayout contentLayout;

    /**
     * Priority is url, then a search URL built from query. Null means the open_chrome button does
     * nothing.
     */
    private Uri resolveUri() {
        if (!TextUtils.isEmpty(url)) {
            return Uri.parse(url);
        }
        if (!TextUtils.isEmpty(query)) {
            return Uri.parse(init(query));
        }
        return null;
    }

    /**
     * Any URL not starting with "http" (this covers https) is treated as a custom scheme. The
     * method returns true even when no app resolves it, so the WebView drops the link. It returns
     * false for http(s) links or when parsing or starting throws.
     */
    public static boolean openExternalScheme(Activity activity, String url) {
        // 根据url判断是否是第三方应用的scheme
        if (!url.startsWith("http")) {
            // 处理自定义scheme
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing component and selector keeps the intent implicit, so only activities
                // declaring BROWSABLE for the scheme can match.
                intent.setComponent(null);
                intent.setSelector(null);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
                    activity.startActivity(intent);
                }
                return true;
            } catch (Throwable ignore) {
            }
        }
        return false;
    }

    /**
     * Percent-encodes the query as UTF-8 into the search URL; for example "a b" becomes word=a+b.
     */
    @NonNull
    private String init(String query) {
        try {
            return "https://m.baidu.com/s?word=" + URLEncoder.encode(query, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "http://www.baidu.com";
    }

    public static void start(Context context, String url) {
        // Checked here as well, because openUrl's in-app branch reaches the activity only through
        // start.
        if (PunishState.isInPunish()) {
            ToastUtil2.showByResId(R.string.can_not_check_in_punish);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.setClass(context, WebActivity.class);
        // A non-Activity context has no task to start into, so NEW_TASK is required there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openInBrowser(Context context, String url) {
        if (PunishState.isInPunish()) {
            ToastUtil2.showByResId(R.string.can_not_check_in_punish);
            return;
        }
        Uri u = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, u);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Throwable t) {
            ClipboardUtil.copyText(context, url);
            ToastUtil2.showText("启动浏览器失败了，链接已复制到剪贴板，请自行访问");
        }
    }

    public static void openUrl(Context context, String url) {
        if (PunishState.isInPunish()) {
            ToastUtil2.showByResId(R.string.can_not_check_in_punish);
            return;
        }
        // When this preference is true, links skip the in-app browser and go to the system one,
        // with the same clipboard fallback as openInBrowser.
        boolean useSystemBrowser = PreferenceHelper.getBoolean("forbidden_waste_time_in_getaway", false);
        if (useSystemBrowser) {
            Uri u = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, u);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Throwable t) {
                ClipboardUtil.copyText(context, url);
                ToastUtil2.showText("启动浏览器失败了，链接已复制到剪贴板，请自行访问");
            }
        } else {
            start(context, url);
        }
    }

    /**
     * Must run after setContentView, because it looks up content_view, progress and the toolbar
     * buttons. It replaces whatever content_view held with a new CompatWebView.
     */
    private void initWebView() {
        contentLayout = (LinearLayout) findViewById(R.id.content_view);
        webView = new CompatWebView(this);
        contentLayout.removeAllViews();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) WebSensorHook.hookActivityService(this, Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        contentLayout.addView(webView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        progressBar = (ContentLoadingProgressBar) findViewById(R.id.progress);
        // Called by hand and paired with onDetachedFromWindow in onDestroy.
        progressBar.onAttachedToWindow();
        // 与JS交互
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.WHITE);

        findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("click_browser_exit");
                finish();
            }
        });
        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("click_browser_refresh");
                webView.reload();
            }
        });
        findViewById(R.id.open_chrome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("click_browser_to_sys_browser");
                Uri uri = resolveUri();
                if (uri != null) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The activity finishes only when the handoff succeeds. On an exception it
                        // stays open on the current page.
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 设置可以正常加载页面
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 缩放设置
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true); // 设置支持手势放大、缩小
        webSettings.setDisplayZoomControls(false); // 不显示缩放图标
        // 缓存设置
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 文件访问
        webSettings.setAllowFileAccess(true);
        // 支持js打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 图片在网络中加载
        webSettings.setLoadsImagesAutomatically(true);
        // 编码方式
        webSettings.setDefaultTextEncodingName("utf-8");

        if (Build.VERSION.SDK_INT >= 21) {
            // 允许http和https混合加载
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // addView into a LinearLayout gave the WebView LinearLayout.LayoutParams, which makes this
        // cast hold. The margins are 2dp left, right and bottom, with none on top.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webView
                .getLayoutParams();
        int padding = (int) DensityUtil.dpToPx(2.0F);
        layoutParams.setMargins(padding, 0, padding, padding);

        webView.setLayoutParams(layoutParams);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onFormResubmission(WebView view, Message dontResend,
                                           Message resend) {
                // Re-posts form data without asking the user.
                resend.sendToTarget();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs on every page start, including redirects and in-page navigations that reach
                // onPageStarted.
                CommonProblemActivity.prepareWebView(view);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-http links are handed to other apps and not loaded here. For http(s),
                // returning the default result lets this WebView load the page itself.
                if (openExternalScheme(WebActivity.this, url)) {
                    return true;
                }
                WebActivity.this.url = view.getUrl();
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only a value of exactly 100 hides the bar and the dialog. loadingDialog must
                // already exist, which onCreate ensures by creating it before loadPage.
                if (newProgress == 100) {
                    progressBar.hide();
                    loadingDialog.dismiss();
                } else {
                    progressBar.setProgress(newProgress);
                    progressBar.show();
                }
            }
        });
        // This replaces the LOAD_CACHE_ELSE_NETWORK set earlier, so pages load under normal cache
        // rules.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /**
     * Created in onCreate after initWebView and before loadPage. The progress callback dismisses
     * it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Uses reflection to walk WebView.mWebViewCore, then mBrowserFrame, then the static
     * sConfigCallback, and sets its mWindowManager. If any field is absent, the exception is
     * swallowed and the call does nothing. It also returns quietly when the static holds no
     * callback object.
     */
    private void hookWindowManager(WindowManager windowManager) {
        try {
            Field sConfigCallback = null;
            Field sys = WebView.class.getDeclaredField("mWebViewCore");
            Field core = sys.getType().getDeclaredField("mBrowserFrame");
            Field brower = core.getType().getDeclaredField("sConfigCallback");
            sConfigCallback = brower.getType().getDeclaredField("mWindowManager");
            brower.setAccessible(true);

            Object fieldValue = brower.get(null);
            if(fieldValue == null){
                return;
            }
            sConfigCallback.setAccessible(true);
            sConfigCallback.set(fieldValue, windowManager);
        } catch (Exception e) {}
    }

    private void loadPage(String url, String query) {
        // The dialog is shown before loading starts; onProgressChanged reaching 100 dismisses it.
        // Fallback order: url, then a search for query, then the bare home page.
        loadingDialog.showWithMessage("页面加载中\n有点慢，请稍等~");
        if (!TextUtils.isEmpty(url)) {
            this.webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(query)) {
            this.webView.loadUrl(init(query));
        } else {
            this.webView.loadUrl("http://www.baidu.com");
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through history only while the WebView has focus and has history. Otherwise
        // the activity closes.
        if (webView.isFocused() && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_web);
        url = getIntent().getStringExtra("url");
        query = getIntent().getStringExtra("query");
        initWebView();
        // The title bar is shown only when a direct url was given, not for query searches.
        if (!TextUtils.isEmpty(url)) {
            findViewById(R.id.title_).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.title_).setVisibility(View.GONE);
        }
        loadingDialog = new LoadingDialog(this);

        loadPage(url, query);

        // The application context's WindowManager is used, so the reflected static does not hold
        // this activity.
        Context context = getApplicationContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        hookWindowManager(wm);
    }

    @Override
    protected void onDestroy() {
        // The reflected static is cleared first so nothing keeps the WindowManager after this
        // activity is gone.
        hookWindowManager(null);
        super.onDestroy();

        if (webView != null) {
            ((ViewGroup) (webView.getParent())).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if(this.progressBar != null){
            this.progressBar.onDetachedFromWindow();
        }

        finish();
    }

    // 交给上一层的 getSystemService 钩子处理
    public static Object hookGetSystemService(WebActivity activity, String name) {
        // Passes to WebSensorHook.hookContextService, which checks for sensors again and then
        // calls the activity's own getSystemService.
        return WebSensorHook.hookContextService(activity, name);
    }

    /**
     * Passes to hookContextWrapperService, whose pass-through returns here via
     * hookGetSystemService. A call from hookActivityService therefore goes through three sensor
     * checks before reaching getSystemService.
     */
    public static Object hookGetActivityService(WebActivity activity, String name) {
        return WebSensorHook.hookContextWrapperService(activity, name);
    }
}
