/*
 * Gson maps JSON keys lineX and lineY onto these ints.
 */
package com.ws.lite.worldscan;

import com.google.gson.annotations.SerializedName;

public class SHQuardResult {
    @SerializedName("lineX")
    public int lineX;
    @SerializedName("lineY")
    public int lineY;
}
