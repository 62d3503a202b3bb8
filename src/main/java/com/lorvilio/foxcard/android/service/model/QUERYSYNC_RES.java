/*
 * Gson reply with an int status and data read into mQUERYSYNC; it reads no msg key.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class QUERYSYNC_RES extends RESBASE<QUERYSYNC_RES> {

    @SerializedName("status")
    public int status;

    @SerializedName("data")
    public QUERYSYNC mQUERYSYNC;
}
