/*
 * Runs a screen of buttons that trigger each kind of ad through TSAdProxy, and registers itself as
 * the video listener before showing a video. onCreate wires the buttons, sets the global context,
 * starts the update check and rate dialog, calls TSAdProxy.onCreate and shows an interstitial.
 * Pause and resume are forwarded to OtherUtil, and back goes on to the exit screen. The video
 * listener callbacks are empty.
 */
package com.dalnevan.ads.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalnevan.ads.sdk.CallBack.TSVideoAdsListener;
import com.dalnevan.ads.sdk.Strategy.TSInnerNativeAdCache;
import com.dalnevan.ads.sdk.Strategy.TSVideoAdCache;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.TSLog;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;

public class TSMainActivity extends Activity implements TSVideoAdsListener {

	private Context mContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tests whether the activity was brought to the front of an existing task; only a log line
		// follows.
		if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			OtherUtil.LogErr("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
		}
		mContext = this;
		setContentView(TSResourceUtil.getLayout(mContext, "activity_cdts_main"));
		findViewById(TSResourceUtil.getId(mContext, "button_showad")).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				TSAdProxy.getInstance().showAD(mContext);
			}
		});
		findViewById(TSResourceUtil.getId(mContext, "button_show_interstitial_ad"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						TSAdProxy.getInstance().showInterstitialAd(mContext);
					}
				});
		findViewById(TSResourceUtil.getId(mContext, "button_show_video_ad")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener is set before each show so the video callbacks arrive on this
				// activity.
				TSAdProxy.getInstance().setVideoAdListener(TSMainActivity.this);
				TSAdProxy.getInstance().showVideoAd(mContext);
			}
		});
		findViewById(TSResourceUtil.getId(mContext, "button_show_pause_ad")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		View showpop = findViewById(TSResourceUtil.getId(mContext, "button_show_pop_ad"));
		OtherUtil.setPopRootView(showpop);
		showpop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TSInnerNativeAdCache.showInnerAd(mContext);

			}
		});

		TSAdProxy.getInstance().setGolabContext(this);
		TSAdProxy.getInstance().checkAppUpdate(this);
		TSAdProxy.getInstance().showRateDialog(this);

		OtherUtil.setBoolean(true);
		boolean qa = OtherUtil.getBoolean();

		if (qa) {
			OtherUtil.LogErr("xxx");
		}

		// placeholder key bytes
		OtherUtil.LogErr(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });

		// TSAdProxy.onCreate runs twice here, first with this activity and then with the global
		// context read back after setGolabContext(this).
		TSAdProxy.getInstance().onCreate(this);
		TSAdProxy.getInstance().showInterstitialAd(this);

		Context globalContext = TSAdProxy.getInstance().getGloabContext();
		TSAdProxy.getInstance().onCreate(globalContext);

	}
	
	/**
	 * Picks an ad by OtherUtil.getCount: nothing up to 5, a video from TSVideoAdCache at multiples
	 * of 5, the general ad otherwise; e.g. 5 gives nothing, 7 gives showAD, 10 gives a video.
	 */
	private void showPopOrVideo() {
		int count = OtherUtil.getCount();
		if(count > 5) {
			if(count%5 == 0) {
				TSVideoAdCache.showVideoAd(this);
			}else {
				TSAdProxy.getInstance().showAD(this);
			}
		}
	}
	
	/**
	 * Preloads a video when the count is above 5 and is 8 or ends in 3 or 8, e.g. 8, 13 and 18
	 * preload while 3 and 10 do not; each such count is two below a multiple of 5.
	 */
	private void preloadVideo() {
		int count = OtherUtil.getCount();
		if(count > 5) {
			if(count == 8 || count%10 == 3 || count%10 == 8) {
				TSLog.e("MainActivity", "preload video ad");
				TSVideoAdCache.preLoadVideoAd(this);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity before TSAdProxy opens the exit screen.
		super.onBackPressed();
		TSAdProxy.getInstance().gotoExitActivity(this);
	}

	public String getxxx() {
		return "";
	}

	@Override
	public void onPause() {
		super.onPause();
		OtherUtil.activityPause(this);
		TSLog.e("MainActivity", "onPause");

	}

	@Override
	public void onResume() {
		super.onResume();
		OtherUtil.activityResume(this);
		TSLog.e("MainActivity", "onResume");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		OtherUtil.LogErr("MainActivity", "onDestroy");
	}

	@Override
	public void onVideoAdsNotReady(Context context) {

	}

	@Override
	public void onVideoAdsReady(Context context) {

	}

	@Override
	public void onVideoAdsStart(Context context) {

	}

	@Override
	public void onVideoAdsFinish(Context context) {

	}

	@Override
	public void onVideoAdsError(Context context) {

	}
}
