/*
 * Gson model for one entry of a record's SNS list, laid out like MESSAGE_INFO with S_ keys and
 * server_uuid: an int category, the value in info, plus Rect and Image text.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class SNS_INFO extends RESBASE<SNS_INFO> {

    @SerializedName("server_uuid")
    public String server_uuid;

    @SerializedName("rowid")
    public int rowid;

    @SerializedName("S_Category")
    public int category;

    @SerializedName("S_Info")
    public String info;

    @SerializedName("S_InfoRect")
    public String infoRect;

    @SerializedName("S_InfoImage")
    public String infoImage;
}
