/*
 * Immutable value holding the genre, year, runtime and rating filter choices. Equality and hashing
 * go through Objects, so they tolerate nulls and equal choices compare equal.
 */
package com.eltefen.android.model.filter;

import java.util.Objects;

public class RequestFilter {

    private final String genre;
    private final String year;
    private final String runtime;
    private final String rating;

    public RequestFilter(String genre, String year, String runtime, String imdbRating) {
        this.genre = genre;
        this.year = year;
        this.runtime = runtime;
        this.rating = imdbRating;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RequestFilter)) return false;
        RequestFilter that = (RequestFilter) o;
        return Objects.equals(genre, that.genre) &&
                Objects.equals(year, that.year) &&
                Objects.equals(runtime, that.runtime) &&
                Objects.equals(rating, that.rating);
    }

    @Override
    public int hashCode() {
        return Objects.hash(genre, year, runtime, rating);
    }

    /**
     * True when any field differs from its neutral value: "any" for the first three and "0" for
     * rating. For example, genre "any" with year "2020" gives true. Fields must be non-null here,
     * or equals throws NullPointerException.
     */
    public boolean isFilterActive() {
        return !genre.equals("any") ||
                !year.equals("any") ||
                !runtime.equals("any") ||
                !rating.equals("0");
    }

    @Override
    public String toString() {
        // Joins the fields with semicolons, e.g. "any;any;any;0"; a null field prints as "null".
        return genre + ";" + year + ";" + runtime + ";" + rating;
    }
}
