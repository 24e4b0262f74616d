/*
 * Stores app settings in one private SharedPreferences file and reads them back with defaults when
 * a key is absent. Filter choices (genre, rating, release years, runtime) are kept per title type
 * by suffixing the key with the type. Each filter setter, and clearFilters, rebuilds a
 * RequestFilter from the stored values and publishes it through one static LiveData shared by all
 * callers. Genre lists arrive as a GenreResult and are stored as Gson JSON with a load timestamp.
 * They are parsed back with the current selection marked on each genre.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.eltefen.android.R;
import com.eltefen.android.model.Country;
import com.eltefen.android.model.Title;
import com.eltefen.android.model.filter.Genre;
import com.eltefen.android.model.filter.GenreResult;
import com.eltefen.android.model.filter.RequestFilter;

import java.lang.reflect.Type;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class AppPreferences {

    /**
     * Shared by every caller of getFilterLiveData. setValue is used on it, so the filter setters
     * and clearFilters must run on the main thread, or LiveData throws.
     */
    private static final MutableLiveData<RequestFilter> filterLiveData = new MutableLiveData<>();

    public static void setSelectedGenre(Context context, String key, Title.Type type) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // The key is the filter name plus the type's string form, so each title type keeps its own
        // selection under a separate key.
        editor.putString("filter_genres_selected_" + type, key);
        editor.apply();
        // apply updates the in-memory values at once and writes to disk later, so
        // notifyFilterChanged right after it already reads the new selection.
        notifyFilterChanged(context, type);
    }

    private static void setSeriesGenres(Context context, List<Genre> genres) {
        String jsonString = serializeGenres(genres);
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("filter_genres_series", jsonString);
        editor.apply();
    }

    public static void setImdbRatingSelected(Context context, String key, Title.Type type) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("filter_imdb_rating_selected_" + type, key);
        editor.apply();
        notifyFilterChanged(context, type);
    }

    public static void setReleaseYearSelected(Context context, int startYear, int endYear, Title.Type type) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // Stored as start and end joined by a hyphen, e.g. 1990 and 2005 become "1990-2005".
        // getReleaseYearSelected returns this string as is, or "any" when unset.
        editor.putString("filter_release_year_selected_" + type, startYear + "-" + endYear);
        editor.apply();
        notifyFilterChanged(context, type);
    }

    public static void setRuntimeSelected(Context context, String key, Title.Type type) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("filter_runtime_selected_" + type, key);
        editor.apply();
        notifyFilterChanged(context, type);
    }

    public static void setOnboardingFinished(Context context, boolean finished) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("finished_onboarding", finished);
        editor.apply();
    }

    public static void setPushNotification(Context context, boolean enabled) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("push_notification", enabled);
        editor.apply();
    }

    public static void setLastSessionTime(Context context, long time) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong("last_session_time", time);
        editor.apply();
    }

    public static void setLastSubSelection(Context context, Title.Type type) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // Stored by enum name so getLastSubSelection can turn it back with valueOf.
        editor.putString("last_sub_selection", type.name());
        editor.apply();
    }

    public static void setPushNotificationToken(Context context, String token) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("push_notification_token", token);
        editor.apply();
    }

    public static void setUserCountry(Context context, Country country) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // Locale and display name go into one editor, so a single apply writes both.
        editor.putString("user_country", country.locale);
        editor.putString("user_country_name", country.name);
        editor.apply();
    }

    public static void setShowReportButton(Context context, String key, boolean show) {
        getPreferences(context)
                .edit()
                .putBoolean("show_report_button_" + key, show)
                .apply();
    }

    public static boolean shouldShowReportButton(Context context, String key) {
        // Defaults to true, so the button shows for any key that was never set.
        return getPreferences(context).getBoolean("show_report_button_" + key, true);
    }

    private static void notifyFilterChanged(Context context, Title.Type type) {
        // Rebuilds the whole filter from storage rather than patching the previous value, so
        // observers always receive all four current selections for this type.
        filterLiveData.setValue(buildRequestFilter(context, type));
    }

    public static void clearFilters(Context context, Title.Type type) {
        // Removing the four keys makes each getter fall back to its default. For example, genre
        // and years become "any", and rating becomes the first resource entry.
        getPreferences(context)
                .edit()
                .remove("filter_genres_selected_" + type)
                .remove("filter_imdb_rating_selected_" + type)
                .remove("filter_runtime_selected_" + type)
                .remove("filter_release_year_selected_" + type)
                .apply();
        notifyFilterChanged(context, type);
    }

    public static void clearLastSubSelection(Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.remove("last_sub_selection");
        editor.apply();
    }

    private static List<Genre> parseGenres(String jsonGenres) {
        // No stored JSON yields null, the same as a parse failure, so both look like genres not
        // yet loaded to getGenres.
        if (jsonGenres == null) {
            return null;
        }
        try {
            // The anonymous TypeToken subclass keeps the generic List<Genre> type, so Gson builds
            // Genre objects instead of plain maps.
            Type listType = new TypeToken<List<Genre>>() {
            }.getType();
            return new Gson().fromJson(jsonGenres, listType);
        } catch (JsonSyntaxException e) {
            Logger.logException(e);
            return null;
        }
    }

    public static List<Genre> getGenres(Context context, Title.Type type) {
        List<Genre> genres;
        // Only MOVIE and SERIES have stored lists; any other type gets null.
        if (type == Title.Type.MOVIE) {
            genres = loadMovieGenres(context);
        } else if (type == Title.Type.SERIES) {
            genres = loadSeriesGenres(context);
        } else {
            genres = null;
        }
        if (genres == null) {
            return null;
        }
        String selectedGenre = getSelectedGenre(context, type);
        // Each call parses a new list, so setting isSelected here changes nothing in storage. Only
        // genres whose key equals the selected key are marked; with nothing selected, that is only
        // a genre keyed "any".
        for (int i = 0; i < genres.size(); i++) {
            Genre genre = genres.get(i);
            genre.isSelected = genre.key.equals(selectedGenre);
        }
        return genres;
    }

    public static long getGenresLoadTime(Context context) {
        // -1 means genres were never saved.
        return getPreferences(context).getLong("filter_genres_load_time", -1);
    }

    private static List<Genre> loadMovieGenres(Context context) {
        String json = getPreferences(context).getString("filter_genres_movies", null);
        return parseGenres(json);
    }

    public static String getSelectedGenre(Context context, Title.Type type) {
        return getPreferences(context).getString("filter_genres_selected_" + type, "any");
    }

    private static List<Genre> loadSeriesGenres(Context context) {
        String json = getPreferences(context).getString("filter_genres_series", null);
        return parseGenres(json);
    }

    public static String getImdbRatingSelected(Context context, Title.Type type) {
        // The default is the first entry of the rating key array, read from resources on every
        // call.
        String[] imdbRatingKeys = context.getResources().getStringArray(R.array.filter_imdb_rating_keys);
        return getPreferences(context).getString("filter_imdb_rating_selected_" + type, imdbRatingKeys[0]);
    }

    public static LiveData<RequestFilter> getFilterLiveData() {
        return filterLiveData;
    }

    public static String getReleaseYearSelected(Context context, Title.Type type) {
        return getPreferences(context).getString("filter_release_year_selected_" + type, "any");
    }

    public static String getRuntimeSelected(Context context, Title.Type type) {
        // Runtime filtering applies to movies only; for every other type the result is "any",
        // whatever is stored.
        if (type == Title.Type.MOVIE) {
            String[] runtimeKeys = context.getResources().getStringArray(R.array.filter_runtime_keys);
            return getPreferences(context).getString("filter_runtime_selected_" + type, runtimeKeys[0]);
        } else {
            return "any";
        }
    }

    public static long getLastSessionTime(Context context) {
        // -1 means no session time was ever stored.
        return getPreferences(context).getLong("last_session_time", -1);
    }

    public static Title.Type getLastSubSelection(Context context) {
        String selection = getPreferences(context).getString("last_sub_selection", null);
        if (selection == null) {
            return null;
        }
        // valueOf throws IllegalArgumentException if the stored name matches no constant.
        return Title.Type.valueOf(selection);
    }

    public static String getPushNotificationToken(Context context) {
        return getPreferences(context).getString("push_notification_token", null);
    }

    public static RequestFilter buildRequestFilter(Context context, Title.Type type) {
        // Each value comes with its default filled in, so the filter is complete even right after
        // clearFilters. hasActiveFilter builds it the same way before asking isFilterActive.
        String selectedGenre = getSelectedGenre(context, type);
        String yearRange = getReleaseYearSelected(context, type);
        String runtime = getRuntimeSelected(context, type);
        String rating = getImdbRatingSelected(context, type);
        return new RequestFilter(selectedGenre, yearRange, runtime, rating);
    }

    public static String getUserCountry(Context context) {
        return getPreferences(context).getString("user_country", null);
    }

    public static String getUserCountryName(Context context) {
        return getPreferences(context).getString("user_country_name", null);
    }

    private static SharedPreferences getPreferences(Context context) {
        // All settings share this one file name. MODE_PRIVATE limits access to this app.
        return context.getSharedPreferences("eltefen.app", Context.MODE_PRIVATE);
    }

    public static boolean isOnboardingFinished(Context context) {
        return getPreferences(context).getBoolean("finished_onboarding", false);
    }

    public static boolean hasActiveFilter(Context context, Title.Type type) {
        return buildRequestFilter(context, type).isFilterActive();
    }

    public static Boolean isPushNotificationEnabled(Context context) {
        // Defaults to true; the primitive is boxed into Boolean on return.
        return getPreferences(context).getBoolean("push_notification", true);
    }

    private static String serializeGenres(List<Genre> genres) {
        return new Gson().toJson(genres);
    }

    public static void saveGenres(Context context, GenreResult genresResult) {
        // Movies, series and the load time are written by three separate apply calls, so they do
        // not form one atomic write. The timestamp records when this call ran, not when the data
        // was fetched.
        setMovieGenres(context, genresResult.movies);
        setSeriesGenres(context, genresResult.series);
        saveGenresLoadTime(context, System.currentTimeMillis());
    }

    private static void saveGenresLoadTime(Context context, long currentTimeMillis) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong("filter_genres_load_time", currentTimeMillis);
        editor.apply();
    }

    private static void setMovieGenres(Context context, List<Genre> genres) {
        String jsonString = serializeGenres(genres);
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("filter_genres_movies", jsonString);
        editor.apply();
    }
}
