package com.pelderix.ads;

class MediaErrorListener implements VideoPathCallback {

    final InterstitialAd2 owner;

    MediaErrorListener(InterstitialAd2 owner) {
        this.owner = owner;
    }

    @Override
    public void onPathReady(String path) {
        // While the owner's video busy flag is set, a ready path is ignored and the owner is
        // neither marked started nor notified.
        boolean active = InterstitialAd2.getVideoBusyFlag(owner).get();
        switch (active ? 1 : 0) {
            case 1:
                return;
            default:
                break;
        }
        InterstitialAd2.setStarted(owner, true);
        InterstitialAd2.getVideoLoader(owner).notifyLoaded();
    }

    @Override
    public void onError(String error) {
        AdLog.logDebug(String.format("load video error :%s", error));

        // The error text is only logged; the callback always receives code 2010.
        InterstitialAd2.getVideoCallback(owner).onAdFailed(owner, "2010");
    }
}
