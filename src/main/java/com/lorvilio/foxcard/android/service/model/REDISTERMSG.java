/*
 * Gson holder for key r as an int; non-numeric text in that key fails parsing.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class REDISTERMSG extends RESBASE<REDISTERMSG> {
    @SerializedName("r")
    public int r;
}
