/*
 * Gson data holder for the full details of one movie or series, with nested availability, cast and
 * director lists. Keys absent from the JSON leave object fields null, ints 0 and booleans false.
 */
package com.eltefen.android.model.detail;

import com.eltefen.android.model.Availability;
import com.eltefen.android.model.Title;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TitleDetails {

    @SerializedName("type")
    public Title.Type type;

    @SerializedName("title")
    public String title;

    @SerializedName("synopsis")
    public String synopsis;

    @SerializedName("production_countries")
    public String productionCountries;

    /**
     * Stays 0 when the JSON omits the key.
     */
    @SerializedName("runtime_minutes")
    public int runtimeMinutes;

    @SerializedName("imdb_rating")
    public String imdbRating;

    @SerializedName("release_year")
    public String releaseYear;

    /**
     * Kept as text, so callers read it through getSeasonsCount.
     */
    @SerializedName("seasons_count")
    public String seasonsCount;

    @SerializedName("last_episode")
    public String lastEpisode;

    @SerializedName("last_available_day")
    public String lastAvailableDay;

    @SerializedName("genres")
    public List<String> genres;

    @SerializedName("poster_url")
    public String posterUrl;

    @SerializedName("backdrop_url")
    public String backdropUrl;

    @SerializedName("netflix_id")
    public String netflixId;

    @SerializedName("url_slug")
    public String urlSlug;

    @SerializedName("imdb")
    public String imdb;

    @SerializedName("added")
    public String added;

    @SerializedName("imdb_reportable")
    public boolean imdbReportable;

    @SerializedName("netflix_link")
    public String netflixLink;

    @SerializedName("share_link")
    public String shareLink;

    @SerializedName("trailer_link")
    public String trailerLink;

    @SerializedName("availability")
    public List<Availability> availability;

    @SerializedName("cast")
    public List<Cast> cast;

    @SerializedName("directors")
    public List<Director> directors;

    /**
     * Parses seasonsCount to an int. Null, empty or non-numeric text all throw
     * NumberFormatException and yield 0, while "3" yields 3, so a missing count reads the same as
     * zero seasons.
     */
    public int getSeasonsCount() {
        try {
            return Integer.parseInt(seasonsCount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
