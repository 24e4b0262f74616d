/*
 * Gson model of a person, with an image URL, a slug and the titles linked to that person.
 */
package com.eltefen.android.model;

import java.util.List;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class PersonTitles {
    @SerializedName("name")
    public String name;

    @SerializedName("url_slug")
    public String urlSlug;

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("titles")
    public List<Title> titles;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PersonTitles)) return false;
        PersonTitles that = (PersonTitles) o;
        // Compares all four fields. titles is compared with List.equals, so element by element
        // through Title.equals. hashCode uses the same fields, so equal objects hash alike.
        return Objects.equals(name, that.name) && Objects.equals(urlSlug, that.urlSlug) && Objects.equals(imageUrl, that.imageUrl) && Objects.equals(titles, that.titles);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, urlSlug, imageUrl, titles);
    }
}
