/*
 * Plain Gson holder for one app link entry; it does not extend RESBASE, so it has no content
 * field, and a missing linkid stays 0.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class ApplinkData {

    @SerializedName("linkid")
    public int linkid;

    @SerializedName("name")
    public String name;

    @SerializedName("price")
    public String price;

    @SerializedName("url")
    public String url;

    @SerializedName("logo")
    public String logo;

    @SerializedName("introduce")
    public String introduce;
}
