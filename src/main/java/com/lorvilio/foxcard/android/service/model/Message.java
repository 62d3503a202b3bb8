/*
 * Gson holder that reads key r as text, unlike the int r of REDISTERMSG.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class Message {

    @SerializedName("r")
    public String r;
}
