/*
 * Plain Gson holder, outside RESBASE, pairing an int typeid with its typename.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class LinktypeData {

    @SerializedName("typeid")
    public int typeid;

    @SerializedName("typename")
    public String typename;
}
