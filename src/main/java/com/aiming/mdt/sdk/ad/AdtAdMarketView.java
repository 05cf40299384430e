package com.aiming.mdt.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * The small "Ad" mark laid over an ad's image.
 */
public class AdtAdMarketView extends TextView {
    public AdtAdMarketView(Context context) {
        super(context);
        setText("Ad");
        // This size is in sp; the padding below is in raw pixels, not dp.
        setTextSize(10);
        setTextColor(Color.WHITE);
        // Half-transparent black, so the image shows through behind the mark.
        setBackgroundColor(0x80000000);
        setPadding(6, 2, 6, 2);
    }
}
