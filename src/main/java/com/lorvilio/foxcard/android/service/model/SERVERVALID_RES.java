/*
 * Gson reply with an int status and data read into mSERVERVALID; it reads no msg key.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class SERVERVALID_RES extends RESBASE<SERVERVALID_RES>{

    @SerializedName("status")
    public int status;

    @SerializedName("data")
    public SERVERVALID mSERVERVALID;
}
