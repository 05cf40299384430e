/*
 * Singleton facade that passes app calls through to the AdtAds SDK, the ad caches and the
 * OtherUtil and UpdateUtil helpers. init reads an appKey from the manifest meta-data and hands it
 * to AdtAds.init, whose callbacks set mIsInitedAd so later init calls return at once. Pop-view ads
 * run on the UI thread of the last Activity passed in. Interstitial display and video-listener
 * setup run on short-lived looper threads. The exit flow stores a context, then starts
 * TSExitActivity and finishes the caller.
 */
package com.dalnevan.ads.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.Callback;
import com.dalnevan.ads.sdk.CallBack.TSProxyCallBack;
import com.dalnevan.ads.sdk.CallBack.TSVideoAdsListener;
import com.dalnevan.ads.sdk.Strategy.TSInterstitialAdCache;
import com.dalnevan.ads.sdk.Strategy.TSPopNativeAdCache;
import com.dalnevan.ads.sdk.Strategy.TSVideoAdCache;
import com.dalnevan.ads.sdk.Strategy.TSVideoAdCacheEx;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.UpdateUtil;

public class TSAdProxy {
	
	/**
	 * Created lazily by getInstance and cleared by destroy, so the next getInstance builds a fresh
	 * object with reset state.
	 */
	private static TSAdProxy s_tsadproxy = null;
	/**
	 * Becomes true only in the AdtAds success callback; onError, resetInit and destroy set it back
	 * to false.
	 */
	private boolean mIsInitedAd = false;
	/**
	 * Holds the last non-null context given to showAD or showAdForMultiActivity, and is cast to
	 * Activity there.
	 */
	private Context gl_context = null;
	
	/**
	 * Reads the activity context from OtherUtil only when it runs, and does nothing if none is set
	 * at that moment.
	 */
	final Runnable runnable_interstitial = new Runnable(){  
		public void run() {  	
			if(OtherUtil.getActivityContext() != null)
			{
				TSInterstitialAdCache.getInstance().showAd(OtherUtil.getActivityContext());  
			}
		}  
    }; 

    /**
     * Runs after setVideoAdListener has stored the listener, so it passes on whatever OtherUtil
     * holds when it runs.
     */
    final Runnable runnable_setlistener = new Runnable(){  
		public void run() {  	
			if(OtherUtil.getVideoListener() != null)
			{
				TSVideoAdCache.setListener(OtherUtil.getVideoListener());  
			}
		}  
    };
	
	public static TSAdProxy getInstance()
	{
		if(s_tsadproxy == null)
		{
			s_tsadproxy = new TSAdProxy();
		}
		
		return s_tsadproxy;
	}
	
	
	public void destroy()
	{
		mIsInitedAd = false;
		s_tsadproxy = null;
	}
	
	public void resetInit()
	{
		mIsInitedAd = false;
	}
	
	public boolean isInited()
	{
		return mIsInitedAd;
	}
	
	/**
	 * When already initialized, the callback gets onSuccess immediately and the SDK is not called
	 * again.
	 */
	public synchronized void init(final Context context, final TSProxyCallBack callBack)
	{
		if(mIsInitedAd)
		{
			if(callBack != null)
			{
				callBack.onSuccess();
			}
			
			return;
		}
		
		
		// If the lookup throws, including when the manifest has no meta-data bundle, the key keeps
		// this initial value and init still goes ahead.
		String appKey = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            appKey = appInfo.metaData.getString("appKey");
        } catch (Exception e) {
            e.printStackTrace();
        }

        AdtAds.init(context, appKey, new Callback(){

			@Override
			public void onError(String s) {
				OtherUtil.LogErr("init failed:" + s);
				
				// Leaving the flag false lets a later init call try the SDK again.
				mIsInitedAd = false;
				if(callBack != null)
				{
					callBack.onError(s);
				}
				
			}

			@Override
			public void onSuccess() {
				OtherUtil.LogErr("init ok");
				mIsInitedAd = true;
				
				if(callBack != null)
				{
					callBack.onSuccess();
				}
			}
			
		});
	}
	
	public void setGolabContext(Context context)
	{
		OtherUtil.setInnerContext(context);
	}

	public void checkAppUpdate(Context context)
	{
		UpdateUtil.checkUpdate(context);
	}
	
	public void showRateDialog(Context context)
	{
		OtherUtil.showStartDialogNow(context);
	}
	
    public void showAD(Context context) {
		
    	// A null argument reuses the previous context; if none exists or it is not an Activity,
    	// the call below throws and the catch swallows it, so no ad is shown.
    	if(context != null)
    	{
    		gl_context = context;
    	}
    	
    	 try
         {
             ((Activity) gl_context).runOnUiThread(new Runnable() {

                 @Override
                 public void run() {
                     TSPopNativeAdCache.showPopViewAd(gl_context);
                 }
             });
         } catch (Exception e) {
             e.printStackTrace();
         }
	}
    
    /**
     * Same flow as showAD, but it calls the multi-activity variant of the pop-view cache.
     */
    public void showAdForMultiActivity(Context context) {
		
    	if(context != null)
    	{
    		gl_context = context;
    	}
    	
    	 try
         {
             ((Activity) gl_context).runOnUiThread(new Runnable() {

                 @Override
                 public void run() {
                     TSPopNativeAdCache.showPopViewAdForMultiActivity(gl_context);
                 }
             });
         } catch (Exception e) {
             e.printStackTrace();
         }
	}
	
	public void showInterstitialAd(Context context)
	{
		if(context == null)
		{
			OtherUtil.LogErr("showInterstitialAd:context == null");
			return;
		}
		
		new Thread() {
		       @Override
		        public void run() {
		               // The Handler binds to this new thread's Looper, so the runnable runs here,
		               // not on the UI thread; loop() runs it and returns, as the looper is already quit.
		               Looper.prepare();
		               
		               final Handler handler = new Handler();  	  	             
		               handler.post(runnable_interstitial);
		               Looper.myLooper().quitSafely();
		               
		       	       Looper.loop();  

		            }

		    }.start();
	}
	
	
	public void setVideoAdListener(TSVideoAdsListener listener)
	{
		// Stored first so that runnable_setlistener finds it on the worker thread.
		OtherUtil.setVideoListener(listener);
		
		new Thread() {
		       @Override
		        public void run() {
		               Looper.prepare();
		               
		               final Handler handler = new Handler();  	  	             
		               handler.post(runnable_setlistener);
		               Looper.myLooper().quitSafely();
		               
		       	       Looper.loop();  

		            }

		    }.start();
	}
	
	
	public void showVideoAd(Context context)
	{
		TSVideoAdCache.showVideoAd(context);
	}
	
	/**
	 * Only destroys TSVideoAdCacheEx; the init flag stays as it is, and resetInit or destroy clear
	 * it.
	 */
	public void deInit()
	{
		TSVideoAdCacheEx.destroy();
	}
	
	private Context exit_context = null;
	
	/**
	 * Used by the no-argument gotoExitActivity, which does nothing while this is null.
	 */
	public void setExitContext(Context context)
	{
		exit_context = context;
	}
	
	public void gotoExitActivity()
	{
		 if(exit_context != null)
		 {
			 gotoExitActivity(exit_context);
		 }
	}
	
	/**
	 * The context must be an Activity: after TSExitActivity is started it is cast and finished, so
	 * any other Context type throws at that cast.
	 */
	public void gotoExitActivity(Context context)
	{
		if(context != null)
		{
			Intent intent=new Intent();
			intent.setClass(context, TSExitActivity.class);   
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);   
			((Activity)context).finish();
		}
	}
	
	/**
	 * Returns the context stored through setGolabContext in OtherUtil, not gl_context.
	 */
	public Context getGloabContext()
	{
		return OtherUtil.getInnerContext();
	}
	
	/**
	 * This hook and the two below only forward the context to the matching OtherUtil lifecycle
	 * call.
	 */
	public void onReume(Context context)
	{
		OtherUtil.activityResume(context);
	}
	
	public void onPause(Context context)
	{
		OtherUtil.activityPause(context);
	}
	
	public void onCreate(Context context)
	{
		OtherUtil.activityCreate(context);
	}
}
