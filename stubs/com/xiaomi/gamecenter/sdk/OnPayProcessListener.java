// Stand-in for the Xiaomi game center SDK (com.xiaomi.gamecenter.sdk), a sign-in and billing
// service that is not rebuilt here.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
