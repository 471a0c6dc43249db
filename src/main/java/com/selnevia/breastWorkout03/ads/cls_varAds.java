/*
 * Holds one ad or music entry from the remote config and can be passed through a Parcel. AdsCache
 * reads enabled, active and clickUrl to pick a house ad. It also reads the first item's title,
 * url, subtitle, bannerUrl, label and type as ad keys. writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.selnevia.breastWorkout03.ads;

import android.os.Parcel;
import android.os.Parcelable;

public class cls_varAds implements Parcelable {

    /**
     * Required by Parcelable; Android uses it to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<cls_varAds> CREATOR = new Creator<cls_varAds>() {
        @Override
        public cls_varAds createFromParcel(Parcel in) {
            return new cls_varAds(in);
        }

        @Override
        public cls_varAds[] newArray(int size) {
            return new cls_varAds[size];
        }
    };
    /**
     * These seven fields are public as well as having accessors; the nine below are private.
     */
    public String type;
    public String title;
    public String label;
    public String url;
    public int priority;
    public String subtitle;
    public String bannerUrl;
    private String code;
    private String tag;
    /**
     * enabled and active hold text, which AdsCache.selectActiveAd compares with "true".
     */
    private String enabled;
    private String active;
    private String extra;
    private String footer;
    private String clickUrl;
    /**
     * note and footer have no accessors here and are only carried through the Parcel.
     */
    private String note;
    private String startTime;

    /**
     * Leaves every string null and priority 0; values come only from setters or direct writes to
     * the public fields.
     */
    public cls_varAds() {
    }

    /**
     * Reads priority first, then the fifteen strings in exactly the order writeToParcel writes
     * them; reading out of order would shift every later value into the wrong field.
     */
    protected cls_varAds(Parcel in) {
        priority = in.readInt();
        title = in.readString();
        url = in.readString();
        subtitle = in.readString();
        type = in.readString();
        bannerUrl = in.readString();
        label = in.readString();
        code = in.readString();
        tag = in.readString();
        extra = in.readString();
        clickUrl = in.readString();
        enabled = in.readString();
        active = in.readString();
        startTime = in.readString();
        note = in.readString();
        footer = in.readString();
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getCode() {
        return code;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order here, the int first and then title through footer, is the contract with the
        // Parcel constructor; a field added to one must be added at the same position in the
        // other.
        parcel.writeInt(priority);
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeString(subtitle);
        parcel.writeString(type);
        parcel.writeString(bannerUrl);
        parcel.writeString(label);
        parcel.writeString(code);
        parcel.writeString(tag);
        parcel.writeString(extra);
        parcel.writeString(clickUrl);
        parcel.writeString(enabled);
        parcel.writeString(active);
        parcel.writeString(startTime);
        parcel.writeString(note);
        parcel.writeString(footer);
    }
}
