/*
 * Gson model for one entry of a record's date list, holding an int category and the value as text
 * in info; missing ints stay 0.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class DATA_INFO extends RESBASE<DATA_INFO> {

    @SerializedName("tag_uuid")
    public String tag_uuid;

    @SerializedName("rowid")
    public int rowid;

    @SerializedName("D_Category")
    public int category;

    @SerializedName("D_Info")
    public String info;
}
