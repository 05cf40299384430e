package com.pelderix.ads;

class MediaErrorListener implements VideoService.VideoPathCallback {

    final InterstitialAdLoader owner;

    MediaErrorListener(InterstitialAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onPathReady(String path) {
        // While the owner's cancelled flag is set, a ready path is ignored and the owner is
        // neither marked started nor notified.
        boolean cancelled = owner.cancelled.get();
        switch (cancelled ? 1 : 0) {
            case 1:
                return;
            default:
                break;
        }
        owner.started = true;
        owner.config.onAdLoaded(owner);
    }

    @Override
    public void onError(String error) {
        AdLog.logDebug(String.format("load video error :%s", error));

        // The error text is only logged; the callback always receives code 2010.
        owner.config.onAdFailed(owner, "2010");
    }
}
