/*
 * Serializable Gson model of a country with its locale, name, domain and flag URL. toString prints
 * only the locale and name.
 */
package com.eltefen.android.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Country implements Serializable {
    @SerializedName("locale")
    public String locale;

    @SerializedName("name")
    public String name;

    @SerializedName("domain")
    public String domain;

    /**
     * The same flag_image key that Availability maps to flagImage is mapped to flagUrl here.
     */
    @SerializedName("flag_image")
    public String flagUrl;

    @Override
    public String toString() {
        return "Country {" +
                "locale='" + locale + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
