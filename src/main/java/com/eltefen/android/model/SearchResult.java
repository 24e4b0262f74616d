/*
 * Gson model of a search response, with matching titles and matching persons in separate lists.
 */
package com.eltefen.android.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SearchResult {
    @SerializedName("titles")
    public List<Title> titles;
    @SerializedName("persons")
    public List<Person> persons;
}
