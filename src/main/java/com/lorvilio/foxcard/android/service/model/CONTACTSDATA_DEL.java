/*
 * Gson model carrying only the uuid of a contact record.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class CONTACTSDATA_DEL extends RESBASE<CONTACTSDATA_DEL> {
    @SerializedName("uuid")
    public String uuid;
}
