package com.eltefen.android.model.detail;

import l6.c_2;

/**
 * One director listed in a title's details, shaped like Cast.
 */
public class Director {

    @c_2("name")
    public String name;

    @c_2("url_slug")
    public String urlSlug;

    @c_2("image_url")
    public String imageUrl;
}
