/*
 * Gson fills the three fields from the name, url_slug and image_url JSON keys; equality and hash
 * both use all three, so they stay consistent.
 */
package com.eltefen.android.model;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

/**
 * A person found by search. SearchItem compares persons by value.
 */
public class Person {
    @SerializedName("name")
    public String name;

    @SerializedName("url_slug")
    public String urlSlug;

    @SerializedName("image_url")
    public String imageUrl;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Person)) return false;
        Person person = (Person) o;
        // Objects.equals treats two nulls as equal, so persons missing the same fields still
        // match.
        return Objects.equals(name, person.name) && Objects.equals(urlSlug, person.urlSlug) && Objects.equals(imageUrl, person.imageUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, urlSlug, imageUrl);
    }
}
