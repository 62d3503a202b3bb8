/*
 * Gson model for a data object that carries only a userid string.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class GETCODEINFO extends RESBASE<GETCODEINFO> {

    @SerializedName("userid")
    public String userid;
}
