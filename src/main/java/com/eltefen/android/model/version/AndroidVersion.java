/*
 * Gson holder for the Android entry of the versions response; lowestVersion is compared with the
 * app's version.
 */
package com.eltefen.android.model.version;

import com.google.gson.annotations.SerializedName;

public class AndroidVersion {

    @SerializedName("lowest_version")
    public int lowestVersion;

    @SerializedName("google")
    public String google;
}
