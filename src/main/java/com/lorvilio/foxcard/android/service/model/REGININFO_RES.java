/*
 * Gson reply with an int status, a REDISTERMSG msg, and data read into mREGININFO; missing data
 * leaves it null.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class REGININFO_RES extends RESBASE<REGININFO_RES> {

    @SerializedName("status")
    public int status;

    @SerializedName("msg")
    public REDISTERMSG msg;

    @SerializedName("data")
    public REGININFO mREGININFO;
}
