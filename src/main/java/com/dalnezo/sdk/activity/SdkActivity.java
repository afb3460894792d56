/*
 * Bridges the Cocos2d-x game's JavaScript side to a game-center SDK (MiCommplatform) for login,
 * payment, exit and real-name checks, and to an ad mediation SDK for banner, interstitial,
 * full-screen interstitial and rewarded video ads. Nearly all state is static and reached through
 * mActivity, so onCreate must run before script calls any static helper. onCreate builds the four
 * ad loaders and preloads every ad type six seconds later. Each load callback stores the ad object
 * that the matching show method checks, and close callbacks start the next load. Results reach
 * script by evaluating JavaScript on the GL thread, views and toasts are changed on the UI thread,
 * and login results pass through a main-looper Handler before role data and real-name verification
 * run.
 */
package com.dalnezo.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import core.common.util.app.LogUtil;
import core.common.util.app.VersionUtil;

import core.game.support.dialog.UsualDialog;
import core.game.support.protocol.manager.ProtocolManager;
import core.game.support.util.PrefsHelper;
import core.game.support.util.ViewUtil;

import com.umeng.analytics.MobclickAgent;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.dalnezo.common.util.protocol.PrivacyPolicyActivity;
import com.dalnezo.common.util.protocol.ProtocolActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract, so a concrete subclass is the launched activity; nothing in this class calls the
 * protected miLogin or showProtocol, so the subclass must call them itself.
 */
public abstract class SdkActivity extends Cocos2dxActivity {

    /**
     * 当前Activity
     */
    private static SdkActivity mActivity;
    private static final String TAG = SdkActivity.class.getSimpleName();

    /**
     * 消息类型
     */
    public static final int MSG_REPEATPAY = 10000;
    public static final int MSG_UNREPEATPAY = 20000;
    /**
     * The login listener posts one of the three login codes as Message.what, and SdkMessageHandler
     * switches on it.
     */
    public static final int MSG_LOGIN_SUCCESS = 30000;
    public static final int MSG_LOGIN_FAILED = 40000;
    public static final int MSG_DO_NOT_REPEAT_OPERATION = 70000;

    /**
     * Set only when login returns code 0; the handler's success branch reads it to log uid,
     * session and nickname, so that branch relies on this assignment having happened first.
     */
    static MiAccountInfo accountInfo;

    /**
     * Reset to false at the start of each rewarded request and set true only by onAdVideoComplete;
     * onSendReward turns it into result 1 or 0.
     */
    protected static boolean isSendRewarded = false;
    /**
     * Written by initCollection; nothing in this class reads it back.
     */
    protected static int gameCollectionId = 1; // 合集ID, 默认值1
    /**
     * 支付序号
     */
    //对应productCode
    private static String[] mPayCode = {
            "yysc01",
            "yysc02",
            "yysc03",
            "yysc04"
    };

    /**
     * One-based index into mPayCode: pay(1) picks the first product code and pay(4) the fourth.
     * payId must lie in 1..4, otherwise the array lookup throws ArrayIndexOutOfBoundsException
     * before the SDK is called.
     */
    private static int mPayId = 1;
    /**
     * Starts true, so before the first load finishes only the null check on mRewardVideoAd holds
     * showRewardVideoAd back. A load error or a null loaded ad sets it false, and a successful
     * load sets it true again.
     */
    private static boolean isRewardVideoloaded = true;


    /**
     * 插屏广告
     */
    static MMAdInterstitial mAdInterstitialAd;
    /**
     * Filled by loadInterstitialAd with the first ad of a non-empty result;
     * showDefaultInterstitialAd does nothing while it is null.
     */
    static MMInterstitialAd mInterstitialAd;

    /**
     * 插屏视频
     */
    static MMAdFullScreenInterstitial mAdFullScreenInterstitial;
    /**
     * Set by a successful full-screen load; while it is null, showFullScreenInterstitialAd starts
     * a load instead of showing.
     */
    static MMFullScreenInterstitialAd mMMFullScreenInterstitialAd;

    /**
     * 横幅广告
     */
    static MMAdBanner mAdBanner;
    /**
     * mBannerAd keeps the first banner from the latest successful load. mBannerContainer is the
     * view the SDK renders into; every loadBannerAd call attaches it to mContainer, and
     * closeBannerAd empties it.
     */
    static MMBannerAd mBannerAd;
    static FrameLayout mBannerContainer;

    /**
     * 激励视频广告
     */
    static MMAdRewardVideo mAdRewardVideo;
    /**
     * The latest successfully loaded rewarded video; it stays assigned after showing until the
     * reload started in onAdClosed replaces it.
     */
    static MMRewardVideoAd mRewardVideoAd;

    /**
     * 显示Banner广告的容器
     */
    static FrameLayout mContainer;

    /**
     * 提示对话框
     */
    private static UsualDialog mUsualDialog;

    /**
     * 震动器
     */
    public static Vibrator myVibrator;

    /**
     * 登录信息
     */
    static String uid = "";
    /**
     * Both are filled on login success; miRealNameVerify goes ahead only when session is
     * non-empty.
     */
    static String session = "";

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    //登录
    protected void miLogin() {
        // The callback does not call the SDK further itself. It records the account and posts a
        // code to handler, and the handler's main-looper thread then runs role submission and
        // real-name verification.
        MiCommplatform.getInstance().miLogin(SdkActivity.this, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                LogUtil.i(TAG, "mi Login code=" + code);
                // Starts as failure; any code other than 0 and -18006 ends as MSG_LOGIN_FAILED.
                int msgResult = MSG_LOGIN_FAILED;

                if (code == 0) {
                    //登陆成功
                    accountInfo = miAccountInfo;
                    uid = accountInfo.getUid();
                    session = accountInfo.getSessionId();
                    msgResult = MSG_LOGIN_SUCCESS;
                } else if (-18006 == code) {
                    msgResult = MSG_DO_NOT_REPEAT_OPERATION;
                } else {
                    msgResult = MSG_LOGIN_FAILED;
                }

                // 向主线程发送登录结果
                handler.sendEmptyMessage(msgResult);
            }

        });
    }

    //退出
    public static void quit() {
        // Needs mActivity from onCreate. The exit call is made on the UI thread, and the process
        // is killed only when the listener reports 10001; any other code leaves the app running.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner
                        () {
                    @Override
                    public void onExit(int code) {
                        LogUtil.i("errorCode===", code + "");
                        if (code == 10001) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                });
            }
        });
    }

    private void miRealNameVerify() {
        // Skipped while no session is stored, which is the state before a successful login.
        // Success and failure each show only a toast, and closeProgress does nothing.
        if (!TextUtils.isEmpty(session)) {
            MiCommplatform.getInstance().realNameVerify(this, new OnRealNameVerifyProcessListener() {
                @Override
                public void onSuccess() {
                    Toast.makeText(mActivity, "实名认证成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure() {
                    Toast.makeText(mActivity, "实名认证失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void closeProgress() {

                }
            });
        }
    }


    /**
     * Both splash queries give script the fixed answer "default".
     */
    public static String isChangeSplashTexture() {
        return "default";
    }

    public static String isChangeSplashLogo() {
        return "default";
    }

    public static String getVersionName() {
        // Needs mActivity; the lookup is delegated to VersionUtil with the current activity.
        return VersionUtil.getVersionName(mActivity);
    }

    /**
     * 开启插屏
     *
     * @param adPosId 广告配置列表中配置的插屏位置Id
     */
    public static void showInterstitialAd(int adPosId) {
        // The counter is checked before it is incremented. Calls made at counts 0 to 3 take the
        // plain interstitial, count 4 takes the full-screen video, 5 to 7 are plain again and
        // count 8 is video, so the 5th, 9th, 13th call and so on go to video. The counter advances
        // even when nothing is shown.
        LogUtil.i(TAG, "展示插屏， adPosId=" + adPosId);

        // 每播放4次插屏就播放插屏视频
        if (showInterstitialCount > 0 && showInterstitialCount % 4 == 0) {
            showFullScreenInterstitialAd();
        } else {
            showDefaultInterstitialAd(adPosId);
        }

        showInterstitialCount++;
    }

    /**
     * 展示普通插屏
     *
     * @param adPosId 广告配置列表中配置的插屏位置Id
     */
    public static void showDefaultInterstitialAd(final int adPosId) {
        // 距离上一次关闭插屏广告时间间隔
        long mIntervalUnclickToClose = System.currentTimeMillis() - PrefsHelper.getInstance().getLong("interstitial_close_time_millis");
        // 如果距离上一次关闭插屏广告已经过了40s并且广告已成功加载, 则展示插屏广告
        if (mInterstitialAd != null && mIntervalUnclickToClose / 1000 > 40) {
            // Reached only when an interstitial has loaded and more than 40 whole seconds have
            // passed since the stored close time. The division truncates, so 40999 ms still counts
            // as 40 and blocks the show. When blocked, the call does nothing and starts no load.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialAd.show(new MMInterstitialAd.AdInsertActionListener() {
                        @Override
                        public void onAdClicked() {
                            LogUtil.i(TAG, "插屏被点击， adPosId=" + adPosId);
                        }

                        @Override
                        public void onAdDismissed() {
                            // The stored time feeds the 40-second gate above. The current
                            // mInterstitialAd stays assigned until the reload's callback replaces
                            // it.
                            LogUtil.i(TAG, "插屏被关闭， adPosId=" + adPosId);
                            // 记录用户关闭插屏的时间
                            PrefsHelper.getInstance().putLong("interstitial_close_time_millis", System.currentTimeMillis());

                            // 重新加载下一个插屏广告
                            loadInterstitialAd(1);
                        }

                        @Override
                        public void onAdRenderFail(int code, String message) {
                            // A render failure is only logged: it stores no close time and starts
                            // no reload.
                            LogUtil.i(TAG, "插屏出错， code=" + code + ", msg=" + message);
                        }

                        @Override
                        public void onAdShow() {
                            LogUtil.i(TAG, "插屏展示， adPosId=" + adPosId);
                        }
                    });
                }
            });
        }
    }

    /**
     * 隐藏Banner广告
     */
    public static void closeBannerAd() {
        // Only the rendered banner inside mBannerContainer is removed; the container stays
        // attached to mContainer. No close time is recorded, so a later showBannerAd is not held
        // back by this call.
        LogUtil.i(TAG, "关闭Banner");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerContainer != null) {
                    mBannerContainer.removeAllViews();
                }
            }
        });
    }

    public static void closeFloatIconAd() {
    }

    public static void showBannerAd() {
        showBannerAd("BOTTOM");
    }

    /**
     * 显示Banner广告
     */
    public static void showBannerAd(String position) {
        LogUtil.i(TAG, "展示Banner");

        // 距离上一次关闭Banner广告时间间隔
        long mIntervalUnclickToClose = System.currentTimeMillis() - PrefsHelper.getInstance().getLong("banner_close_time_millis");
        // 如果距离上一次关闭Banner广告已经过了40s并且广告已成功加载, 则展示Banner广告
        if (mBannerAd != null && mIntervalUnclickToClose / 1000 > 40) {
            // Uses the same 40-second gate as interstitials but keyed on banner_close_time_millis,
            // so the banner and interstitial timers run independently.
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // 展示Banner广告
                    mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                        @Override
                        public void onAdShow() {
                            LogUtil.i(TAG, "Banner展示");
                        }

                        @Override
                        public void onAdClicked() {
                            LogUtil.i(TAG, "Banner被点击");
                        }

                        @Override
                        public void onAdRenderFail(int code, String message) {
                            LogUtil.i(TAG, "Banner出错，code=" + code + ", msg=" + message);
                        }

                        @Override
                        public void onAdDismissed() {
                            // Besides storing the close time, this calls loadBannerAd, which
                            // empties mContainer and re-attaches mBannerContainer before the next
                            // banner arrives.
                            LogUtil.i(TAG, "Banner被关闭");
                            // 记录用户关闭Banner的时间
                            PrefsHelper.getInstance().putLong("banner_close_time_millis", System.currentTimeMillis());

                            // 重新加载下一个Banner广告
                            loadBannerAd();
                        }
                    });
                }
            });
        }
    }

    public static void showFloatIconAd() {
    }

    /**
     * Script receives these feature flags as fixed answers: of the boolean queries below, only
     * isOpenAdCheckbox, isShowDeathFx and isShowAdButton return true.
     */
    public static boolean buydnuGlobalData() {
        return false;
    }

    public static boolean isOpenGiftCode() {
        return false;
    }

    public static boolean isOpenCollection() {
        return false;
    }

    public static boolean isOpenShare() {
        return false;
    }

    public static boolean isOpenAdCheckbox() {
        return true;
    }

    public static boolean isShowShopButton() {
        return false;
    }

    public static boolean isShowISBN() {
        return false;
    }

    public static boolean isShowDeathFx() {
        return true;
    }

    public static boolean isShowFeedback() {
        return false;
    }

    public static boolean isShowAdButton() {
        return true;
    }

    public static boolean isShowMoreGame() {
        return false;
    }

    public static boolean isShowPrivacyPolicy() {
        return false;
    }

    public static int getRewardType() {
        return 0;
    }

    /**
     * 获取SDK配置
     */
    public static String getSDKConf() {
        // Builds a new JSON string of fixed scene timing values on each call. If a put throws, the
        // exception is logged and the object built so far is still returned as a string.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("scene_interstitial_show", false);
            jobj.put("scene_interstitial_stay_time", 180);
            jobj.put("scene_interstitial_task_show_time", 30);
            jobj.put("scene_interstitial_delay_show_time", 500);
            jobj.put("scene_banner_refresh_interval_time", 0);
            jobj.put("scene_float_icon_delay_show_time", 0);
            jobj.put("scene_float_icon_refresh_interval_time", 0);
        } catch (JSONException e) {
            LogUtil.i(TAG, e.getMessage());
        }
        return jobj.toString();
    }

    public static void initCollection(int id) {
        gameCollectionId = id;
        LogUtil.i(TAG, "合集collectionId=" + id);
    }

    public static void pay(int payId) {
        // Delegates with an empty description, which is only logged.
        pay(payId, "");
    }

    public static void pay(int payId, String desc) {
        LogUtil.i(TAG, "计费点序号:goodsId=" + payId + ", goodsDesc=" + desc);
        // Stored statically, then used below to choose the product code.
        mPayId = payId;

        MiBuyInfo miBuyInfo = new MiBuyInfo();
        // Each call gets a new random order id, so paying twice for the same payId creates two
        // separate orders.
        miBuyInfo.setCpOrderId(UUID.randomUUID().toString());
        miBuyInfo.setProductCode(mPayCode[mPayId - 1]);
        miBuyInfo.setCount(1);

        MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                // Code 0 is only logged and sends nothing to script. -18006 and -18004 are ignored
                // silently, and -18003 is only logged. Any other code is logged and also calls
                // ymsdk.onPayFailed() in script on the GL thread.
                switch (code) {
                    case 0:
                        //支付成功
                        LogUtil.i(TAG, "支付成功");
                        break;
                    case -18006:
                    case -18004:
                        break;
                    case -18003:
                        LogUtil.i(TAG, "支付失败：" + code);
                        break;
                    default:
                        LogUtil.i(TAG, "支付失败：" + code);
                        mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // The bridge call is wrapped so that a script evaluation error is
                                // logged instead of escaping the GL-thread task.
                                try {
                                    Cocos2dxJavascriptJavaBridge.evalString("ymsdk.onPayFailed();");
                                } catch (Exception e) {
                                    LogUtil.i(TAG, e.getMessage());
                                }
                            }
                        });
                        break;
                }
            }
        });
    }

    public static void loadNativeInterstitialAd() {
    }

    public static void showNativeInterstitialAd() {
    }

    /**
     * 开启全屏视频广告
     */
    public static void showFullScreenInterstitialAd() {
        LogUtil.i(TAG, "展示插屏视频");

        // When no full-screen ad is held, this call only starts a load and shows nothing. A later
        // call can show the ad once the load callback has stored it.
        if (mMMFullScreenInterstitialAd != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A listener is attached on every show and replaces any earlier one. Only
                    // onAdClosed starts a reload; a render failure leaves the same ad object in
                    // place.
                    mMMFullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                        @Override
                        public void onAdShown(MMFullScreenInterstitialAd ad) {
                            LogUtil.i(TAG, "插屏视频展示");
                        }

                        @Override
                        public void onAdClosed(MMFullScreenInterstitialAd ad) {
                            LogUtil.i(TAG, "插屏视频被关闭");
                            // 重新加载下一个插屏视频
                            loadFullScreenInterstitialAd();
                        }

                        @Override
                        public void onAdClicked(MMFullScreenInterstitialAd ad) {
                            LogUtil.i(TAG, "插屏视频被点击");
                        }

                        @Override
                        public void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message) {
                            LogUtil.i(TAG, "插屏视频出错， code=" + code + ", msg=" + message);
                        }

                        @Override
                        public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                            LogUtil.i(TAG, "插屏视频播放完成");
                        }

                        @Override
                        public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                            LogUtil.i(TAG, "插屏视频用户点击跳过");
                        }
                    });

                    mMMFullScreenInterstitialAd.showAd(mActivity);
                }
            });
        } else {
            loadFullScreenInterstitialAd();
        }
    }

    public static void showMoreGame() {
    }

    public static void showPrivacyPolicy() {
        // Opens the privacy policy screen from the current activity, so mActivity must already be
        // set.
        Intent intent = new Intent();
        intent.setClass(mActivity, PrivacyPolicyActivity.class);
        mActivity.startActivity(intent);
    }

    public static void showFeedback() {
    }



    /**
     * Ad position id of the latest rewarded request; onSendReward sends it back to script as
     * "type".
     */
    protected static int rewardVideoAdShowIndex = 0;

    /**
     * True while a rewarded request may proceed. onAdShown sets it false, and close, skip, error
     * or a failed request set it back to true, so requests made during playback return early.
     */
    protected static boolean isShownRewardVideoAd = true;

    /**
     * 展示激励视频
     *
     * @param adPosId 广告配置中激励视频位置Id
     */
    public static void showRewardVideoAd(int adPosId) {
        LogUtil.i(TAG, "展示激励视频， adPosId=" + adPosId);
        // Both this flag and rewardVideoAdShowIndex below are set before the early return, so they
        // reflect the latest call even when that call shows nothing.
        isSendRewarded = false;

        rewardVideoAdShowIndex = adPosId;

        // 如果激励视频正在展示直接返回
        if (!isShownRewardVideoAd) return;

        // Shows only when an ad object is held and the last load did not fail. Otherwise a toast
        // appears, a new load starts and no reward result goes to script.
        if (mRewardVideoAd != null && isRewardVideoloaded) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                        // 激励视频展示回调
                        @Override
                        public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                            LogUtil.i(TAG, "激励视频展示");

                            // 激励视频正在展示
                            isShownRewardVideoAd = false;
                        }

                        // 激励视频点击回调
                        @Override
                        public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                            LogUtil.i(TAG, "激励视频被点击");


                        }

                        // 激励视频播放完成回调
                        @Override
                        public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                            LogUtil.i(TAG, "激励视频播放完成");

                            // Only completion grants the reward; onAdReward just logs. Closing a
                            // video that did not complete therefore reports result 0.
                            isSendRewarded = true;

                        }

                        // 激励视频广告关闭回调
                        @Override
                        public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                            LogUtil.i(TAG, "激励视频被关闭");

                            // 允许再次展示激励视频
                            isShownRewardVideoAd = true;

                            // 延迟200ms发送广告激励
                            final Timer timer = new Timer();
                            // The Timer is cancelled inside its only task, so its background
                            // thread ends after this single run; onSendReward then posts to the GL
                            // thread itself.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    onSendReward();
                                    timer.cancel();
                                }
                            }, 200);

                            // 重新加载下一个激励视频
                            loadRewardVideoAd(1);
                        }

                        // 激励视频跳过回调
                        @Override
                        public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                            // 允许再次展示激励视频
                            isShownRewardVideoAd = true;
                            // A skip only re-enables requests; no reward result is sent from this
                            // callback.
                            LogUtil.i(TAG, "激励视频用户点击跳过");
                        }

                        // 激励视频达成奖励条件回调
                        @Override
                        public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                            LogUtil.i(TAG, "激励视频达成奖励条件");
                        }

                        @Override
                        public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                            // After a playback error the result is still reported, with result 1
                            // only if onAdVideoComplete ran first. Unlike onAdClosed, this path
                            // starts no reload.
                            LogUtil.i(TAG, "激励视频播放出错, msg=" + error.toString());
                            // 允许再次展示激励视频
                            isShownRewardVideoAd = true;

                            // 延迟200ms发送广告激励
                            final Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    onSendReward();
                                    timer.cancel();
                                }
                            }, 200);
                        }
                    });
                    mRewardVideoAd.showAd(mActivity);
                }
            });
        } else {
            isShownRewardVideoAd = true; // 重新激活刷新
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, "视频获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
            loadRewardVideoAd(1);
        }
    }


    /**
     * Number of showInterstitialAd calls so far; it drives the routing of every fourth count to
     * the full-screen video.
     */
    protected static int showInterstitialCount = 0;

    /**
     * 发放激励
     */
    protected static void onSendReward() {
        // Example: adPosId 3 with a completed video evaluates
        // JsbUtils.showAdCallback('{"type":3,"result":1}') on the GL thread. The JSON holds only
        // ints, so nothing in it breaks the single-quoted script string. Exceptions are swallowed
        // without logging.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", rewardVideoAdShowIndex);
                    if (isSendRewarded)
                        jsonObject.put("result", 1);
                    else jsonObject.put("result", 0);
                    Cocos2dxJavascriptJavaBridge.evalString("JsbUtils.showAdCallback('" + jsonObject.toString() + "')");
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 兑换失败
     */
    protected static void onCheckGiftCodeFailed() {
        // Shows a toast on the UI thread, then tells script false through ymsdk._onCheckGiftCode
        // on the GL thread. The success method below mirrors this with true, and bridge errors are
        // ignored in both.
        showToast("兑换码无效");
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Cocos2dxJavascriptJavaBridge.evalString("ymsdk._onCheckGiftCode(false);");
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 兑换成功
     */
    protected static void onCheckGiftCodeSuccess() {
        showToast("兑换成功");
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Cocos2dxJavascriptJavaBridge.evalString("ymsdk._onCheckGiftCode(true);");
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 补单拉起
     */
    public static void payOrderAttachStart() {
        // Only logs; no order handling happens here.
        LogUtil.i(TAG, "开始补单");
    }


    /**
     * 显示提示文字
     *
     * @param content 提示文字内容
     */
    public static void showToast(final String content) {
        // Null or empty text shows nothing. Otherwise the toast is posted to the UI thread, so
        // callers on the GL thread can use this.
        if (!TextUtils.isEmpty(content)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, content, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 震动
     */
    public static void vibrateShort() {
        // Vibrates for 200 ms with the vibrator fetched in onCreate, so onCreate must have run
        // first.
        myVibrator.vibrate(200);
    }

    /**
     * Request code for the ProtocolActivity that showProtocol starts; onActivityResult only logs
     * the code it gets back.
     */
    private static final int REQUESTCODE = 617;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult onActivityResult=" + requestCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first. The static mActivity, vibrator and containers assigned below must exist
        // before any static helper or the delayed loads use them.
        super.onCreate(savedInstanceState);

        // 解决安卓p高比例屏, 刘海屏问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later the window may draw into the short-edge display cutout, so the
            // game fills notched screens.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // 设置当前Activity
        mActivity = this;

        // 初始化震动器
        myVibrator = (Vibrator) getSystemService(Activity.VIBRATOR_SERVICE);

        // 生成一个全屏Banner容器
        mContainer = ViewUtil.createContainer(mActivity, Gravity.BOTTOM);

        // 初始化Banner广告容器
        mBannerContainer = new FrameLayout(mActivity);

        //初始化Banner广告
        mAdBanner = new MMAdBanner(getApplication(), "BANNER_AD_ID_PLACEHOLDER");
        // Each loader is built from the Application context with its ad unit id. It gets onCreate
        // right away, before the delayed loads below use it.
        mAdBanner.onCreate();

        //初始化插屏广告
        mAdInterstitialAd = new MMAdInterstitial(getApplication(), "INTERSTITIAL_AD_ID_PLACEHOLDER");
        mAdInterstitialAd.onCreate();

        //初始化插屏视频
        mAdFullScreenInterstitial = new MMAdFullScreenInterstitial(getApplication(), "FULLSCREEN_INTERSTITIAL_AD_ID_PLACEHOLDER");
        mAdFullScreenInterstitial.onCreate();

        //初始化激励视频广告
        mAdRewardVideo = new MMAdRewardVideo(getApplication(), "REWARD_VIDEO_AD_ID_PLACEHOLDER");
        mAdRewardVideo.onCreate();

        //延迟加载广告
        final Timer mTimer = new Timer();
        // Preloading waits 6000 ms and runs on the Timer thread; the load methods post their own
        // view changes to the UI thread. Show calls made before then find no ad: interstitial and
        // banner calls do nothing, while full-screen and rewarded calls start their own load.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // 预加载Banner
                loadBannerAd();

                // 预加载插屏
                loadInterstitialAd(1);

                // 预加载插屏视频
                loadFullScreenInterstitialAd();

                // 预加载激励视频
                loadRewardVideoAd(1);

                // Cancelling after the single run lets the Timer thread finish.
                mTimer.cancel();
            }
        }, 6000);
    }


    /**
     * 加载横幅广告
     */
    public static void loadBannerAd() {
        LogUtil.i(TAG, "预加载Banner广告");

        // 清空Banner容器
        if (mContainer != null) {
            // This removal and the re-attach at the end of the method are both posted to the UI
            // thread, in that order. Repeated loads therefore leave mContainer with one child and
            // never add mBannerContainer while it still has a parent.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContainer.removeAllViews();
                }
            });
        }

        // 加载Banner广告信息
        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.imageWidth = 640;
        config.imageHeight = 320;
        config.viewWidth = 600;
        config.viewHeight = 90;
        config.setBannerContainer(mBannerContainer);
        config.setBannerActivity(mActivity);

        // 拉取Banner广告
        mAdBanner.load(config, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                LogUtil.i(TAG, "Banner加载出错" + error.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                // Keeps the first ad of a non-empty list. A null or empty list leaves the previous
                // mBannerAd in place and logs nothing.
                if (ads != null && ads.size() > 0) {
                    LogUtil.i(TAG, "Banner加载成功");
                    mBannerAd = ads.get(0);
                }
            }
        });

        // 添加横幅广告Banner
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mBannerContainer is attached as soon as the load is requested, not when the
                // banner arrives.
                mContainer.addView(mBannerContainer);
            }
        });
    }

    /**
     * 预加载插屏广告
     */
    public static void loadInterstitialAd(int adPosId) {
        // adPosId is only logged; every call uses the same interstitial loader and config.
        LogUtil.i(TAG, "预加载插屏，adPosId=" + adPosId);

        // 拉取插屏广告
        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.viewWidth = 450;
        config.viewHeight = 300;
        config.setInsertActivity(mActivity);

        mAdInterstitialAd.load(config, new MMAdInterstitial.InsertAdListener() {
            @Override
            public void onInsertAdLoaded(List<MMInterstitialAd> ads) {
                // An empty or null list is logged with a locally built MMAdError(-100), and any ad
                // held earlier stays assigned.
                if (ads != null && ads.size() > 0) {
                    mInterstitialAd = ads.get(0);
                } else {
                    LogUtil.i(TAG, "插屏加载出错，msg=" + new MMAdError(-100));
                }
            }

            @Override
            public void onInsertAdLoadError(MMAdError error) {
                LogUtil.i(TAG, "插屏加载出错，code=" + error.errorCode + ", msg=" + error.errorMessage);
            }
        });
    }

    /**
     * 预加载插屏视频广告
     */
    public static void loadFullScreenInterstitialAd() {
        LogUtil.i(TAG, "加载插屏视频");

        // 插屏视频广告配置
        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.viewWidth = 1080;
        config.viewHeight = 1920;
        config.setInsertActivity(mActivity);

        //加载插屏视频广告
        mAdFullScreenInterstitial.load(config, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                LogUtil.i(TAG, "插屏视频加载出错，code=" + error.errorCode + ", msg=" + error.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                // A null ad is only logged; any full-screen ad held earlier is kept.
                if (ad == null) {
                    LogUtil.i(TAG, "插屏视频加载出错，msg=" + new MMAdError(-100));
                } else {
                    LogUtil.i(TAG, "插屏视频加载成功");
                    mMMFullScreenInterstitialAd = ad;
                }
            }
        });
    }

    /**
     * 预加载激励视频广告
     */
    public static void loadRewardVideoAd(int adPosId) {
        // Every load sends the same reward name, reward count and user id in its config; adPosId
        // is only logged.
        LogUtil.i(TAG, "预加载激励视频，adPosId=" + adPosId);

        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.viewWidth = 1080;
        config.viewHeight = 1920;
        config.rewardCount = 5;
        config.rewardName = "金币";
        config.userId = "test1234";
        config.setRewardVideoActivity(mActivity);

        // 加载激励视频广告
        mAdRewardVideo.load(config, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                // Clearing the flag makes the next showRewardVideoAd show a toast and reload, even
                // when an older ad object is still held.
                isRewardVideoloaded = false;
                LogUtil.i(TAG, "激励视频加载出错，code=" + error.errorCode + ", msg=" + error.errorMessage);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                if (ad != null) {
                    mRewardVideoAd = ad;
                    isRewardVideoloaded = true;
                } else {
                    LogUtil.i(TAG, "激励视频加载出错，msg=" + new MMAdError(-100));
                    isRewardVideoloaded = false;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys whichever interstitial, banner and full-screen ads are held. Any exception is
        // caught and only a fixed message is logged, so teardown does not throw out of onDestroy.
        try {
            LogUtil.i(TAG, "destroy");

            // 销毁插屏广告
            if (mInterstitialAd != null) {
                mInterstitialAd.onDestroy();
            }

            // 销毁横幅广告
            if (mBannerAd != null) {
                mBannerAd.destroy();
            }

            // 销毁插屏视频广告
            if (mMMFullScreenInterstitialAd != null) {
                mMMFullScreenInterstitialAd.onDestroy();
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "onDestroy");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to the MobclickAgent analytics session; onResume makes the matching
        // call.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * binds to the main looper and handleMessage runs there.
     */
    private Handler handler = new SdkMessageHandler();

    private class SdkMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Any other what value falls through the switch without action.
            switch (msg.what) {
                case MSG_LOGIN_SUCCESS:
                    // Reached only after code 0 has stored accountInfo. It marks is_login true,
                    // submits the role data, and then starts real-name verification, which runs
                    // only with a non-empty session.
                    LogUtil.d(TAG, "登录成功\n" + "uid:" + accountInfo.getUid() + "\n" + "sessionId:" + accountInfo.getSessionId() + "\n" + "nikeName:" + accountInfo.getNikename());

                    // 记录登陆状态
                    PrefsHelper.getInstance().putBoolean("is_login", true);

                    submitRoleData();
                    miRealNameVerify();

                    break;
                case MSG_LOGIN_FAILED:
                    LogUtil.d(TAG, "登录失败");
                    // 记录登陆状态
                    PrefsHelper.getInstance().putBoolean("is_login", false);
                    break;
                case MSG_DO_NOT_REPEAT_OPERATION:
                    LogUtil.d(TAG, "正在执行，不要重复操作");
                    break;
            }
        }
    }

    private void submitRoleData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every field is a fixed value, so the same role is reported after each login.
                RoleData data = new RoleData();
                data.setLevel("0");//角色等级
                data.setRoleId("0");//角色id
                data.setRoleName("无");//角色名称
                data.setServerId("0");//serverId
                data.setServerName("0");//server名称
                data.setZoneId("0");  //大区id
                data.setZoneName("无");//大区名称

                MiCommplatform.getInstance().submitRoleData(mActivity, data);
            }
        });
    }

    /**
     * 同意用户协议
     */
    protected void showProtocol() {
        // The protocol is marked as displayed before any check, even when no screen is started
        // afterwards.
        ProtocolManager manager = ProtocolManager.getInstance(this);
        manager.setProtocolDisplayed(true);
        Intent intent = getIntent();
        // Returns when the launching intent has no action, so no agreement screen is shown in that
        // case.
        if (intent.getAction() == null) {
            return;
        }

        // 用户协议或隐私政策未同意时显示协议页
        if (!manager.isUserAgreed() || !manager.isPrivacyAgreed()) {
            // The screen opens only when an agreement is missing and the manager reports that one
            // is required. Its result returns to onActivityResult under REQUESTCODE.
            if (manager.isProtocolRequired()) {
                Intent protocolIntent = new Intent(SdkActivity.this, ProtocolActivity.class);
                startActivityForResult(protocolIntent, REQUESTCODE);
            }
        }
    }
}
