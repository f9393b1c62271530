/*
 * Shows the help pages in a WebView under a toolbar, both built in code. The two start helpers put
 * either a url or search words into the intent. onCreate passes these to resolveUrl, which picks
 * the page to load. Links the page opens go first to WebActivity.openExternalScheme. Back walks
 * the web history before it leaves the screen, and onDestroy takes the WebView down.
 */
package com.pl.getaway.component.Activity.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.WebActivity;

/**
 * The user manual and its common problems, in a web page. It opens the manual, a search of it
 * for the given words, or a given page of it.
 */
public class CommonProblemActivity extends BaseActivity {
    public static final String MANUAL_URL = "https://docs.example/manual/";
    public static final String SEARCH_URL = "https://docs.example/manual/search";
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_QUERY = "extra_query_words";

    private WebView webView;

    /**
     * A null activity starts nothing; an empty or null word array adds no extra, so the manual
     * opens.
     */
    public static void startWithQuery(BaseActivity activity, String[] queryWords) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CommonProblemActivity.class);
        if (queryWords != null && queryWords.length > 0) {
            intent.putExtra(EXTRA_QUERY, queryWords);
        }
        activity.startActivity(intent);
    }

    public static void startWithUrl(BaseActivity activity, String url) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CommonProblemActivity.class);
        // The url is stored even when null or empty, and resolveUrl then falls through to the
        // manual.
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    /** The settings every help page needs: scripts, storage, and a page fitted to the screen. */
    public static void prepareWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The text zoom is fixed at 100 percent, so the page text is not scaled further.
        settings.setTextZoom(100);
    }

    /** The page to open: the given url, a search for the words, or the manual. */
    public static String resolveUrl(String url, String[] queryWords) {
        // A non-empty url wins over any words, so a caller that passes both gets the url.
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        if (queryWords != null && queryWords.length > 0) {
            // The words are joined with spaces into one q parameter, which Uri.Builder encodes;
            // {"white", "list"} gives SEARCH_URL plus ?q=white%20list.
            return Uri.parse(SEARCH_URL).buildUpon().appendQueryParameter("q", TextUtils.join(" ", queryWords)).build().toString();
        }
        return MANUAL_URL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(this);
        // A height of 0 with weight 1 lets the WebView fill all the space below the toolbar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("常见问题");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        tintToolbar(this, toolbar);

        prepareWebView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // True keeps this WebView from loading the url, and false lets it load here, so
                // the helper's answer decides which links stay in the page.
                return WebActivity.openExternalScheme(CommonProblemActivity.this, url);
            }
        });
        // Both extras come from the launch intent; a missing one reads as null and is skipped by
        // resolveUrl.
        webView.loadUrl(resolveUrl(getIntent().getStringExtra(EXTRA_URL), getIntent().getStringArrayExtra(EXTRA_QUERY)));
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history and closes the screen only when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
