// Stand-in for the MoPub SDK's MoPubErrorCode: the one failure the stand-in ads report.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID
}
