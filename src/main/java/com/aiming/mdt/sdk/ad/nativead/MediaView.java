package com.aiming.mdt.sdk.ad.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The view a native ad's image or video is put into.
 */
public class MediaView extends RelativeLayout {
    public MediaView(Context context) {
        super(context);
    }

    /**
     * Lets the view be declared in XML layouts.
     */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
