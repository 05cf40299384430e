package com.aiming.mdt.sdk.bean;

/**
 * What a loaded native ad shows: title, description, icon and button text; type is the network.
 */
public class AdInfo {
    /**
     * Fields not set stay 0 or null, so a title, icon or button text may be missing.
     */
    private int type;
    private String title;
    private String desc;
    private String iconUrl;
    private String callToActionText;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    public void setCallToActionText(String callToActionText) {
        this.callToActionText = callToActionText;
    }
}
