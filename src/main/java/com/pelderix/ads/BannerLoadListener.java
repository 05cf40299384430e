/*
 * Receives the result of a banner load for one BannerAdLoader. On success it stores the response
 * on the owner and asks it to load the banner image at the placement's size. On failure it logs
 * the loader's message and passes a fixed code to the owner's listener when one is set. The static
 * counters, shared by all instances, pick branches by parity.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;

class BannerLoadListener implements AdEvents.AdCallback {
    // counters feeding the parity checks in the callbacks
    private	 static	 int	 stateA	= 0;
    private	 static	 int	 stateB	= 1;
    /**
     * Context and placement are captured at construction so the callbacks can use them whenever
     * the load finishes.
     */
    final Context context;
    final PlacementInfo placement;
    final BannerAdLoader owner;

    BannerLoadListener(BannerAdLoader owner, Context context, PlacementInfo placement) {
        this.owner	 = owner;
        this.context	 = context;
        this.placement	 = placement;
    }

    @Override
    public void onLoaded(AdData response) {
        int	 g	= stateB;
        int	 g1	= g & 0x77;
        int	 g2	= -(g & 0x77 | g ^ 0x77);
        int	 g3	= ((-g2 & g1) << 1) + (-g2 ^ g1);
        stateA = g3 % 128;
        if (g3 %2 ==0)
        {
            // adData must be set before loadBannerImage runs, since the image load works from the
            // owner's stored response.
            owner.adData = response;
            owner.loadBannerImage(context, placement.getWidth(), placement.getHeight());
        } else {
            owner.adData = response;
            owner.loadBannerImage(context, placement.getWidth(), placement.getHeight());
            int i = 90 / 0;
        }
        int	 h	= stateB;
        int	 h1	= ((h & -(-37)) << 1) + (-(-37) ^ h);
        stateA = h1 % 128;
    }

    @Override
    public void onFailed(String errorMsg) {
        int	 f	= stateA;
        int	 f1	= ((f & -(-108)) << 1) + (-(-108) ^ f);
        int	 f2	= ((f1 & -1) << 1) + (-1 ^ f1);
        stateB = f2 % 128;
        BannerAdListener	 bannerAdListener;
        if (f2 %2 == 0)
        {
            bannerAdListener = owner.listener;
            ((Object) null).hashCode();
        } else {
            bannerAdListener = owner.listener;
        }
        // With no listener set, the failure is only logged.
        if (bannerAdListener != null) {
            int	 f3	= stateB;
            int	 f4	= ((f3 & -(-126)) << 1) + (-(-126) ^ f3);
            int	 f5	= (f4 | -1) + (f4 & -1);
            stateA = f5 % 128;
            if (f5 %2 ==0)
            {
                // The listener always gets "2001", whatever errorMsg says; the message itself
                // reaches only the debug log.
                owner.listener.onADFail("2001");
            } else {
                owner.listener.onADFail("2001");
                int length = ((Object[]) null).length;
            }
        }
        AdLog.logDebug((new StringBuilder("ADT failed :")).append(errorMsg).toString());
        int	 k	= stateB;
        int	 k1	= (k ^ 0x69 | k & 0x69) << 1;
        int	 k2	= -(k ^ 0x69);
        int	 k3	= ((k2 & k1) << 1) + (k1 ^ k2);
        stateA = k3 % 128;
    }
}
