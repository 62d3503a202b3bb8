/*
 * Gson reply wrapper like ApplinkRes, except that msg is a REDISTERMSG reading r as an int and the
 * data key fills appListData.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApplinktypeRes {

    @SerializedName("status")
    public int status;

    @SerializedName("msg")
    public REDISTERMSG msg;

    @SerializedName("data")
    public ArrayList<ApplinktypeData> appListData;
}
