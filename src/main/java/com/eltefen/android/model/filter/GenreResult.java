package com.eltefen.android.model.filter;

import java.util.List;

import l6.c_2;

/**
 * Genre options split by title kind, one list for movies and one for series.
 */
public class GenreResult {

    @c_2("movies")
    public List<Genre> movies;

    @c_2("series")
    public List<Genre> series;
}
