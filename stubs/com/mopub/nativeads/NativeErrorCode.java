// Stand-in for the MoPub SDK's NativeErrorCode: the one failure the stand-in native ads report.
package com.mopub.nativeads;

public enum NativeErrorCode {
    MISSING_AD_UNIT_ID
}
