package com.sg.cyveria.utils;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Ads come from an ad service that is not part of this app. This is a plain stand-in: it shows
 * no ad, loads nothing and leaves the banner and native ad containers empty.
 */
public class AdManager {

    public static void showBanner(ViewGroup adContainer, Activity activity) {
    }

    public static void loadInterstitial(Activity activity) {
    }

    public static void showInterstitial(Activity activity) {
    }

    public static void loadNativeAd(ViewGroup adContainer, boolean isLargeAd, Activity activity) {
    }
}
