// Stand-in for the AdMob SDK's AdRequest: an empty request; the stand-in ads need no targeting.
package com.google.android.gms.ads;

public final class AdRequest {
    /** Error code the stand-in ads report when their ad unit id is empty or missing. */
    static final int NO_AD_UNIT_ID = 1;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
