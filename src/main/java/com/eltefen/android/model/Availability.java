/*
 * Gson model of one place a title is listed for. AvailabilityType compares its locale with the
 * user's country.
 */
package com.eltefen.android.model;

import com.google.gson.annotations.SerializedName;

public class Availability {
    @SerializedName("name")
    public String name;

    @SerializedName("locale")
    public String locale;

    @SerializedName("domain")
    public String domain;

    @SerializedName("flag_image")
    public String flagImage;
}
