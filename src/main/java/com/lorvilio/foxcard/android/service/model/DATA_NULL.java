/*
 * Gson model holding only the downurl text, used as the data of ERROR_RES.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class DATA_NULL extends RESBASE<DATA_NULL> {
    @SerializedName("downurl")
    public String downurl;
}
