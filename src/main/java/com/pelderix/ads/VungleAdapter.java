package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;

import com.admuing.danmaku.Danmaku;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.vungle.publisher.VunglePub;

/**
 * Video source of network "6" (Vungle); its events come through AdEventListener.
 */
public class VungleAdapter extends AdAdapter {
    private final SlotConfig config;
    private final String placementId;
    private final boolean showDanmaku;
    private final VideoAdManager callback;
    private final VunglePub vunglePub = VunglePub.getInstance();
    /**
     * Set once the event listener is added, so repeated loads add no more listeners and no event
     * is doubled; the listener keeps the first load's activity.
     */
    private boolean listening;

    public VungleAdapter(SlotConfig config, String placementId, boolean showDanmaku, VideoAdManager callback) {
        this.config = config;
        this.placementId = placementId;
        this.showDanmaku = showDanmaku;
        this.callback = callback;
    }

    static VunglePub getVunglePub(VungleAdapter adapter) {
        return adapter.vunglePub;
    }

    static VideoAdManager getCallback(VungleAdapter adapter) {
        return adapter.callback;
    }

    static SlotConfig getAdConfig(VungleAdapter adapter) {
        return adapter.config;
    }

    /**
     * The Vungle app id from the shell config's network keys.
     */
    static String getStoredAppId(Activity activity) {
        ShellConfig shellConfig = AdConfigHelper.getShellConfig(activity);
        // Null without a shell config; the key "6" is the same network id getUnitId returns.
        return shellConfig == null ? null : shellConfig.getParams().get("6");
    }

    @Override
    public String getUnitId() {
        return "6";
    }

    @Override
    public boolean isLoaded(String placeId) {
        // Asks about this adapter's own placement; the id passed in is not used.
        return vunglePub.isAdPlayable(placementId);
    }

    @Override
    public void loadVideo(Activity activity) {
        if (!listening) {
            listening = true;
            vunglePub.addEventListeners(new AdEventListener(this, activity));
        }
        vunglePub.loadAd(placementId);
    }

    @Override
    public void showVideo(Activity activity) {
        vunglePub.playAd(placementId);
    }

    @Override
    public void release(Context context) {
        // Only an adapter built with showDanmaku hides Danmaku.
        if (showDanmaku) {
            Danmaku.hide();
        }
    }
}
