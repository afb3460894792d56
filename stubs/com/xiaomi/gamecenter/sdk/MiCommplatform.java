// Stand-in for the Xiaomi game center SDK (com.xiaomi.gamecenter.sdk), a sign-in and billing
// service that is not rebuilt here. Each call logs what it was handed and answers at once: sign-in
// succeeds with an account made for it, real-name verification succeeds, exit is confirmed
// (10001) and payment answers unpaid (-18004, cancelled), unless a test's own call sets another
// answer.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static MiCommplatform instance;

    private int loginCode = 0;
    private boolean realNameVerified = true;
    private int exitCode = 10001;
    private int payCode = -18004;

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public void setLoginCode(int code) {
        loginCode = code;
    }

    public void setRealNameVerified(boolean verified) {
        realNameVerified = verified;
    }

    public void setExitCode(int code) {
        exitCode = code;
    }

    public void setPayCode(int code) {
        payCode = code;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        MiAccountInfo account = null;
        if (loginCode == 0) {
            String uid = Long.toString(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
            account = new MiAccountInfo(uid, UUID.randomUUID().toString(), "player" + uid.substring(0, 4));
        }
        Log.i(TAG, "miLogin code=" + loginCode + " account=" + account);
        listener.finishLoginProcess(loginCode, account);
    }

    public void realNameVerify(Activity activity, OnRealNameVerifyProcessListener listener) {
        Log.i(TAG, "realNameVerify verified=" + realNameVerified);
        if (realNameVerified) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        Log.i(TAG, "miAppExit code=" + exitCode);
        listener.onExit(exitCode);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay " + buyInfo + " code=" + payCode);
        listener.finishPayProcess(payCode);
    }

    public void submitRoleData(Activity activity, RoleData data) {
        Log.i(TAG, "submitRoleData " + data);
    }
}
