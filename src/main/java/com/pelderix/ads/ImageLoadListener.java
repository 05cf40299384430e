package com.pelderix.ads;

class ImageLoadListener implements LoadCallback {

    final InterstitialAd2 owner;

    ImageLoadListener(InterstitialAd2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(byte[] bytes) {
        // A result arriving while the image busy flag is set is dropped, including null data.
        boolean active = InterstitialAd2.getImageBusyFlag(owner).get();
        switch (active ? 1 : 0) {
            case 1:
                return;
            default:
                break;
        }

        // only the presence of the image data matters here
        if (bytes == null) {
            InterstitialAd2.getMissingImageCallback(owner).onAdFailed(owner, "2010");
            return;
        }

        InterstitialAd2.setStarted(owner, true);
        InterstitialAd2.getImageLoader(owner).notifyLoaded();
    }

    @Override
    public void onError(String error) {
        AdLog.logDebug(String.format("load img error :%s", error));

        // Load errors send the same code 2010 as null data, but through the image callback rather
        // than the missing-image one.
        InterstitialAd2.getImageCallback(owner).onAdFailed(owner, "2010");
    }
}
