package com.aiming.mdt.sdk.ad.bannerad;

import android.content.Context;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.pelderix.ads.SlotConfig;
import com.pelderix.ads.AdManager;

import java.util.List;

/**
 * A banner of one placement: the view its source's ad is shown in.
 */
public class BannerAd extends RelativeLayout {
    private final String placementId;
    private BannerAdListener listener;
    private IBannerEvent bannerEvent;

    public BannerAd(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Context context) {
        SlotConfig config = AdConfigHelper.getPById(placementId);
        // A missing config and an empty source list both end in "2002".
        List<IBannerEvent> events = config == null ? null : AdManager.getInstance().loadBannerAds(context, this, config, listener);
        if (events == null || events.isEmpty()) {
            if (listener != null) {
                listener.onADFail("2002");
            }
            return;
        }
        // The old source is dropped only once new ones came back, so a failed load keeps the
        // current banner.
        destroy(context);
        // Only the first source in the list is used.
        bannerEvent = events.get(0);
        // Every banner asks its source for 640 by 100, whatever this view's own size.
        bannerEvent.loadAndShow(context, 640, 100);
    }

    public void destroy(Context context) {
        if (bannerEvent != null) {
            bannerEvent.destroy();
            bannerEvent = null;
        }
    }
}
