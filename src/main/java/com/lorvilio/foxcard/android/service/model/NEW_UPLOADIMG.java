/*
 * Gson model holding one filename string, read as the data of NEW_UPLOADIMG_RES.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class NEW_UPLOADIMG extends RESBASE<NEW_UPLOADIMG> {

    @SerializedName("filename")
    public String filename;
}
