package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * The temporary OSS credentials the sts_server answers with, at the top level of its reply.
 */
public class OSS_TOKEN extends RESBASE<OSS_TOKEN> {
    /**
     * The JSON keys must match the reply exactly, including case.
     */
    @SerializedName("AccessKeyId")
    public String AccessKeyId;

    @SerializedName("AccessKeySecret")
    public String AccessKeySecret;

    @SerializedName("SecurityToken")
    public String SecurityToken;
}
