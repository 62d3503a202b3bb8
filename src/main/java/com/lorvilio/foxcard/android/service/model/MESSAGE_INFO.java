/*
 * Gson model for one entry of a record's Message list, laid out like EMAIL_INFO but with M_ keys
 * and a server_uuid key instead of tag_uuid.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class MESSAGE_INFO extends RESBASE<MESSAGE_INFO> {

    @SerializedName("server_uuid")
    public String server_uuid;

    @SerializedName("rowid")
    public int rowid;

    @SerializedName("M_Category")
    public int category;

    @SerializedName("M_Info")
    public String info;

    @SerializedName("M_InfoRect")
    public String infoRect;

    @SerializedName("M_InfoImage")
    public String infoImage;
}
