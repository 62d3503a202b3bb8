/*
 * Gson model holding isvalid as text, not as a boolean.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class SERVERVALID extends RESBASE<SERVERVALID>{
    @SerializedName("isvalid")
    public String isvalid;
}
