/*
 * Gson model holding the imgs array of strings, which stays null when the key is absent.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UPLOADDATA extends RESBASE<UPLOADDATA> {

    @SerializedName("imgs")
    public ArrayList<String> imgs;
}
