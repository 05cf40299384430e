package com.pelderix.ads;

class ImageLoadListener implements BitmapCache.LoadCallback {

    final InterstitialAdLoader owner;

    ImageLoadListener(InterstitialAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(byte[] bytes) {
        // A result arriving while the cancelled flag is set is dropped, including null data.
        boolean cancelled = owner.cancelled.get();
        switch (cancelled ? 1 : 0) {
            case 1:
                return;
            default:
                break;
        }

        // only the presence of the image data matters here
        if (bytes == null) {
            owner.config.onAdFailed(owner, "2010");
            return;
        }

        owner.started = true;
        owner.config.onAdLoaded(owner);
    }

    @Override
    public void onError(String error) {
        AdLog.logDebug(String.format("load img error :%s", error));

        // Load errors send the same code 2010 as null data, but through the image callback rather
        // than the missing-image one.
        owner.config.onAdFailed(owner, "2010");
    }
}
