/*
 * Gson reply wrapping GETCODEINFO: the data key fills mGETCODEINFO, next to an int status and a
 * REDISTERMSG msg.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class GETCODEINFO_RES extends RESBASE<GETCODEINFO_RES> {

    @SerializedName("status")
    public int status;

    @SerializedName("msg")
    public REDISTERMSG msg;

    @SerializedName("data")
    public GETCODEINFO mGETCODEINFO;
}
