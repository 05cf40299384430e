// Stand-in for the Audience Network SDK's MediaView: a plain FrameLayout (the stand-in ads have no
// media to show).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in ads have no media, so there is nothing to bind. */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
