/*
 * Gson reply holding an int status, msg parsed into registerMsg as a REDISTERMSG, and data parsed
 * as DATA_NULL.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class ERROR_RES extends RESBASE<ERROR_RES> {

    @SerializedName("status")
    public int status;

    @SerializedName("msg")
    public REDISTERMSG registerMsg;

    @SerializedName("data")
    public DATA_NULL data;
}
