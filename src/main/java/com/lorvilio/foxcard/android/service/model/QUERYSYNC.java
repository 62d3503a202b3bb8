/*
 * Gson model whose six keys, from sts_server to last_setup_id, are all read as text, so any
 * numeric use of timestamp or sync_status needs parsing by the caller.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class QUERYSYNC extends RESBASE<QUERYSYNC> {

    @SerializedName("sts_server")
    public String sts_server;

    @SerializedName("bucket_name")
    public String bucket_name;

    @SerializedName("end_point")
    public String end_point;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("sync_status")
    public String sync_status;

    @SerializedName("last_setup_id")
    public String last_setup_id;
}
