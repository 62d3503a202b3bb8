/*
 * Gson reply with an int status and data read into mSERVERDOWN; it reads no msg key.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class SERVERDOWN_RES extends RESBASE<SERVERDOWN_RES>{

    @SerializedName("status")
    public int status;

    @SerializedName("data")
    public SERVERDOWN mSERVERDOWN;
}
