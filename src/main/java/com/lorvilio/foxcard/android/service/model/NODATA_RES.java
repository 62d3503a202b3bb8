/*
 * Gson reply with an int status and data read into noDataInfo; it reads no msg key.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class NODATA_RES extends RESBASE<NODATA_RES> {
    @SerializedName("status")
    public int status;

    @SerializedName("data")
    public NODATA noDataInfo;
}
