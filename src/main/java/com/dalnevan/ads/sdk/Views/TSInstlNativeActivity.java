package com.dalnevan.ads.sdk.Views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalnevan.ads.sdk.Strategy.TSPopNativeAdCache;

/**
 * Shows the pop native ad that TSInstlNativeAdView has built; closing it or back dismisses the ad.
 */
public class TSInstlNativeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = TSPopNativeAdCache.getAdView();
        if (view == null) {
            finish();
            return;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        setContentView(view);
        TSPopNativeAdCache.setAdActicity(this);
    }

    @Override
    public void onBackPressed() {
        TSPopNativeAdCache.destory();
    }
}
