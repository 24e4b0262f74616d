/*
 * Narrows TitleListAdapter to newly added titles by returning each title's addedDate as its header
 * date.
 */
package newlyaddedlist;

import android.app.Activity;

import com.eltefen.android.model.Title;

import adapters.TitleListAdapter;
import screens.SearchScreen;

/**
 * Newly added titles under a header for the day they were added.
 */
public class NewlyAddedAdapter extends TitleListAdapter {
    public NewlyAddedAdapter(Activity activity, SearchScreen.ItemClickListener listener) {
        super(activity, listener);
    }

    @Override
    protected String headerDate(Title title) {
        return title.addedDate;
    }
}
