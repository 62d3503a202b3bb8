/*
 * Gson model holding a single timestamp, kept as text.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class TIMEINFO extends RESBASE<TIMEINFO> {

    @SerializedName("timestamp")
    public String timestamp;
}
