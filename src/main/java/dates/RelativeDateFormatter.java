/*
 * Measures against the current clock in whole days, because DAY_IN_MILLIS is the minimum
 * resolution passed in; the date must be non-null.
 */
package dates;

import android.text.format.DateUtils;

import java.util.Date;

/**
 * Formats a day relative to today, for example "in 3 days" or "5 days ago"; days further away
 * than a week are shown as a date.
 */
public class RelativeDateFormatter {
    public static String format(Date date) {
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                DateUtils.DAY_IN_MILLIS).toString();
    }
}
