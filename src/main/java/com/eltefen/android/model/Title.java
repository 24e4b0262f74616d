/*
 * Gson model of a movie or series, also used for list placeholders. The loading and ad sentinels
 * are told apart by their netflixId. createDateHeader builds a DATE_HEADER entry whose name is a
 * readable date label. formatDate compares the input with today, yesterday and tomorrow, all
 * rendered with DateFormats.DATE_FORMAT. Otherwise it parses the input and passes it to
 * RelativeDateFormatter. Numeric text fields such as seasonsCount are parsed when read.
 */
package com.eltefen.android.model;

import android.content.Context;

import com.eltefen.android.R;

import api.DateFormats;
import dates.RelativeDateFormatter;
import app.util.Logger;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class Title {
    /**
     * The sentinels differ only in netflixId, which equals compares; their other fields keep Java
     * defaults.
     */
    public static final int LOADING_ID = -1;
    public static final Title LOADING_TITLE = new Title();
    public static final int AD_ID = -2;
    public static final Title AD_TITLE = new Title();

    static {
        // Set in a static block because the sentinels are built with the default constructor.
        LOADING_TITLE.netflixId = LOADING_ID;
        AD_TITLE.netflixId = AD_ID;
    }

    @SerializedName("type") public Type type;
    @SerializedName("netflix_id") public int netflixId;
    @SerializedName("title") public String name;
    @SerializedName("poster_url") public String posterUrl;
    @SerializedName("backdrop_url") public String backdropUrl;
    @SerializedName("release_year") public String releaseYear;
    @SerializedName("added") public String addedDate;
    @SerializedName("imdb") public String imdb;
    @SerializedName("imdb_rating") public String imdbRating;
    @SerializedName("runtime_minutes") public int runtimeMinutes;
    @SerializedName("seasons_count") public String seasonsCount;
    @SerializedName("last_available_day") public String lastAvailableDay;
    @SerializedName("genres") public List<String> genres;
    @SerializedName("availability") public List<Availability> availability;
    @SerializedName("last_episode") public String lastEpisode;
    @SerializedName("url_slug") public String urlSlug;

    /**
     * addedDate keeps the raw date string, while name holds the label shown for it.
     */
    public static Title createDateHeader(Context context, String date) {
        Title titleDate = new Title();
        titleDate.type = Type.DATE_HEADER;
        titleDate.addedDate = date;
        titleDate.name = formatDate(context, date);
        return titleDate;
    }

    // Names tomorrow, today and yesterday; other dates are formatted from the parsed date.
    public static String formatDate(Context context, String date) {
        DateFormat dateFormat = DateFormats.DATE_FORMAT;
        // The reference dates use the same format as the input, so a match is plain string
        // equality.
        String todayDate = dateFormat.format(new Date());
        Calendar cal = Calendar.getInstance();
        // cal starts at the current time: minus one day gives yesterday, then plus two gives
        // tomorrow.
        cal.add(Calendar.DATE, -1);
        String yesterdayDate = dateFormat.format(cal.getTime());
        cal.add(Calendar.DATE, 2);
        String tomorrowDate = dateFormat.format(cal.getTime());
        if (tomorrowDate.equals(date)) return context.getString(R.string.dates_tomorrow);
        else if (todayDate.equals(date)) return context.getString(R.string.dates_today);
        else if (yesterdayDate.equals(date)) return context.getString(R.string.dates_yesterday);
        else {
            try {
                // Parse failures are logged, and control falls through to returning the input
                // unchanged.
                Date parsedDate = dateFormat.parse(date);
                if (parsedDate != null) {
                    return RelativeDateFormatter.format(parsedDate);
                }
                Logger.logWarning("Couldn't parse date [" + date + "]");
            } catch (Exception ex) { Logger.logException(ex); }
        }
        // The raw string is the fallback when no label could be produced.
        return date;
    }

    public int getSeasonsCount() {
        try {
            // Null or non-numeric text such as "2 seasons" raises NumberFormatException and yields
            // 0; "3" yields 3.
            return Integer.parseInt(seasonsCount);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public enum Type {
        /**
         * The JSON strings map to these constants; DATE_HEADER is also set locally by
         * createDateHeader.
         */
        @SerializedName("movie")
        MOVIE,
        @SerializedName("series")
        SERIES,
        @SerializedName("date_header")
        DATE_HEADER;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Title)) return false;
        Title title = (Title) o;
        // genres, availability and urlSlug are left out, so titles that differ only in those
        // fields compare equal. hashCode uses the same set of fields.
        return netflixId == title.netflixId && runtimeMinutes == title.runtimeMinutes && Objects.equals(name, title.name) && Objects.equals(posterUrl, title.posterUrl) && Objects.equals(backdropUrl, title.backdropUrl) && Objects.equals(releaseYear, title.releaseYear) && Objects.equals(addedDate, title.addedDate) && Objects.equals(lastEpisode, title.lastEpisode) && Objects.equals(imdb, title.imdb) && Objects.equals(imdbRating, title.imdbRating) && type == title.type && Objects.equals(seasonsCount, title.seasonsCount) && Objects.equals(lastAvailableDay, title.lastAvailableDay);
    }

    @Override
    public int hashCode() {
        return Objects.hash(netflixId, name, posterUrl, backdropUrl, releaseYear, addedDate, lastEpisode, imdb, imdbRating, type, runtimeMinutes, seasonsCount, lastAvailableDay);
    }
}
