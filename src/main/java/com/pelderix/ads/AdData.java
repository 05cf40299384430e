package com.pelderix.ads;

import java.util.List;

/**
 * One campaign of the /cl answer, as AdEvents.parseCampaignList reads it.
 */
public class AdData {
    private String slotId;
    private String campaignId;
    private String adId;
    private String apkUrl;
    private String title;
    private String description;
    private String adUrl;
    private boolean cacheVideo;
    private String iconUrl;
    private String channelId;
    /**
     * Primitive fields stay 0, 0.0 or false when the parser never sets them, so an absent value
     * and a zero value look the same.
     */
    private int sequenceCount;
    private String videoUrl;
    private String packageName;
    private boolean webview;
    private String mainimgUrl;
    private String resourceMd5;
    private String googlePlayId;
    private double rating;
    private String adType;
    private int action;
    private long expireAt;
    private List<String> impTrackers;
    private List<String> clkTrackers;

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setCacheVideo(boolean cacheVideo) {
        this.cacheVideo = cacheVideo;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getSequenceCount() {
        return sequenceCount;
    }

    public void setSequenceCount(int sequenceCount) {
        this.sequenceCount = sequenceCount;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isWebview() {
        return webview;
    }

    public void setWebview(boolean webview) {
        this.webview = webview;
    }

    public String getMainimgUrl() {
        return mainimgUrl;
    }

    public void setMainimgUrl(String mainimgUrl) {
        this.mainimgUrl = mainimgUrl;
    }

    public void setResourceMd5(String resourceMd5) {
        this.resourceMd5 = resourceMd5;
    }

    public void setGooglePlayId(String googlePlayId) {
        this.googlePlayId = googlePlayId;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    public List<String> getImpTrackers() {
        return impTrackers;
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it show through
     * getImpTrackers.
     */
    public void setImpTrackers(List<String> impTrackers) {
        this.impTrackers = impTrackers;
    }

    public void setClkTrackers(List<String> clkTrackers) {
        this.clkTrackers = clkTrackers;
    }

    @Override
    public String toString() {
        // Only three fields appear here. A null field prints as null.
        return "AdData{campaignId='" + campaignId + "', title='" + title + "', adUrl='" + adUrl + "'}";
    }
}
