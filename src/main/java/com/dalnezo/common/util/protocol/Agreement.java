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

/**
 * Shows the user agreement or the privacy policy from bundled assets, chosen by the int extra
 * "type".
 */
public class Agreement extends Activity {
    private WebView webView;
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(ResourceUtil.getLayoutId(this, "protocol2_webview"));
        this.webView = (WebView)findViewById(ResourceUtil.getId(this, "webview"));
        findViewById(ResourceUtil.getId(this, "btn_back")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View param1View) {
                Agreement.this.finish();
            }
        });
        // A missing "type" extra reads as 0, so the user agreement is the default; any nonzero
        // value selects the privacy policy.
        int i = getIntent().getIntExtra("type", 0);
        ((TextView)findViewById(ResourceUtil.getId(this, "textView"))).setText(getResources().getIdentifier((i == 0) ? "protocols_title" : "protocols_privacy", "string", getPackageName()));
        String str = (i == 0) ? "file:///android_asset/UserAgreement.html" : "file:///android_asset/PrivacyPolicy.html";
        WebView webView = this.webView;
        webView.loadUrl(str);
        // The page load starts before the clients and text zoom are set, so callbacks and zoom
        // apply only once the load is under way.
        this.webView.setWebViewClient(new WebPageClient());
        // Fixed at 100 so the page ignores the system font scale.
        this.webView.getSettings().setTextZoom(100);
        this.webView.setWebChromeClient(new WebChromeHandler());
    }

    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // Key code 4 is KEYCODE_BACK: Back steps through WebView history first and closes the
        // activity only when there is no history left.
        if (paramInt == 4 && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        } 
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    /**
     * Logs only page start and finish, and changes no loading behaviour.
     */
    class WebPageClient extends WebViewClient {
        public void onPageFinished(WebView param1WebView, String param1String) {
            super.onPageFinished(param1WebView, param1String);
            Log.d("WebView", "访问网页结束");
        }

        public void onPageStarted(WebView param1WebView, String param1String, Bitmap param1Bitmap) {
            super.onPageStarted(param1WebView, param1String, param1Bitmap);
            Log.d("WebView", "开始访问网页");
        }
    }

    /**
     * Both overrides just call the defaults.
     */
    class WebChromeHandler extends WebChromeClient {
        public void onProgressChanged(WebView param1WebView, int param1Int) {
            super.onProgressChanged(param1WebView, param1Int);
        }

        public void onReceivedTitle(WebView param1WebView, String param1String) {
            super.onReceivedTitle(param1WebView, param1String);
        }
    }
}
