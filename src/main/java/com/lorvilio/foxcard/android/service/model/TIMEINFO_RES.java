/*
 * Gson reply with an int status and data read into mTIMEINFO; it reads no msg key.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class TIMEINFO_RES extends RESBASE<TIMEINFO_RES> {

    @SerializedName("status")
    public int status;

    @SerializedName("data")
    public TIMEINFO mTIMEINFO;
}
