package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;

public abstract class AdAdapter extends BaseAdUnit {

    public abstract boolean isLoaded(String placeId);

    public abstract void loadVideo(Activity activity);

    public abstract void showVideo(Activity activity);

    public abstract void release(Context context);
}
