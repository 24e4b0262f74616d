/*
 * Answers layout questions from resource values, so the qualifiers on those resources pick the
 * answer for the current configuration; only isTv reads the configuration's ui mode directly.
 */
package common;

import android.content.Context;
import android.content.res.Configuration;

import com.eltefen.android.R;

/**
 * Layout decisions taken from resources, so screen qualifiers (sw600dp, w900dp, television)
 * switch them.
 */
public class DeviceUtils {

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.is_tablet);
    }

    public static boolean isTv(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode;
        // The mask keeps only the type bits of uiMode, dropping the night-mode bits, before
        // comparing with the television type.
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isWideScreen(Context context) {
        return context.getResources().getBoolean(R.bool.is_wide_screen);
    }

    /** The filter opens as a side panel on tablets, which report through the filter LiveData. */
    public static boolean hasFilterPanel(Context context) {
        // Tied to isTablet, so changing the tablet resource also changes this answer.
        return isTablet(context);
    }

    /** Columns of the search result grid. */
    public static int getSpanCount(Context context) {
        return context.getResources().getInteger(R.integer.search_span_count);
    }

    /** Columns of the title grids and wide rows. */
    public static int getColumnCount(Context context) {
        return context.getResources().getInteger(R.integer.title_column_count);
    }
}
