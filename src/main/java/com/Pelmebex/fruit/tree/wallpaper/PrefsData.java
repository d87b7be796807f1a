package com.Pelmebex.fruit.tree.wallpaper;

/**
 * Holder for values read from preferences in bundled.onCreate. Fields are public and also read
 * directly, and string fields are null when their key was absent.
 */
public class PrefsData {
    public String network;
    public String adUnitId;
    public long counter;
    public long sessions;
    public long impressions;
    /**
     * Must be nonzero before bundled loads any ad.
     */
    public long ready;
    public long threshold;
    public String mode;
    public String linkType;
    public String notes;
    public String developerId;

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public long getCounter() {
        return counter;
    }

    public void setCounter(long counter) {
        this.counter = counter;
    }

    public long getSessions() {
        return sessions;
    }

    public void setSessions(long sessions) {
        this.sessions = sessions;
    }

    public long getImpressions() {
        return impressions;
    }

    public void setImpressions(long impressions) {
        this.impressions = impressions;
    }

    public long getReady() {
        return ready;
    }

    public void setReady(long ready) {
        this.ready = ready;
    }

    public long getThreshold() {
        return threshold;
    }

    public void setThreshold(long threshold) {
        this.threshold = threshold;
    }

    public String getMode() {

        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getDeveloperId() {
        return developerId;
    }

    public void setDeveloperId(String developerId) {
        this.developerId = developerId;
    }
}
