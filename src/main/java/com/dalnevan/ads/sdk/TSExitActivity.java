/*
 * Shows one native ad on an exit screen, taken from a ready cache or requested live, and lets the
 * user leave through an exit button. onCreate asks TSExitNativeAdCache first. Its ad type 0, 1 or
 * 2 picks showNativeAd, showNativeContentAd or showAdtAdInfo; otherwise a request starts with
 * loadFbAd, or with loadAdtAd when AdConfig.s_open_adt is set. A failed com.facebook.ads load
 * falls through to an AdMob request when a second placement id exists. Each show method calls
 * initViews first, which inflates a layout into ad_container and binds the shared view fields the
 * show method then fills, and each show method finally hides ad_default and sends exit_ad_show.
 */
package com.dalnevan.ads.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.squareup.picasso.Picasso;
import com.dalnevan.ads.sdk.Bean.TSPlacementIdBean;
import com.dalnevan.ads.sdk.Strategy.TSAdStrategy;
import com.dalnevan.ads.sdk.Strategy.TSExitNativeAdCache;
import com.dalnevan.ads.sdk.Strategy.TSPopNativeAdCache;
import com.dalnevan.ads.sdk.Utils.AdConfig;
import com.dalnevan.ads.sdk.Utils.DotUtil;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TSExitActivity extends Activity {
	
	private Context mContext;
	private FrameLayout ad_container;
	private FrameLayout ad_frameLayout;
	private FrameLayout ad_rootLayout;
	private TextView ad_title;
	private TextView ad_desc;
	private TextView ad_open;
	private TextView ad_exit;
	private TextView ad_sponsored;
	private TextView ad_social;
	private ImageView ad_icon;
	private RelativeLayout ad_default;
	
	/**
	 * Event names sent through DotUtil at the request, load and error stages of each source, plus
	 * one shared show event.
	 */
	private static final String exit_ad_request_fb = "exit_ad_request_fb";
	private static final String exit_ad_loaded_fb = "exit_ad_loaded_fb";
	private static final String exit_ad_load_error_fb = "exit_ad_load_error_fb";
	private static final String exit_ad_request_admob = "exit_ad_request_admob";
	private static final String exit_ad_loaded_admob = "exit_ad_loaded_admob";
	private static final String exit_ad_load_error_admob = "exit_ad_load_error_admob";
	private static final String exit_ad_request_adt = "exit_ad_request_adt";
	private static final String exit_ad_loaded_adt = "exit_ad_loaded_adt";
	private static final String exit_ad_load_error_adt = "exit_ad_load_error_adt";
	private static final String exit_ad_show = "exit_ad_show";
	
	private com.aiming.mdt.sdk.ad.nativead.MediaView ad_adt_mediaview;
	private com.facebook.ads.MediaView ad_fb_mediaview;
	private AdIconView ad_fb_iconview;
	private com.google.android.gms.ads.formats.MediaView ad_image;
	private LinearLayout ad_choices_container;
	private NativeAdLayout ad_fb_layout;
	private View ad_view;
	private NativeAd mNativeAd;
	private com.aiming.mdt.sdk.ad.nativead.NativeAd mAdtNativeAd = null;

	/**
	 * Index 0 is the com.facebook.ads placement and index 1 the AdMob fallback; loadFbAd may
	 * replace the whole array with the split of AdConfig.s_fb_exit_ad_id, so its length can differ
	 * from 2.
	 */
	private String[] m_plcaementId = new String[2];
	private TextView cdts_exit_default_exit;

	/**
	 * Per-placement settings looked up in onCreate; they decide which views take clicks and supply
	 * the adt placement id.
	 */
	private TSPlacementIdBean mPlacementIdBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and the view ids below are resolved by name at runtime through
		// TSResourceUtil.
		setContentView(TSResourceUtil.getLayout(TSExitActivity.this, "activity_cdtscdexit"));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mContext = TSExitActivity.this;
		// The lookup key is the first comma-separated id, e.g. "a,b" gives "a"; a string with no
		// comma is used whole.
		mPlacementIdBean = TSAdStrategy.getInstance().getPlacementBean(AdConfig.s_fb_exit_ad_id.split(",")[0]);
		
		// The default exit button is wired before any ad loads, so the screen can be left even if
		// every request fails.
		cdts_exit_default_exit = findViewById(TSResourceUtil.getId(mContext, "cdts_exit_default_exit"));
		cdts_exit_default_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exit();
			}
		});
		
		
		// A cached ad is used only when its type matches a non-null object, and type 2 also needs
		// its AdInfo; any mismatch, e.g. ready with type 1 but no content ad, falls back to
		// loadFbAd whatever s_open_adt says.
		if (TSExitNativeAdCache.getAdReady()) {
			if (TSExitNativeAdCache.getAdType() == 0
					&& TSExitNativeAdCache.getNativeAd() != null) {
				showNativeAd(TSExitNativeAdCache.getNativeAd());
			} else if (TSExitNativeAdCache.getAdType() == 1
					&& TSExitNativeAdCache.getNativeContentAd() != null) {
				showNativeContentAd(mContext,
						TSExitNativeAdCache.getNativeContentAd());
			} else if (TSExitNativeAdCache.getAdType() == 2
					&& TSExitNativeAdCache.getAdtAdInfo() != null
					&& TSExitNativeAdCache.getAdtNativeAd() != null) {
				showAdtAdInfo(mContext, TSExitNativeAdCache.getAdtNativeAd(),
						TSExitNativeAdCache.getAdtAdInfo());
			} else {
				loadFbAd();
			}
		} else {
			// With no cached ad, s_open_adt picks the adt source; that path tries no other source
			// when it fails.
			if(!AdConfig.s_open_adt) {
				loadFbAd();
			}else {
				loadAdtAd();
			}
		}

	}

	/**
	 * Inflates the layout for the source and binds every ad_ field from it, so each show method
	 * calls this before touching those fields. The fb layout is added as inflated, while the
	 * generic one is first given MATCH_PARENT size both ways. Ids absent from the inflated layout
	 * leave their fields null. Each call adds a new ad_view to ad_container, and its close view
	 * also leads to exit.
	 */
	private void initViews(boolean isFbAd) {
		ad_default= findViewById(TSResourceUtil.getId(mContext, "cdts_exit_default_re"));
		ad_container = findViewById(TSResourceUtil.getId(mContext, "cdts_exit_ad_container"));
		if(isFbAd) {
			ad_view = LayoutInflater.from(mContext).inflate(TSResourceUtil.getLayout(mContext, "cdts_exit_ad_view_fb"), null);
			ad_fb_layout=ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_exit_root_fl_fb"));
			ad_container.addView(ad_view);
		}else {
			ad_view = LayoutInflater.from(mContext).inflate(TSResourceUtil.getLayout(mContext, "cdts_exit_ad_view"), null);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
			ad_view.setLayoutParams(layoutParams);
			ad_container.addView(ad_view);
		}
		ad_container.setVisibility(View.VISIBLE);
		ad_rootLayout=ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_exit_ad_fr"));
		ad_frameLayout = ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_exit_ad_fl"));
		ad_image = ad_view
				.findViewById(TSResourceUtil.getId(mContext, "cdts_exit_ad_image"));
		ad_icon = ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_exit_ad_icon"));
		ad_title = ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_exit_ad_title"));
		ad_desc = ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_exit_ad_desc"));
		ad_open = ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_exit_ad_open"));
		ad_exit = ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_exit_ad_exit"));
		ad_adt_mediaview = ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_exit_ad_mediaview"));
		ad_fb_mediaview= ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_exit_ad_fb_mediaview"));
		ad_fb_iconview= ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_exit_ad_fb_iconview"));
		ad_sponsored= ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_exit_ad_sponsored"));
		ad_social= ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_exit_ad_social"));
		ad_choices_container= ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_exit_ad_fb_choices_container"));
		
		ad_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exit();
			}
		});
	}

	/**
	 * Fills m_plcaementId, then requests a com.facebook.ads native ad with all media cached. An
	 * empty bean placement takes the ids straight from the split of s_fb_exit_ad_id; otherwise
	 * index 0 is the bean placement and index 1 the second configured id if any, e.g. bean "p"
	 * with config "a,b" gives ["p","b"].
	 */
	private void loadFbAd() {
		if (mPlacementIdBean.getPlaceMent().equalsIgnoreCase("")) {
			m_plcaementId = AdConfig.s_fb_exit_ad_id.split(",");
		} else {
			m_plcaementId[0] = 	mPlacementIdBean.getPlaceMent();
			if(AdConfig.s_fb_exit_ad_id.split(",").length > 1) {
				m_plcaementId[1] =	AdConfig.s_fb_exit_ad_id.split(",")[1];
			}
		}
		mNativeAd = new NativeAd(this, m_plcaementId[0]);
		mNativeAd.setAdListener(new NativeAdListener() {

			@Override
			public void onMediaDownloaded(Ad ad) {
				// Native ad finished downloading all assets
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// Native ad failed to load; fall back to AdMob if a second id is configured
			    OtherUtil.LogErr("load exit ad err code:" + adError.getErrorCode() + " msg:" + adError.getErrorMessage());
			    // Code and message go into the error event's JSON; a JSONException is only printed
			    // and the event is still sent.
			    JSONObject jsonObj = new JSONObject();
			    try {
                    jsonObj.put("code", adError.getErrorCode());
                    jsonObj.put("msg", adError.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
			    DotUtil.sendEventWithExtra(exit_ad_load_error_fb, jsonObj);
				// The AdMob request runs only for a non-null, non-empty second id; a one-element
				// array from split fails the length test and no further request is made.
				if (m_plcaementId.length > 1
						&& m_plcaementId[1] != null
						&& !m_plcaementId[1]
								.equalsIgnoreCase("")) {
					loadAdMobAd(mContext);
				}
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Native ad is loaded and ready to be displayed
				OtherUtil.LogErr("load exit ad ready");
				DotUtil.sendEvent(exit_ad_loaded_fb);
				// Shows the ad held in mNativeAd, not the callback argument.
				showNativeAd(mNativeAd);
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Native ad clicked
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Native ad impression
			}
		});
		// Request an ad
		DotUtil.sendEvent(exit_ad_request_fb);
		OtherUtil.LogErr("start load exit ad");
		mNativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
	}

	/**
	 * Requests an AdMob unified native ad for m_plcaementId[1], which callers fill first. Success
	 * goes to showNativeContentAd; failure only logs and reports the error code, and no other
	 * source is tried.
	 */
	private void loadAdMobAd(Context context) {
		AdLoader adLoader = new AdLoader.Builder(context, m_plcaementId[1])
				.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
					@Override
					public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
						OtherUtil.LogErr("load exit ad ready:" + m_plcaementId[1]);
						DotUtil.sendEvent(exit_ad_loaded_admob);
						showNativeContentAd(mContext, unifiedNativeAd);
					}
				}).withAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {
						// Log and report the failure
						OtherUtil.LogErr("load exit ad err code:", errorCode);
						JSONObject jsonObj = new JSONObject();
		                try {
		                    jsonObj.put("code", errorCode);
		                } catch (JSONException e) {
		                    e.printStackTrace();
		                }
		                DotUtil.sendEventWithExtra(exit_ad_load_error_admob, jsonObj);
					}

					@Override
					public void onAdLoaded() {
					}

					@Override
					public void onAdClicked() {
					}
				}).withNativeAdOptions(new NativeAdOptions.Builder().build())
				.build();
		OtherUtil.LogErr("start load exit ad:", m_plcaementId[1]);
		// Request an ad
		DotUtil.sendEvent(exit_ad_request_admob);
		adLoader.loadAd(new AdRequest.Builder().build());

	}

	/**
	 * Fills the fb layout from a com.facebook.ads NativeAd, adds its options view and registers
	 * the clickable views. When getPAction is false, title, description and icon each join the
	 * click list by their own flag. In both branches the media view joins only if
	 * TSAdStrategy.getCanClickable accepts the cover rate, and the call-to-action view always
	 * joins.
	 */
	private void showNativeAd(NativeAd nativeAd) {
		initViews(true);
		ad_title.setText(nativeAd.getAdvertiserName());
		ad_desc.setText(nativeAd.getAdBodyText());
		// The call-to-action view is hidden when the ad has none, but its text is still set.
		ad_open.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE
                : View.GONE);
		ad_open.setText(nativeAd.getAdCallToAction());
		ad_sponsored.setText(nativeAd.getSponsoredTranslation());
		ad_social.setText(nativeAd.getAdSocialContext());
		
		ad_fb_mediaview.setVisibility(View.VISIBLE);
		ad_fb_iconview.setVisibility(View.VISIBLE);
		
		AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeAd, ad_fb_layout);
		// Clearing first keeps a single options view in the container.
		ad_choices_container.removeAllViews();
		ad_choices_container.addView(adOptionsView, 0);
		
		List<View> list = new ArrayList<View>();
		if (!mPlacementIdBean.getPAction()) {
			if(mPlacementIdBean.getTitleClickable()) {
				list.add(ad_title);
			}
			if(mPlacementIdBean.getDescClickable()) {
				list.add(ad_desc);
			}
			if(TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate())) {
				list.add(ad_fb_mediaview);
			}
			if(mPlacementIdBean.getPIconClickable()) {
				list.add(ad_fb_iconview);
			}	
		}else {
			if(TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate())) {
				list.add(ad_fb_mediaview);
			}
		}
		list.add(ad_open);
    // ad_view is the whole inflated layout; the media and icon views are passed separately so the
    // SDK renders its assets into them.
    nativeAd.registerViewForInteraction(ad_view,ad_fb_mediaview,ad_fb_iconview,list);
		ad_rootLayout.setVisibility(View.VISIBLE);
		ad_default.setVisibility(View.GONE);
		OtherUtil.LogErr("exit ad show");
		DotUtil.sendEvent(exit_ad_show);
	}

	/**
	 * Wraps the inflated ad_view in a UnifiedNativeAdView and assigns it the headline, body,
	 * call-to-action, icon and media views before binding the ad.
	 */
	private void showNativeContentAd(Context context, UnifiedNativeAd unifiedNativeAd) {
		initViews(false);
		UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
		
		if (ad_title != null) {
			ad_title.setText(unifiedNativeAd.getHeadline());
		}
		if (ad_desc != null) {
			ad_desc.setText(unifiedNativeAd.getBody());
		}
		if (ad_open != null) {
			ad_open.setText(unifiedNativeAd.getCallToAction());
		}
		if (ad_icon != null && unifiedNativeAd.getIcon() != null
				&& unifiedNativeAd.getIcon().getDrawable() != null) {
			ad_icon.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
		}
		ad_image.setVisibility(View.VISIBLE);
		ad_icon.setVisibility(View.VISIBLE);
	    adView.setMediaView(ad_image);
		adView.setIconView(ad_icon);
		adView.setHeadlineView(ad_title);
		adView.setBodyView(ad_desc);
		adView.setCallToActionView(ad_open);
		// initViews already put ad_view in ad_container, so its parent is cleared before ad_view
		// moves into the wrapper, which then goes back into the same container.
		if(ad_view.getParent() != null) {
			((FrameLayout)ad_view.getParent()).removeAllViews();
		}
		adView.addView(ad_view);
		// The asset views are all assigned before setNativeAd binds the ad to them.
		adView.setNativeAd(unifiedNativeAd);
		ad_container.addView(adView);
		ad_container.setVisibility(View.VISIBLE);
		ad_default.setVisibility(View.GONE);
		OtherUtil.LogErr("exit ad show");
		DotUtil.sendEvent(exit_ad_show);
	}

	/**
	 * Requests a native ad from the com.aiming.mdt SDK with the bean's adt id. On ready with
	 * non-null data it shows the ad, and a null AdInfo is ignored without a log. On failure it
	 * only reports the message under the "code" key.
	 */
	private void loadAdtAd() {
		mAdtNativeAd = new com.aiming.mdt.sdk.ad.nativead.NativeAd(mContext,mPlacementIdBean.getAdtId());
		mAdtNativeAd.setListener(new com.aiming.mdt.sdk.ad.nativead.NativeAdListener() {

			@Override
			public void onADReady(AdInfo data) {
				if(data != null) {
					OtherUtil.LogErr("load adt exit ad ready");
					DotUtil.sendEvent(exit_ad_loaded_adt);
					showAdtAdInfo(mContext, mAdtNativeAd, data);
				}
			}

			@Override
			public void onADClick(AdInfo adinfo) {
				
			}

			@Override
			public void onADFail(String message) {
				OtherUtil.LogErr("load adt exit ad failed:", message);
				JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("code", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DotUtil.sendEventWithExtra(exit_ad_load_error_adt, jsonObj);
			}
		});
		OtherUtil.LogErr("start load adt exit",mPlacementIdBean.getAdtId());
		DotUtil.sendEvent(exit_ad_request_adt);
		mAdtNativeAd.loadAd(mContext);
	}
	
	/**
	 * Fills the generic layout from an AdInfo, loads the icon from its URL with Picasso and hands
	 * the click views to the SDK's NativeAdView. The click list follows the same placement flags
	 * as showNativeAd. Here the cover-rate check adds ad_image, and the call-to-action view always
	 * joins.
	 */
	private void showAdtAdInfo(Context context, com.aiming.mdt.sdk.ad.nativead.NativeAd nativeAd,AdInfo adInfo) {
		initViews(false);
		ad_adt_mediaview.setVisibility(View.VISIBLE);
		ad_icon.setVisibility(View.VISIBLE);
		NativeAdView adView = new NativeAdView(context);
		Picasso.with(context).load(adInfo.getIconUrl()).into(ad_icon);

		ad_title.setText(adInfo.getTitle());
		ad_desc.setText(adInfo.getDesc());
		ad_open.setText(adInfo.getCallToActionText());
		
		List<View> list = new ArrayList<View>();
	    if (!mPlacementIdBean.getPAction()) {
	    	if(mPlacementIdBean.getTitleClickable()) {
				list.add(ad_title);
			}
	    	if(mPlacementIdBean.getDescClickable()) {
				list.add(ad_desc);
			}
	    	if(mPlacementIdBean.getPIconClickable()) {
				list.add(ad_icon);
			}
			if(TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate())) {
				list.add(ad_image);
			}	
		}else {
			if(TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate())) {
				list.add(ad_image);
			}
		}
        list.add(ad_open);
        // ad_view was added to ad_container by initViews, so it is detached before going into the
        // NativeAdView.
        if(ad_view.getParent() != null) {
			((FrameLayout)ad_view.getParent()).removeAllViews();
		}
		adView.addView(ad_view);
		adView.setCallToActionViews(nativeAd,ad_adt_mediaview,list);
		ad_container.addView(adView);
		ad_container.setVisibility(View.VISIBLE);
		ad_default.setVisibility(View.GONE);
		OtherUtil.LogErr("exit ad show");
		DotUtil.sendEvent(exit_ad_show);
	}

    /**
     * Destroys the com.facebook.ads ad if one was created, clears TSPopNativeAdCache, reports
     * through OtherUtil.DotExit and closes the screen; both exit buttons lead here.
     */
    private void exit() {
        if(mNativeAd != null) {
            mNativeAd.destroy();    
        }
    	TSPopNativeAdCache.clearCache();
    	OtherUtil.DotExit();
    	finish();
    }
    
	/**
	 * Back only closes the screen, without the destroy, cache clearing and DotExit done in exit.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
}
