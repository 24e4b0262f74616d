/*
 * Gson data holder for one cast member of a title: display name, URL slug and image URL.
 */
package com.eltefen.android.model.detail;

import com.google.gson.annotations.SerializedName;

public class Cast {

    @SerializedName("name")
    public String name;

    @SerializedName("url_slug")
    public String urlSlug;

    @SerializedName("image_url")
    public String imageUrl;
}
