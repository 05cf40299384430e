package com.dalnevan.ads.sdk.Views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalnevan.ads.sdk.Strategy.TSInnerNativeAdCache;

/**
 * Shows the inner native ad that TSInnerNativeAdView has built; closing it or back dismisses the ad.
 */
public class TSInnerNativeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = TSInnerNativeAdCache.getAdView();
        if (view == null) {
            finish();
            return;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        setContentView(view);
        TSInnerNativeAdCache.setAdActicity(this);
    }

    @Override
    public void onBackPressed() {
        TSInnerNativeAdCache.destory();
    }
}
