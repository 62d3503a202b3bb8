/*
 * Gson reply with an int status and data parsed into mNEW_UPLOADIMG; it reads no msg key.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class NEW_UPLOADIMG_RES extends RESBASE<NEW_UPLOADIMG_RES> {

    @SerializedName("status")
    public int status;

    @SerializedName("data")
    public NEW_UPLOADIMG mNEW_UPLOADIMG;
}
