// Stand-in for the MoPub SDK's ViewBinder: only the call-to-action view id is used by the stand-in
// (it shows no privacy icon).
package com.mopub.nativeads;

public final class ViewBinder {
    final int callToActionId;

    private ViewBinder(Builder builder) {
        callToActionId = builder.callToActionId;
    }

    public static final class Builder {
        private int callToActionId;

        /**
         * The layout id is ignored in this stub.
         */
        public Builder(int layoutId) {
        }

        public Builder privacyInformationIconImageId(int id) {
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
