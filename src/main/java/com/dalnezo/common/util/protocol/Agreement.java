/*
 * Shows one of two bundled HTML pages in a WebView, chosen by the integer extra "type": 0 gives
 * the user agreement with the "protocols_title" string as heading, and any other value gives the
 * privacy policy with "protocols_privacy". The layout, views and strings are identified by name
 * strings passed to ResourceUtil and getIdentifier, not by generated IDs. The on-screen back
 * button closes the activity at once, while hardware Back first steps through WebView history.
 */
package com.dalnezo.common.util.protocol;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import game.sdk.base.util.ResourceUtil;

public class Agreement extends Activity {
    private WebView webView;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "protocol2_webview"));
        this.webView = findViewById(ResourceUtil.getId(this, "webview"));
        // Closes the activity directly, without stepping back through WebView history as hardware
        // Back does.
        findViewById(ResourceUtil.getId(this, "btn_back")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Agreement.this.finish();
            }
        });
        // A missing extra defaults to 0, so the user agreement is the default; any nonzero value,
        // not just 1, selects the privacy policy.
        int type = getIntent().getIntExtra("type", 0);
        ((TextView)findViewById(ResourceUtil.getId(this, "textView"))).setText(getResources().getIdentifier((type == 0) ? "protocols_title" : "protocols_privacy", "string", getPackageName()));
        String url = (type == 0) ? "file:///android_asset/UserAgreement.html" : "file:///android_asset/PrivacyPolicy.html";
        this.webView.loadUrl(url);
        this.webView.setWebViewClient(new WebPageClient());
        // Pins text zoom at 100 percent so the system font-size setting does not rescale the
        // bundled pages.
        this.webView.getSettings().setTextZoom(100);
        this.webView.setWebChromeClient(new WebChromeHandler());
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first and closes the activity only when there is no
        // history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        } 
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only logs the start and end of each page load; other navigation keeps WebViewClient's
     * default behaviour.
     */
    class WebPageClient extends WebViewClient {
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("WebView", "访问网页结束");
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d("WebView", "开始访问网页");
        }
    }

    class WebChromeHandler extends WebChromeClient {
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
