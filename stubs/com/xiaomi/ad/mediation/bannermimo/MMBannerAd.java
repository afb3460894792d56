// Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation), an ad service that is not
// rebuilt here. A loaded banner: show puts a plain placeholder view into its
// config's banner container, where it stays.
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    private static final String TAG = "MMBannerAd";
    private final MMAdConfig config;
    private View view;

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdRenderFail(int code, String message);

        void onAdDismissed();
    }

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(AdBannerActionListener listener) {
        Log.i(TAG, "show");
        ViewGroup container = config.getBannerContainer();
        view = new View(container.getContext());
        view.setBackgroundColor(Color.rgb(255, 193, 7));
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.viewHeight));
        listener.onAdShow();
    }

    public void destroy() {
        Log.i(TAG, "destroy");
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
