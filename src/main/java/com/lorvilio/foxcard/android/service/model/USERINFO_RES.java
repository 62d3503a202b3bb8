/*
 * Gson reads the reply's status code and msg object alongside the user record, each from its
 * SerializedName key.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * The data key maps to mUSERINFO.
 */
public class USERINFO_RES extends RESBASE<USERINFO_RES> {
    @SerializedName("status")
    public int status;

    @SerializedName("msg")
    public REDISTERMSG msg;

    @SerializedName("data")
    public USERINFO mUSERINFO;
}
