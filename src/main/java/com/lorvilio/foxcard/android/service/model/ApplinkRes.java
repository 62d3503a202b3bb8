/*
 * Gson reply wrapper pairing an int status, a Message whose r is read as text, and a list of
 * ApplinkData entries.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApplinkRes {

    @SerializedName("status")
    public int status;

    @SerializedName("msg")
    public Message msg;

    @SerializedName("data")
    public ArrayList<ApplinkData> data;
}
