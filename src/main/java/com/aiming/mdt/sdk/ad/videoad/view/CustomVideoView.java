package com.aiming.mdt.sdk.ad.videoad.view;

import android.app.Activity;
import android.widget.VideoView;

/**
 * The video ad's player view.
 */
public class CustomVideoView extends VideoView {
    /**
     * This is the only constructor, so the view cannot be inflated from XML.
     */
    public CustomVideoView(Activity activity) {
        super(activity);
    }
}
