/*
 * Genre filter option with key and label, plus an unannotated isSelected flag that Gson maps only
 * by its field name.
 */
package com.eltefen.android.model.filter;

import com.google.gson.annotations.SerializedName;

public class Genre {
    @SerializedName("key")
    public String key;

    @SerializedName("label")
    public String label;

    public boolean isSelected;
}
