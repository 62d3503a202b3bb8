/*
 * Gson holder for the rawid array of strings; if the key is absent, rawidList stays null.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MoreRawIDList {

    @SerializedName("rawid")
    public ArrayList<String> rawidList;
}
