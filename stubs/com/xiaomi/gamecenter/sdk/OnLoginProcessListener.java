// Stand-in for the Xiaomi game center SDK (com.xiaomi.gamecenter.sdk), a sign-in and billing
// service that is not rebuilt here.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo account);
}
