/*
 * Shows the user agreement or the privacy policy from app assets in a WebView under a toolbar
 * whose back arrow closes the activity. The "link" extra picks the page: only the exact value
 * "UserAgreement.html" gives the agreement, and any other value, an empty one or a missing extra
 * gives the privacy policy. ProtocolDialog starts this activity when a link in its consent text is
 * tapped.
 */
package com.dalnezo.common.util.protocol;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.xiaomi.R;

/**
 * 协议和政策展示页面
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

  private Toolbar toolbar;
  private TextView titleView;
  private WebView webView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // From KitKat (API 19) on, the translucent status flag is ORed into the existing window flags
    // so flags already set are kept.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
      layoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
              | layoutParams.flags);
    }
    setContentView(R.layout.activity_privacy);
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    // The visible heading goes in the separate toolbar_title view, set below according to the
    // chosen page.
    toolbar.setTitle("");
    toolbar.setNavigationIcon(R.drawable.back);

    setSupportActionBar(toolbar);
    titleView = (TextView) findViewById(R.id.toolbar_title);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    webView = (WebView) findViewById(R.id.wv_webview);
    WebSettings webSettings = webView.getSettings();
    webSettings.setUseWideViewPort(true);//表示支持<meta>标签
    webSettings.setLoadWithOverviewMode(true);//将图片调整到适合webView的大小

    String url = getIntent().getStringExtra("link");
    // The isEmpty check sends a null or empty extra to the privacy policy branch instead of
    // calling equals on null.
    if (!TextUtils.isEmpty(url) && url.equals("UserAgreement.html")) {
      titleView.setText("用户协议");
      webView.loadUrl("file:///android_asset/UserAgreement.html");
    } else {
      titleView.setText("隐私政策");
      webView.loadUrl("file:///android_asset/PrivacyPolicy.html");
    }


    // 设置WebViewClient
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
      }
    });
  }
}
