/*
 * Gson reply with only an int status and a REDISTERMSG msg; any data key is ignored.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class NOINTERNET_RES extends RESBASE<NOINTERNET_RES> {

    @SerializedName("status")
    public int status;

    @SerializedName("msg")
    public REDISTERMSG msg;
}
