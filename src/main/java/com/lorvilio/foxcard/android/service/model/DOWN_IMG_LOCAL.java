/*
 * Same keys as DOWN_IMG_INFO plus img_name, so one JSON object parses into either class;
 * DOWN_IMG_INFO simply ignores img_name.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class DOWN_IMG_LOCAL extends RESBASE<DOWN_IMG_LOCAL> {

    @SerializedName("img_url")
    public String img_url;

    @SerializedName("img_type")
    public String img_type;

    @SerializedName("img_name")
    public String img_name;
}
