/*
 * Gson model for one entry of a record's phone list, laid out like EMAIL_INFO with P_ keys: an int
 * category, the value in info, plus Rect and Image text.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class PHONE_INFO extends RESBASE<PHONE_INFO> {
    @SerializedName("tag_uuid")
    public String tag_uuid;

    @SerializedName("rowid")
    public int rowid;

    @SerializedName("P_Category")
    public int category;

    @SerializedName("P_Info")
    public String info;

    @SerializedName("P_InfoRect")
    public String infoRect;

    @SerializedName("P_InfoImage")
    public String infoImage;
}
