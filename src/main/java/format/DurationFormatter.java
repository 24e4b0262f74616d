/*
 * Splits minutes into hours and remaining minutes by integer division; 0 through 59 use the
 * minutes-only string.
 */
package format;

import android.content.Context;

import com.eltefen.android.R;

/**
 * Formats a runtime in minutes, for example 45 as "45m" and 105 as "1h 45m".
 */
public class DurationFormatter {
    public static String format(int minutes, Context context) {
        if (minutes < 60) {
            return context.getString(R.string.format_duration_minutes, minutes);
        }
        // For 130: 130 / 60 is 2 and 130 % 60 is 10.
        return context.getString(R.string.format_duration_hours_minutes, minutes / 60, minutes % 60);
    }
}
