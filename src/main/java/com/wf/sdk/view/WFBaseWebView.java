/*
 * Each of the three constructors hands its arguments to WebView and then runs init(). Views
 * inflated from XML and views built in code therefore get the same settings.
 */
package com.wf.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * SDK 网页控件：开启 JavaScript 和 DOM 存储，页面内的链接在本控件中打开。
 */
public class WFBaseWebView extends WebView {

    public WFBaseWebView(Context context) {
        super(context);
        init();
    }

    public WFBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WFBaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after WebView's own constructor has finished, so getSettings() is available here.
     */
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
