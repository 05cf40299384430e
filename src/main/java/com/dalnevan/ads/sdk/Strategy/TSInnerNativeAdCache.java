/*
 * Static, synchronized facade over one lazily created TSInnerNativeAdView, with a separate
 * TSInnerNativeAdViewEx used only by showInnerAdForMultiActivity. Each method creates its view on
 * first use, so calls in any order act on the same instance.
 */
package com.dalnevan.ads.sdk.Strategy;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dalnevan.ads.sdk.Views.TSInnerNativeAdView;
import com.dalnevan.ads.sdk.Views.TSInnerNativeAdViewEx;

public class TSInnerNativeAdCache {
    private static TSInnerNativeAdView s_inner_ad_view = null;
    private static TSInnerNativeAdViewEx s_inner_ad_view_ex = null;

    public synchronized static void showInnerAd(Context context) {
        if (s_inner_ad_view == null) {
            s_inner_ad_view = new TSInnerNativeAdView();
        }
        s_inner_ad_view.showInnerAd(context);
    }

    public synchronized static View getAdView() {
        if (s_inner_ad_view == null) {
            s_inner_ad_view = new TSInnerNativeAdView();
        }
        return s_inner_ad_view.getAdView();
    }

    public synchronized static void setAdActicity(Activity acticity) {
        if (s_inner_ad_view == null) {
            s_inner_ad_view = new TSInnerNativeAdView();
        }
        s_inner_ad_view.setAdActivity(acticity);
    }

    /**
     * Creates the view if none exists yet, then dismisses its popup.
     */
    public synchronized static void destory() {
        if (s_inner_ad_view == null) {
            s_inner_ad_view = new TSInnerNativeAdView();
        }
        s_inner_ad_view.popViewDismiss();
    }

    public synchronized static void showInnerAdForMultiActivity(Context context) {
        if (s_inner_ad_view_ex == null) {
            s_inner_ad_view_ex = new TSInnerNativeAdViewEx();
        }
        s_inner_ad_view_ex.showInnerAd(context);
    }
}
