/*
 * Holds two lazily created, process-wide native popup view helpers and routes static calls to
 * them. Every synchronized method except showPopViewAdForMultiActivity works on the
 * TSInstlNativeAdView instance and creates it on demand, including destory.
 * showPopViewAdForMultiActivity uses the separate TSInstlNativeAdViewEx instance. clearCache drops
 * both, so the next call builds new ones.
 */
package com.dalnevan.ads.sdk.Strategy;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dalnevan.ads.sdk.Views.TSInstlNativeAdView;
import com.dalnevan.ads.sdk.Views.TSInstlNativeAdViewEx;

public class TSPopNativeAdCache {
    private static TSInstlNativeAdView s_popad_view = null;

    private static TSInstlNativeAdViewEx s_popad_view_ex = null;

    public synchronized static void showPopViewAd(Context context) {
        if (s_popad_view == null) {
            s_popad_view = new TSInstlNativeAdView();
        }
        s_popad_view.ShowPopViewAd(context);
    }

    public synchronized static View getAdView() {
        if (s_popad_view == null) {
            s_popad_view = new TSInstlNativeAdView();
        }
        return s_popad_view.getAdView();
    }

    public synchronized static void setAdActicity(Activity acticity) {
        if (s_popad_view == null) {
            s_popad_view = new TSInstlNativeAdView();
        }
        s_popad_view.setAdActivity(acticity);
    }

    /**
     * Even when no view exists yet, this creates one just to call popViewDismiss on it.
     */
    public synchronized static void destory() {
        if (s_popad_view == null) {
            s_popad_view = new TSInstlNativeAdView();
        }
        s_popad_view.popViewDismiss();
    }


    public synchronized static void showPopViewAdForMultiActivity(Context context){
        if(s_popad_view_ex==null){
            s_popad_view_ex = new TSInstlNativeAdViewEx();
        }
        s_popad_view_ex.ShowPopViewAd(context);
    }



    /**
     * Not synchronized, unlike the other methods; after it runs, the next call creates fresh
     * instances.
     */
    public static void clearCache(){
        s_popad_view = null;
        s_popad_view_ex = null;
    }
}
