/*
 * Wide-screen grid: the column count goes to SectionAdapter unchanged, and each title's header
 * date is its lastAvailableDay.
 */
package leavingdate;

import android.app.Activity;

import com.eltefen.android.model.Title;

import adapters.SectionAdapter;
import screens.SearchScreen;

/**
 * Leaving titles on wide screens, one section per last available day.
 */
public class LeavingDateWideAdapter extends SectionAdapter {
    public LeavingDateWideAdapter(Activity activity, int columns, SearchScreen.ItemClickListener listener) {
        super(activity, columns, listener);
    }

    @Override
    protected String headerDate(Title title) {
        return title.lastAvailableDay;
    }
}
