/*
 * Gson model shared by the Groups, customService and customTag lists, holding G_Info and G_ID,
 * both as text.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class GROUPS_INFO extends RESBASE<GROUPS_INFO> {

    @SerializedName("G_Info")
    public String info;

    @SerializedName("G_ID")
    public String G_ID;
}
