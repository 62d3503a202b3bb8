package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user: id, VIP end time and VIP flag.
 */
public class USERINFO extends RESBASE<USERINFO> {
    @SerializedName("userid")
    public String userid;

    /**
     * The VIP end time, kept as the string sent.
     */
    @SerializedName("validtime")
    public String validtime;

    /**
     * An int flag, not a boolean.
     */
    @SerializedName("isVip")
    public int isVip;
}
