/*
 * The count is passed twice: once to pick the plural form, and once as the format argument.
 */
package format;

import android.content.Context;

import com.eltefen.android.R;

/**
 * Formats a season count, for example "1 season" or "3 seasons".
 */
public class SeasonsFormatter {
    public static String format(int seasons, Context context) {
        return context.getResources().getQuantityString(R.plurals.plurals_seasons, seasons, seasons);
    }
}
