/*
 * Builds a dialog from the titled_dialog layout. onCreate sets the title, wires the cancel and
 * agree buttons, then calls initContent, which by default puts the constructor's content view into
 * the content frame. The buttons read buttonListener only when clicked, so setButtonListener works
 * before or after the dialog is shown. setContent relies on the layout that onCreate inflates.
 */
package com.dalnezo.common.util.protocol;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.R;

/**
 * Dialog with a title, a content area that subclasses fill in initContent, and cancel and agree
 * buttons that report to a ButtonListener.
 */
public class TitledDialog extends Dialog {
  /**
   * Each method receives the clicked button view, and neither is called while no listener is set.
   */
  public interface ButtonListener {
    public void onNegativeClick(View btn);
    public void onPositiveClick(View btn);
  }

  protected Context context;
  private String title;
  private View content;
  private ButtonListener buttonListener;

  public TitledDialog(Context context, String title, View content) {
    super(context);
    this.context = context;
    this.title = title;
    this.content = content;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Removes the window's own title bar, because the layout carries its own title view; the
    // platform requires this request before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.titled_dialog);
    ((TextView) findViewById(R.id.dialog_title)).setText(title);
    findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (buttonListener != null) {
          buttonListener.onNegativeClick(v);
        }
      }
    });
    findViewById(R.id.dialog_agree).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (buttonListener != null) {
          buttonListener.onPositiveClick(v);
        }
      }
    });
    // Runs last, so the layout and its content frame already exist when subclasses fill them.
    initContent();
  }

  /**
   * Fills the content area; subclasses call setContent.
   */
  protected void initContent() {
    setContent(content);
  }

  protected void setContent(View view) {
    // A null view leaves the frame as it is, for example when the dialog was built with no
    // content.
    if (view == null) {
      return;
    }
    FrameLayout area = findViewById(R.id.dialog_content);
    // Clears earlier content, so repeated calls replace the view instead of stacking views.
    area.removeAllViews();
    area.addView(view, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  public void setButtonListener(ButtonListener listener) {
    this.buttonListener = listener;
  }

  public void setDismissListener(final DismissListener listener) {
    setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialog) {
        listener.onDismissed();
      }
    });
  }
}
