/*
 * Gson reply with an int status and data read into mUPLOADDATA; it reads no msg key.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class UPLOADDATA_RES extends RESBASE<UPLOADDATA_RES> {

    @SerializedName("status")
    public int status;

    @SerializedName("data")
    public UPLOADDATA mUPLOADDATA;
}
