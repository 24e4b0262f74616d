package com.eltefen.android.model.detail;

import com.eltefen.android.model.Availability;
import com.eltefen.android.model.Title;

import java.util.List;

import l6.c_2;

/**
 * Full detail record for one movie or series, including its cast, directors and availability.
 */
public class TitleDetails {

    @c_2("type")
    public Title.Type type;

    @c_2("title")
    public String title;

    @c_2("synopsis")
    public String synopsis;

    @c_2("production_countries")
    public String productionCountries;

    @c_2("runtime_minutes")
    public int runtimeMinutes;

    @c_2("imdb_rating")
    public String imdbRating;

    @c_2("release_year")
    public String releaseYear;

    @c_2("seasons_count")
    public String seasonsCount;

    @c_2("last_episode")
    public String lastEpisode;

    @c_2("last_available_day")
    public String lastAvailableDay;

    @c_2("genres")
    public List<String> genres;

    @c_2("poster_url")
    public String posterUrl;

    @c_2("backdrop_url")
    public String backdropUrl;

    @c_2("netflix_id")
    public String netflixId;

    @c_2("url_slug")
    public String urlSlug;

    @c_2("imdb")
    public String imdb;

    @c_2("added")
    public String added;

    @c_2("imdb_reportable")
    public boolean imdbReportable;

    @c_2("netflix_link")
    public String netflixLink;

    @c_2("share_link")
    public String shareLink;

    @c_2("trailer_link")
    public String trailerLink;

    @c_2("availability")
    public List<Availability> availability;

    @c_2("cast")
    public List<Cast> cast;

    @c_2("directors")
    public List<Director> directors;

    /**
     * seasonsCount arrives as text, so it is parsed here. Non-numeric text, an empty string and
     * null all give 0, because parseInt throws NumberFormatException for each. For example, "3"
     * gives 3 and "3 seasons" gives 0.
     */
    public int getSeasonsCount() {
        try {
            return Integer.parseInt(seasonsCount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
