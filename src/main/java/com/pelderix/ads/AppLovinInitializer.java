/*
 * Starts the AppLovin SDK with the key stored under "7" in the config params. It then preloads a
 * rewarded interstitial for each slot that has a "7" placement with nonzero priority.
 */
package com.pelderix.ads;

import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.impl.sdk.AppLovinInternalSdkSettings;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInitializer {

	public static void initialize(Context context, ShellConfig shellConfig) {
		AdLog.logDebug("init Applovin");
		AppLovinInternalSdkSettings setting = new AppLovinInternalSdkSettings(context.getApplicationContext());
		AppLovinSdk lovinSdk = AppLovinSdk.getInstance(shellConfig.getParams().get("7"), setting,
				context.getApplicationContext());
		// If no SDK instance comes back, nothing is initialized or preloaded.
		if (null == lovinSdk) {
			AdLog.logDebug("empty lovin");
			return;
		}
		lovinSdk.initializeSdk();
		for (SlotConfig info : shellConfig.getSlots().values()) {
			Placement placement = info.getMplacements().get("7");
			// Slots without this placement, or with priority 0, get no preload.
			if (null == placement || placement.getPriority() == 0) {
				continue;
			}

			AppLovinIncentivizedInterstitial loader = AppLovinIncentivizedInterstitial.create(placement.getKey(), lovinSdk);
			// No listener is passed, so the load outcome is not observed here.
			loader.preload(null);
		}
	}

}
