/*
 * Gson holder for one app entry in which every value, appPrice and appClicked included, is a
 * String, so Gson reads JSON numbers here as text and any numeric use needs parsing by the caller.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class ApplinktypeData {
    @SerializedName("_id")
    public String _id;

    @SerializedName("appName")
    public String appName;

    @SerializedName("appIntro")
    public String appIntro;

    @SerializedName("appIconLink")
    public String appIconLink;

    @SerializedName("appLinkGo")
    public String appLinkGo;

    @SerializedName("appClient")
    public String appClient;

    @SerializedName("appLanguage")
    public String appLanguage;

    @SerializedName("appPrice")
    public String appPrice;

    @SerializedName("appClicked")
    public String appClicked;
}
