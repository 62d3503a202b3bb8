/*
 * Gson fills each field from the JSON key named in its SerializedName, so the Java names may
 * differ, as U_Category maps to category and U_Info to info.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * One web address entry. The category is an int code.
 */
public class URL_INFO extends RESBASE<URL_INFO> {
    @SerializedName("tag_uuid")
    public String tag_uuid;

    @SerializedName("rowid")
    public int rowid;

    @SerializedName("U_Category")
    public int category;

    @SerializedName("U_Info")
    public String info;

    @SerializedName("U_InfoRect")
    public String infoRect;

    @SerializedName("U_InfoImage")
    public String infoImage;
}
