/*
 * Gson model for one img_down entry of SERVERDOWN: an image URL and its type, both kept as text.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class DOWN_IMG_INFO extends RESBASE<DOWN_IMG_INFO> {
    @SerializedName("img_url")
    public String img_url;

    @SerializedName("img_type")
    public String img_type;
}
