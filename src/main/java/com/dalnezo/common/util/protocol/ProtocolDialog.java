/*
 * Consent dialog built on TitledDialog around a content view the caller supplies. On creation it
 * renders the HTML string protocol_content into the content's center_content TextView, replacing
 * each link with a span that opens PrivacyPolicyActivity for the linked page, and renders
 * agree_tip below it. The positive button stores agreed and confirmed as true and pending as false
 * in ProtocolManager before calling the listener's onAgree, and the negative button calls
 * onCancel. Both listener calls are skipped while no listener is set.
 */
package com.dalnezo.common.util.protocol;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.R;
import game.sdk.base.util.data.ProtocolManager;

public class ProtocolDialog extends TitledDialog {
  private AgreementListener listener;

  public interface AgreementListener {
    public void onCancel();
    public void onAgree(boolean chinaTelecom);
  }

  private View contentView;

  public ProtocolDialog(Context context, String title, View contentView) {
    // Passes null as the parent's content; the stored contentView is handed over in initContent
    // instead.
    super(context, title, null);
    this.contentView = contentView;
  }

  @Override
  protected void initContent() {
    setContent(contentView);
  }

  public void setListener(AgreementListener listener) {
    this.listener = listener;
  }

  @Override
  public void cancel() {
    super.cancel();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    //处理包含html标签的字符处，使其正常显示
    Spanned text = Html.fromHtml(context.getString(R.string.protocol_content));
    SpannableStringBuilder ssb = new SpannableStringBuilder(text);
    // The URLSpans are collected into an array first, so the loop can add and remove spans on the
    // builder without changing what it iterates.
    final URLSpan[] spans = ssb.getSpans(0, text.length(), URLSpan.class);
    for (URLSpan span : spans) {
      int start = ssb.getSpanStart(span);
      int end = ssb.getSpanEnd(span);
      int flags = ssb.getSpanFlags(span);
      // Captured per span so each ClickableSpan keeps its own href.
      final String url = span.getURL();
      ssb.setSpan(new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          Intent intent = new Intent();
          // Only the exact href "UserAgreement.html" opens the agreement; any other href, e.g.
          // "PrivacyPolicy.html" or a web address, opens the privacy policy page.
          if (url.equals("UserAgreement.html")) {
            intent.putExtra("link", "UserAgreement.html");
          } else {
            intent.putExtra("link", "PrivacyPolicy.html");
          }
          intent.setClass(context, PrivacyPolicyActivity.class);
          context.startActivity(intent);
        }
      }, start, end, flags);
      ssb.removeSpan(span);
    }
    TextView textView = contentView.findViewById(R.id.center_content);
    textView.setMovementMethod(ScrollingMovementMethod.getInstance());

    textView.setLinksClickable(true);
    // LinkMovementMethod replaces the scrolling method set just above; it is what makes the
    // ClickableSpans respond to taps, and it still scrolls.
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    textView.setText(ssb);

    TextView tip = contentView.findViewById(R.id.agree_tip);
    Spanned tipText = Html.fromHtml(context.getString(R.string.agree_tip));
    tip.setText(tipText);


    setButtonListener(new ButtonListener() {
      @Override
      public void onNegativeClick(View btn) {
        if (listener != null) {
          listener.onCancel();
        }
      }

      @Override
      public void onPositiveClick(View btn) {
        ProtocolManager pm = ProtocolManager.getInstance(context);
        pm.setConfirmed(true);
        pm.setAgreed(true);
        pm.setPending(false);
        if (listener != null) {
          // This dialog always passes false to onAgree.
          listener.onAgree(false);
        }
      }
    });
  }
}
