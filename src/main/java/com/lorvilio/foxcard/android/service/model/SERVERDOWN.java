/*
 * Gson model pairing process_type text with one CONTACTSDATA_DOWN record in data_down and an
 * img_down list of DOWN_IMG_INFO, which stays null when absent.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SERVERDOWN extends RESBASE<SERVERDOWN> {

    @SerializedName("process_type")
    public String process_type;

    @SerializedName("data_down")
    public CONTACTSDATA_DOWN data_down;

    @SerializedName("img_down")
    public ArrayList<DOWN_IMG_INFO> img_down;
}
