/*
 * Wide-screen grid: the column count goes to SectionAdapter unchanged, and each title's header
 * date is its addedDate.
 */
package newlyaddedlist;

import android.app.Activity;

import com.eltefen.android.model.Title;

import adapters.SectionAdapter;
import screens.SearchScreen;

/**
 * Newly added titles on wide screens, one section per day added.
 */
public class NewlyAddedWideAdapter extends SectionAdapter {
    public NewlyAddedWideAdapter(Activity activity, int columns, SearchScreen.ItemClickListener listener) {
        super(activity, columns, listener);
    }

    @Override
    protected String headerDate(Title title) {
        return title.addedDate;
    }
}
