package com.pelderix.ads;

/**
 * The mediation a request is made for and the SDK it names in the Client-SDK header.
 */
public class SdkConfig {
    private final int mediationId;
    private final String clientSdk;

    /**
     * Stores both values as given, with no null or range check.
     */
    public SdkConfig(int mediationId, String clientSdk) {
        this.mediationId = mediationId;
        this.clientSdk = clientSdk;
    }

    public int getMediationId() {
        return mediationId;
    }

    public String getClientSdk() {
        return clientSdk;
    }
}
