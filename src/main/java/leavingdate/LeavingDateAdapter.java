/*
 * Narrows TitleListAdapter to leaving titles by returning each title's lastAvailableDay as its
 * header date.
 */
package leavingdate;

import android.app.Activity;

import com.eltefen.android.model.Title;

import adapters.TitleListAdapter;
import screens.SearchScreen;

/**
 * Leaving titles under a header for their last available day.
 */
public class LeavingDateAdapter extends TitleListAdapter {
    public LeavingDateAdapter(Activity activity, SearchScreen.ItemClickListener listener) {
        super(activity, listener);
    }

    @Override
    protected String headerDate(Title title) {
        return title.lastAvailableDay;
    }
}
