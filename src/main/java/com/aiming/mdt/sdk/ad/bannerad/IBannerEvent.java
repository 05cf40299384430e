package com.aiming.mdt.sdk.ad.bannerad;

import android.content.Context;

/**
 * A banner source: loads its ad into the banner at the given size and shows it.
 */
public interface IBannerEvent {
    void loadAndShow(Context context, int width, int height);

    /**
     * After destroy, BannerAd drops the source and never reuses it.
     */
    void destroy();
}
