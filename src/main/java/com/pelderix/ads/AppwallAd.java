/*
 * Wraps one app-wall ad slot: the constructor registers the caller's listener under the slot id,
 * execute asks PlacementAdLoader for a response, and the anonymous callback stores it and sets
 * loaded. prepare then checks that state and, if it holds, records a click and starts the wall
 * activity with the ad's URL and details, while isComplete reports the same loaded flag. Errors go
 * to the AdContext as numeric string codes. The static counters are shared by every AppwallAd
 * instance, and their parity picks between branches in each method.
 */
package com.pelderix.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class AppwallAd extends AdBase {
    // counters feeding the parity checks in the methods below
    private	 static	 int	 stateA	= 0;
    private	 static	 int	 stateB	= 1;
    /**
     * Written by onLoaded even when the load was cancelled; prepare reads its URL, sequence count
     * and package name.
     */
    private AdData	 response;
    private String	 placementId;
    /**
     * Cleared or set by execute before each load, set by onLoaded, and read by prepare and
     * isComplete.
     */
    private boolean	 loaded = false;
    private int	 adMark = 1;

    public AppwallAd(SlotConfig slotConfig, AdContext adContext) {
        super(adContext);
        placementId	 = slotConfig.getIdStr();
        adMark	 = slotConfig.getAdMark();
        // The key is the slot id, the same value kept in placementId, so cancel removes exactly
        // this entry.
        AppwallListenerRegistry.getInstance().putListener(slotConfig.getIdStr(), adContext.getListener());
    }

    @Override
    public String getUnitId() {
        // With both counters at their start values, l1 is 49, l8 is (49|9)+(49&9) = 57+9 = 66, so
        // stateA becomes 66 and the even result skips the branch.
        int	 l	= stateA;
        int	 l1	= l + 49;
        stateB = l1 % 128;
        int	 l7	= stateB;
        int	 l8	= (l7 | 9) + (l7 & 9);
        stateA = l8 % 128;
        if (l8 %2 != 0)
        {
            ((Object) null).hashCode();
        }
        // The unit id is the fixed string "0" whatever the placement is.
        return "0";
    }

    @Override
    public void execute(Context context) {

        int	 j	= stateA;
        int	 j1	= j & ~5 | ~j & 5;
        int	 j2	= (j & 5) << 1;
        int	 j3	= ((j2 & j1) << 1) + (j1 ^ j2);
        stateB = j3 % 128;
        if (j3 %2 == 0)
        {
            AdLog.logDebug("AdTAppwall start load");
            cancelled.set(true);
            loaded = true;
        } else {
            AdLog.logDebug("AdTAppwall start load");
            cancelled.set(false);
            loaded = false;
        }
        // With no context nothing is loaded and code "2008" is reported.
        if (context != null) {
            PlacementInfo	 placementInfo = new PlacementInfo();
            placementInfo.setPlacementId(placementId);
            // The callback runs when the loader finishes and writes response and loaded on this
            // AppwallAd, which prepare reads later.
            PlacementAdLoader.getInstance().loadPlacement(context, placementInfo, new AdEvents.AdCallback() {
                private	 static	 int	 stateC	= 0;
                private	 static	 int	 stateD	= 1;

                @Override
                public void onLoaded(AdData adData) {
                    int	 g	= stateD;
                    int	 g1	= (~(g & 3) & (g | 3)) - ~-(-((g & 3) << 1)) - 1;
                    stateC = g1 % 128;
                    if (g1 %2 ==0)
                    {
                        response = adData;
                        // The response is stored regardless, but it counts as loaded and is
                        // reported only while the cancelled flag is clear.
                        if (!cancelled.get()) {
                            loaded = true;
                            adContext.reportLoaded();
                            int	 k	= stateC;
                            int	 k1	= (k | -(-13)) + (-(-13) & k);
                            stateD = k1 % 128;
                        }
                    } else {
                        response = adData;
                        cancelled.get();
                        int length = ((Object[]) null).length;
                    }
                    int	 h	= stateC;
                    int	 h1	= (h | -(-101)) + (-(-101) & h);
                    stateD = h1 % 128;
                    if (h1 %2 == 0) {
                        int length = ((Object[]) null).length;
                    }
                }

                @Override
                public void onFailed(String errormsg) {
                    AdLog.logDebug((new StringBuilder("adt errormsg:")).append(errormsg).toString());
                    // Failure leaves loaded as execute set it, so a later prepare reports "2007"
                    // when execute cleared it.
                    adContext.reportError(AppwallAd.this, "2001");
                    int	 e	= stateD;
                    int	 e1	= ((-(-49) | e) & ~(e & -(-49))) - ~((e & -(-49)) << 1) - 1;
                    stateC = e1 % 128;
                }
            });
            int	 s	= stateB;
            int	 s1	= (s | -(-53)) + (-(-53) & s);
            stateA = s1 % 128;
            if (s1 %2 != 0) {
                ((Object) null).hashCode();
            }
        } else {
            adContext.reportError(this, "2008");
            int	 t	= stateA + 3;
            stateB = t % 128;
        }
    }

    @Override
    public void prepare(Context context) {
        int	 i	= stateA;
        int	 i1	= -(-113);
        int	 i2	= ~i1 & ~0 | i1 & 0;
        int	 i3	= ((-i2 | i) << 1) - (i ^ -i2);
        int	 i4	= ((i3 & -1) << 1) + (i3 ^ -1);
        stateB = i4 % 128;
        boolean	 isLoaded;
        if (i4 % 2 == 0)
        {
            isLoaded = loaded;
            int length = ((Object[]) null).length;
        } else {
            isLoaded = loaded;
        }
        // Showing needs four things in order: loaded set, a non-null context, a stored response
        // and a non-empty URL; the first that fails reports its own code ("2007", "2008" or
        // "2010") and nothing is launched.
        if (isLoaded) {
            if (context == null) {
                int	 a1	= stateB;
                int	 a2	= (a1 | 0x69) + (a1 & 0x69);
                stateA = a2 % 128;
                adContext.reportError(this, "2008");
                int	 a3	= stateA;
                int	 a4	= (a3 | -(-108)) + (-(-108) & a3) - ~-1 - 1;
                stateB = a4 % 128;
            } else {
                if (response == null) {
                    int	 b1	= stateB;
                    int	 b2	= ((b1 | 33) << 1) - (b1 ^ 33);
                    stateA = b2 % 128;
                    adContext.reportError(this, "2010");
                    int	 b3	= stateB;
                    int	 b4	= ((b3 | 1) << 1) - (b3 ^ 1);
                    stateA = b4 % 128;
                } else {
                    String s = response.getAdUrl();
                    if (TextUtils.isEmpty(s)) {
                        int	 c1	= stateA;
                        int	 c2	= ((51 & c1 | c1 ^ 51) << 1) - ~-((c1 | 51) & ~(c1 & 51)) - 1;
                        stateB = c2 % 128;
                        adContext.reportError(this, "2010");
                        if (c2 %2 == 0) {
                            ((Object) null).hashCode();
                        }
                    } else {
                        // The click is recorded before the activity starts, so it is counted even
                        // if startActivity throws.
                        AdClickHandler.handleAdClick(context, placementId, response);
                        Intent	 intent = new Intent();
                        // Android requires this flag when startActivity
                        // is called from a context that is not an Activity, and the caller's
                        // context may be any kind.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The target activity is named by string, so it must be declared in the
                        // host app's manifest for startActivity to resolve it.
                        intent.setComponent(new ComponentName(context, "com.aiming.mdt.sdk.ad.appwallad.AppwallActivity"));
                        intent.putExtra("adurl", s);
                        intent.putExtra("placementId", placementId);
                        intent.putExtra("type", "0");
                        intent.putExtra("sc", response.getSequenceCount());
                        intent.putExtra("pkg", response.getPackageName());
                        // adMark comes from the slot config and keeps its default of 1 only if the
                        // config supplies it.
                        intent.putExtra("ad_mark", adMark);
                        context.startActivity(intent);
                        int	 a7	= stateB;
                        int	 a8	= ((a7 | 43) << 1) - (a7 ^ 43);
                        stateA = a8 % 128;
                    }
                }
            }
        } else {
            int	 r	= stateA;
            int	 r1	= ((-(-42) | r) << 1) - (r ^ -(-42));
            int	 r2	= ((r1 & -1) << 1) + (r1 ^ -1);
            stateB = r2 % 128;
            adContext.reportError(this, "2007");
            int	 r3	= stateA;
            int	 r4	= ((r3 | 0xf) << 1) - (r3 ^ 0xf);
            stateB = r4 % 128;
            if (r4 % 2 == 0) {
                ((Object) null).hashCode();
            }
        }
    }

    @Override
    public boolean isComplete() {
        int	 q	= stateA;
        int	 q1	= q + 43;
        stateB = q1 % 128;
        boolean bool;
        if (q1 %2 == 0) {
            bool = loaded;
            int i = 19 / 0;
        } else {
            bool = loaded;
        }
        int	 p	= stateA;
        int	 p1	= (-(-93) & p) - ~-(-(p | -(-93))) - 1;
        stateB = p1 %128;
        if (p1 %2 ==0)
        {
            ((Object) null).hashCode();
        }
        // This returns the loaded flag, which onLoaded sets only while the cancelled flag is clear.
        return bool;
    }

    @Override
    public void cancel() {
        int	 o	= stateA;
        int	 o1	= o & ~0x5b | ~o & 0x5b;
        int	 o2	= (o & 0x5b) << 1;
        int	 o3	= ((o1 | o2) << 1) - (o2 ^ o1);
        stateB = o3 % 128;
        if (o3 %2 != 0)
        {
            // Only the listener entry is removed; a load already in flight still runs, and its
            // callback can set response and loaded.
            AppwallListenerRegistry.getInstance().removeListener(placementId);
        } else {
            AppwallListenerRegistry.getInstance().removeListener(placementId);
            int i = 99 / 0;
        }
    }
}
