/*
 * Stand-in for the IronSource ad SDK (an ad service, not rebuilt here): only the members that
 * app.ads.AdsManager and SplashScreenActivity call. No ad is ever available: every interstitial
 * load reports a failure to the listener, so each caller's failure path runs.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public final class IronSource {
    public enum AD_UNIT { INTERSTITIAL, BANNER }

    private static IronSourceLogger.LogListener logListener;
    private static InterstitialListener interstitialListener;

    private IronSource() {}

    public static void setLogListener(IronSourceLogger.LogListener listener) {
        logListener = listener;
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        log("init " + appKey);
    }

    public static void setConsent(boolean consent) {
        log("consent " + consent);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        log("no banner to load");
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Always reports a load failure on the main thread, unlike IronSource, which fetches an ad and
     * may call onInterstitialAdReady.
     */
    public static void loadInterstitial() {
        InterstitialListener listener = interstitialListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInterstitialAdLoadFailed(new IronSourceError(509, "No ads to show"));
            }
        });
    }

    /**
     * Fails at once on the calling thread, so no ad ever opens.
     */
    public static void showInterstitial(String placement) {
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
        }
    }

    public static void onResume(Activity activity) {}

    public static void onPause(Activity activity) {}

    private static void log(String message) {
        if (logListener != null) {
            logListener.onLog(IronSourceLogger.IronSourceTag.API, message, 0);
        }
    }
}
