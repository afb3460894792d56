/*
 * Gatekeeper activity with no layout of its own: on creation it reads consent state from
 * ProtocolManager and either finishes at once with result code 0x269 or shows a ProtocolDialog
 * that cannot be cancelled. Agreeing marks consent confirmed and then requests any permissions
 * from PermissionUtil.PERMISSIONS that are still denied; any permission result then finishes the
 * activity. Cancelling finishes with 0x269 and the launching intent, and dismissing the dialog
 * also finishes.
 */
package com.dalnezo.common.util.protocol;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.xiaomi.R;
import game.sdk.base.util.PermissionUtil;
import game.sdk.base.util.data.ProtocolManager;

public class ProtocolActivity extends Activity implements ProtocolDialog.AgreementListener, DismissListener {
  private ProtocolActivity activity;
  private ProtocolDialog dialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = this;
    checkProtocolStatus();
  }

  /**
   * Finishes whatever the request code or grant results, without setting a result.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Dismisses the dialog here so its window is not left attached to the destroyed activity.
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  private void checkProtocolStatus() {
    ProtocolManager pm = ProtocolManager.getInstance(ProtocolActivity.this);
    // The dialog shows when consent was never given, or when it is unconfirmed but pending; e.g.
    // agreed=true, confirmed=false, pending=true shows it, while agreed=true, confirmed=false,
    // pending=false finishes with the result.
    if (!pm.isAgreed() || (!pm.isConfirmed() && pm.isPending())) {
      showProtocolDialog();
    } else {
      finishWithResult();
    }
  }

  private void finishWithResult() {
    Log.i("ProtocolActivity", "Main");
    // Result code 0x269 (617) is returned together with the launching intent.
    setResult(0x269, getIntent());
    finish();
  }

  /**
   * When every permission is held, it rechecks consent state instead of finishing directly.
   */
  private void checkPermissions() {
    if (PermissionUtil.hasPermissions(ProtocolActivity.this, PermissionUtil.PERMISSIONS)) {
      checkProtocolStatus();
    } else {
      String[] needPermissions = PermissionUtil.getDeniedPermissions(ProtocolActivity.this, PermissionUtil.PERMISSIONS);
      // If permissions are reported missing but none come back as denied, the activity finishes
      // without setting a result code.
      if (needPermissions == null || needPermissions.length == 0) {
        finish();
      } else {
        // Request code 0 goes unchecked; onRequestPermissionsResult finishes on any callback.
        PermissionUtil.requestPermissions(ProtocolActivity.this, needPermissions, 0);
      }
    }
  }

  private void showProtocolDialog() {
    // 显示用户协议弹窗
    View content = LayoutInflater.from(ProtocolActivity.this).inflate(R.layout.protocol_dialog_content, null);
    dialog = new ProtocolDialog(this, getString(R.string.protocol_title), content);
    dialog.setListener(this);
    dialog.setDismissListener(this);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
    dialog.show();
  }

  @Override
  public void onCancel() {
    Log.i("ProtocolActivity", "Cancel");
    setResult(0x269, getIntent());
    finish();
  }

  @Override
  public void onAgree(boolean chinaTelecom) {
    ProtocolManager.getInstance(ProtocolActivity.this).setConfirmed(true);
    checkPermissions();
    Log.i("ProtocolActivity", "Ok");
  }

  @Override
  public void onDismissed() {
    finish();
  }
}
