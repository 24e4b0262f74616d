/*
 * Gson holder for the genre option lists, split into movie genres and series genres.
 */
package com.eltefen.android.model.filter;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GenreResult {

    @SerializedName("movies")
    public List<Genre> movies;

    @SerializedName("series")
    public List<Genre> series;
}
