package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.AdtAds;
import com.facebook.ads.InterstitialAd;

/**
 *  封装 Facebook InterstitialAd 的广告加载器.
 */
public class FacebookInterstitial extends InterstitialAdUnit {

    InterstitialAd interstitialAd;

    /**
     * @param placementId Facebook 广告位 ID.
     * @param adManager   接收加载、点击、关闭等回调的对象.
     */
    public FacebookInterstitial(Context context, SlotConfig slotConfig, String placementId, InterstitialAdImpl adManager) {
        super(adManager);
        // The application context keeps this ad from holding on to the caller's Activity.
        interstitialAd = new InterstitialAd(context.getApplicationContext(), placementId);
        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd.setAdListener(new AdLoadListener(this, context, placementId, slotConfig));
    }



    /**
     * 返回广告商平台的ID(Facebook的值为2)
     */
    @Override
    public String getUnitId() {
        // The same "2" is passed as the platform ID when AdLoadListener records clicks.
        return "2";
    }

    /**
     * 在 UI 线程上开始加载广告.
     *
     * @param context 调用方的 Context.
     */
    @Override
    public void init(Context context) {
        // Cleared before each load because AdLoadListener.onAdLoaded reports success only while
        // cancelled is false.
        cancelled.set(false);
        // Load a new ad from Facebook.
        AdtAds.runOnUiThread(new LoadTask(this));
    }

    /**
     * 显示广告
     *
     * @param context 当前显示广告所持有的上下文.
     */
    @Override
    public void show(Context context) {
        // Not ready gives failure "2007". Anything thrown by show() gives "2005", so every show
        // attempt that fails ends in onAdFailed.
        if (isReady()){
            try {
                interstitialAd.show();
            } catch (Throwable e) {
                config.onAdFailed(this, "2005");
            }
        }else {
            config.onAdFailed(this, "2007");
        }
    }

    /**
     * 判断广告是否已加载完成.
     *
     * @return true：广告已加载,可以显示. false:广告不存在或尚未加载完成.
     */
    @Override
    public boolean isReady() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()){
            return true;
        }
        return false;
    }

    /**
     * 销毁广告.
     */
    @Override
    public void stop() {
        if(interstitialAd != null){
            interstitialAd.destroy();
        }
    }



}
