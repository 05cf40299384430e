/*
 * Wraps a MoPub banner in the IBannerEvent interface. loadAndShow creates one MoPubView inside the
 * given container, sizes it to the requested aspect ratio and starts a load. The
 * MoPubBannerListener built in the constructor takes MoPub's callbacks and passes them on, reading
 * the package-visible listener and adParams fields. Failures before loading go to the listener as
 * string codes. destroy releases the view.
 */
package com.pelderix.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.bannerad.IBannerEvent;
import com.aiming.mdt.sdk.util.DeviceStatus;
import com.mopub.mobileads.MoPubView;

public class MoPubBannerAd implements IBannerEvent{
	private MoPubView mopubView;
    private MoPubView.BannerAdListener mopubListener;
    /**
     * Package-visible so MoPubBannerListener can forward callbacks; it may be null, so every use
     * is checked first.
     */
    BannerAdListener listener;
    private String adUnitId;
    private SlotConfig slotConfig;
    private ViewGroup container;
    
    /**
     * Filled in loadAndShow and shared with the listener, which reports with it once the banner
     * loads.
     */
    PlacementInfo adParams = new PlacementInfo();
    

    public MoPubBannerAd(ViewGroup container, SlotConfig slotConfig, String adUnitId, BannerAdListener adListener) {
        this.listener = adListener;
        this.adUnitId = adUnitId;
        this.slotConfig = slotConfig;
        this.container = container;
        // The listener gets the same container so it can take its context when reporting.
        mopubListener = new MoPubBannerListener(this, container);
    }

    @Override
    public void loadAndShow(Context acityivity, int adWidth, int adHeight) {

    	// Placement data is recorded and an event reported on every call, before any check that
    	// can fail.
    	adParams.setPlacementId(slotConfig.getIdStr());
    	adParams.setHeight(adHeight);
    	adParams.setWidth(adWidth);
    	
    	PlacementHelper.reportEvent(acityivity, adParams, "8", "1");
           // The view is built only on the first call; later calls reuse it and only reload.
           if (mopubView == null) {
               if (container == null) {
                   if(listener != null){
                       listener.onADFail("2011");
                   }
                   return;
               }
               try {
                   mopubView = new MoPubView(container.getContext());
                   mopubView.setAdUnitId(adUnitId);
                   mopubView.setBannerAdListener(mopubListener);
                   container.addView(mopubView);

                   // The cast expects the container to be a RelativeLayout; any other layout
                   // throws ClassCastException, which the catch turns into "2004".
                   RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mopubView.getLayoutParams();
                   rl.width = ViewGroup.LayoutParams.MATCH_PARENT;

                   int winWidth = this.container.getWidth();
                   // container not laid out yet: fall back to the screen width
                   if(winWidth == 0)
                   {
                	   DisplayMetrics dm1 = DeviceStatus.getDisplayMetrics(this.container.getContext());
                       winWidth = dm1.widthPixels;
                   }
                   // Keeps the adWidth:adHeight ratio across the full width, using integer
                   // division: width 1080 with a 320x50 ad gives 1080*50/320 = 168. An adWidth of
                   // 0 throws ArithmeticException, which the catch below handles.
                   rl.height = winWidth * adHeight / adWidth;
                   rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                   
               } catch (Exception e) {
            	   if (listener != null) {
                       listener.onADFail("2004");
                   }
                   return;
               }
           }
           if (mopubView != null) {
               mopubView.loadAd();
           } else {
               if(listener != null){
                   listener.onADFail("2012");
               }
           }
       }

	@Override
	public void destroy() {
		// Does nothing if loadAndShow never created the view, and the field is not cleared
		// afterwards.
		if (mopubView!= null) {
			mopubView.destroy();
		}
		
	}

}
