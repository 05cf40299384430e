// Stand-in for the Audience Network SDK's AdError: a code and a message.
package com.facebook.ads;

public class AdError {
    /** Code the stand-in ads report when their placement id is empty or missing. */
    static final int NO_PLACEMENT_ID = 1;

    private final int errorCode;
    private final String errorMessage;

    AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    static AdError noPlacementId() {
        return new AdError(NO_PLACEMENT_ID, "empty placement id");
    }
}
