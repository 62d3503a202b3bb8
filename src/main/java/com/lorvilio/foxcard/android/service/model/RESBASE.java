/*
 * Generic base adding a content key whose JSON is parsed as type T.
 */
package com.lorvilio.foxcard.android.service.model;

import com.google.gson.annotations.SerializedName;

public class RESBASE<T> {
    @SerializedName("content")
    public T Content;
}
