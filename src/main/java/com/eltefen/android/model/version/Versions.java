/*
 * Gson root of the versions response, wrapping the entry stored under the key android.
 */
package com.eltefen.android.model.version;

import com.google.gson.annotations.SerializedName;

public class Versions {

    @SerializedName("android")
    public AndroidVersion android;
}
