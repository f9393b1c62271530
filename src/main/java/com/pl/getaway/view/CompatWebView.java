package com.pl.getaway.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that can be created on Android 5.0 and 5.1, where the WebView crashes when it gets the
 * app's own (AppCompat-wrapped) context: there it is built on a context with the plain
 * configuration.
 */
public class CompatWebView extends WebView {

    public CompatWebView(Context context) {
        super(fixContext(context));
    }

    public CompatWebView(Context context, AttributeSet attrs) {
        super(fixContext(context), attrs);
    }

    public CompatWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(fixContext(context), attrs, defStyleAttr);
    }

    private static Context fixContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
