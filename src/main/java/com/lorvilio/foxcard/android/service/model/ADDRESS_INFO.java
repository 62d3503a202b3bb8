/*
 * Gson model for one address entry of a card record, each field filled from the JSON key named in
 * its annotation; it also inherits a content field typed as this same class.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class ADDRESS_INFO extends RESBASE<ADDRESS_INFO> {
    @SerializedName("tag_uuid")
    public String tag_uuid;

    /**
     * The rowid key fills the field id, because the annotation string rather than the Java name
     * decides the match; a missing key leaves 0.
     */
    @SerializedName("rowid")
    public int id;

    @SerializedName("A_Category")
    public int category;

    @SerializedName("A_Country")
    public String country;

    @SerializedName("A_Province")
    public String province;

    @SerializedName("A_City")
    public String city;

    @SerializedName("A_Street1")
    public String street1;

    @SerializedName("A_Street2")
    public String street2;

    @SerializedName("A_Postcode")
    public String postCode;

    @SerializedName("A_AddressRect")
    public String addressRect;

    @SerializedName("A_AddressImage")
    public String addressImage;

    @SerializedName("A_AddressContent")
    public String addressContent;
}
