/*
 * Gson model with card_num kept as text rather than a number and info_data parsed as a list of
 * SYNCINFODATA from another model package.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;
import com.lorvilio.foxcard.android.model.SYNCINFODATA;

import java.util.ArrayList;

public class SERVERDOWN_BEGIN extends RESBASE<SERVERDOWN_BEGIN> {

    @SerializedName("card_num")
    public String card_num;

    @SerializedName("info_data")
    public ArrayList<SYNCINFODATA> info_data;
}
