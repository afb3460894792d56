/*
 * Dismissal callback; ProtocolActivity registers it on its ProtocolDialog and finishes itself when
 * called.
 */
package com.dalnezo.common.util.protocol;

public interface DismissListener {
  public void onDismissed();
}
