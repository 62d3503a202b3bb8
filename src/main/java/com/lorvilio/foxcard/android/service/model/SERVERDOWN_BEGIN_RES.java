/*
 * Gson reply with an int status and data read into mSERVERDOWN_BEGIN; it reads no msg key.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class SERVERDOWN_BEGIN_RES extends RESBASE<SERVERDOWN_BEGIN_RES> {

    @SerializedName("status")
    public int status;

    @SerializedName("data")
    public SERVERDOWN_BEGIN mSERVERDOWN_BEGIN;
}
