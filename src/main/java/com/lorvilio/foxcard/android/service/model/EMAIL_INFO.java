/*
 * Gson model for one entry of a record's email list: an int category, the value in info, and the
 * matching Rect and Image text fields; missing ints stay 0.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class EMAIL_INFO extends RESBASE<EMAIL_INFO> {
    @SerializedName("tag_uuid")
    public String tag_uuid;

    @SerializedName("rowid")
    public int rowid;

    @SerializedName("E_Category")
    public int category;

    @SerializedName("E_Info")
    public String info;

    @SerializedName("E_InfoRect")
    public String infoRect;

    @SerializedName("E_InfoImage")
    public String infoImage;
}
