/*
 * Shows the provider's privacy terms in a WebView, loading a URL taken from a string resource. The
 * layout and animations come from the UI model held by UnicomLoginService, looked up each time
 * they are needed. A progress bar tracks loading, and the WebView stays hidden until each page
 * finishes. On destroy the view's history, form data and cache are cleared, along with every
 * cookie in the app's CookieManager.
 */
package cn.m4399.login.union.wo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.m4399.login.union.R;
import cn.m4399.login.union.a.LoginManager;
import cn.m4399.login.union.api.LoginUiModel;

public class WoPrivacyContentActivity extends AppCompatActivity {
    /**
     * Not stored in a field: the cast expects the active service to be UnicomLoginService, and its
     * model must have been set by launchWoLogin.
     */
    private LoginUiModel getUiModel() {
        UnicomLoginService service = (UnicomLoginService) LoginManager.getInstance().getService();
        return service.getUiModel();
    }

    @Override
    public void finish() {
        super.finish();
        // The model is looked up twice here, once for each animation.
        overridePendingTransition(getUiModel().finishEnterAnimation(), getUiModel().finishExitAnimation());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getUiModel().privacyContentActivityLayout());
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // The return button does the same as the system back key.
        setupClickView(R.id.ct_account_webview_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final WebView webView = findViewById(R.id.ct_account_webview);

        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is looked up again on each progress callback.
                final ProgressBar bar = findViewById(R.id.ct_account_progressbar_gradient);
                // At 100 the bar is filled and hidden 400 ms later. Any lower value makes it
                // visible again, so a later load after a finished one shows the bar again.
                if (newProgress == 100) {
                    bar.setProgress(newProgress);
                    bar.postDelayed(new Runnable() {
                        public void run() {
                            bar.setVisibility(View.GONE);
                        }
                    }, 400L);
                } else {
                    bar.setVisibility(View.VISIBLE);
                    bar.setProgress(newProgress);
                }
            }
        };
        webView.setWebChromeClient(chromeClient);

        /* 页面加载期间隐藏 WebView */
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Shown again only when loading finishes, so a half-drawn page is never visible.
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                webView.setVisibility(View.INVISIBLE);
            }
        });
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for the terms page, and file URLs cannot be read.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        // A wide viewport lets the page's viewport meta tag set the layout width.
        settings.setUseWideViewPort(true);
        webView.loadUrl(getString(R.string.m4399_login_privacy_protocol_unicom));
    }

    private void setupClickView(int viewId, View.OnClickListener listener) {
        View clickView = findViewById(viewId);
        clickView.setClickable(true);
        clickView.setFocusable(true);
        clickView.setOnClickListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears this WebView's stored history, form data and cache, including files on disk, when
        // the screen closes.
        WebView webView = findViewById(R.id.ct_account_webview);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        CookieManager cookieManager = CookieManager.getInstance();
        // CookieManager is shared by every WebView in the app, so these calls remove session and
        // persistent cookies everywhere in the process, not just for this page.
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }
}
