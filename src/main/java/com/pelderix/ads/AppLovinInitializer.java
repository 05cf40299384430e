package com.pelderix.ads;

import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.impl.sdk.AppLovinInternalSdkSettings;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInitializer {

	public static void initialize(Context context, ShellConfig shellConfig) {
		AdLog.e("init Applovin");
		AppLovinInternalSdkSettings setting = new AppLovinInternalSdkSettings(context.getApplicationContext());
		AppLovinSdk lovinSdk = AppLovinSdk.getInstance((String) shellConfig.getAppKeys().get("7"), setting,
				context.getApplicationContext());
		// Without an SDK instance nothing can be preloaded, so setup stops here.
		if (null == lovinSdk) {
			AdLog.e("empty lovin");
			return;
		}
		lovinSdk.initializeSdk();
		// Only placements under key "7" with a nonzero status get an incentivized interstitial
		// preloaded.
		for (AdInfo2 info : shellConfig.getAdInfos().values()) {
			Placement placement = (Placement) info.getPlacements().get("7");
			if (null == placement || placement.getStatus() == 0) {
				continue;
			}

			AppLovinIncentivizedInterstitial loader = AppLovinIncentivizedInterstitial.create(placement.getPlacementId(), lovinSdk);
			loader.preload(null);
		}
	}

}
