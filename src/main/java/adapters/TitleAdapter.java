/*
 * Keeps every title loaded so far in one list and rebuilds all rows from it on each setItems,
 * leaving ListAdapter's diff to work out what changed on screen. Subclasses only turn that list
 * into rows through buildRows. endReached and loadingEnabled are read at that moment, so a change
 * to either shows up on the next setItems.
 */
package adapters;

import android.app.Activity;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.eltefen.android.model.Title;

import java.util.ArrayList;
import java.util.List;

import app.error.AppException;
import callback.ErrorCallback;
import screens.SearchScreen;

/**
 * Base of the paged title lists: it keeps the titles loaded so far and shows them as rows of type
 * R, with a loading row after them until the list's end is reached.
 */
public abstract class TitleAdapter<R> extends ListAdapter<R, RecyclerView.ViewHolder> {
    /**
     * View type of a plain title row.
     */
    public static final int TYPE_TITLE = 0;
    /** Full-width rows in EltefenGridLayoutManager: the loading row and date headers. */
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_HEADER = 3;

    /** True once the server answered an empty page. */
    public boolean endReached;
    /** While true, and the end is not reached, a loading row follows the titles. */
    public boolean loadingEnabled = true;

    protected final Activity activity;
    protected final SearchScreen.ItemClickListener listener;
    private final List<Title> titles = new ArrayList<>();

    protected TitleAdapter(Activity activity, SearchScreen.ItemClickListener listener, DiffUtil.ItemCallback<R> diffCallback) {
        super(diffCallback);
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Adds a page of titles, or replaces all titles with it, and shows the rows; onDone runs once
     * they are shown. A page that cannot be shown goes to onError.
     */
    public void setItems(List<Title> list, boolean replace, Runnable onDone, ErrorCallback onError) {
        List<R> rows;
        try {
            if (replace) titles.clear();
            titles.addAll(list);
            // The whole list, not just the new page, goes to buildRows, so headers and sections
            // stay consistent across page boundaries.
            rows = buildRows(titles, loadingEnabled && !endReached);
        } catch (RuntimeException e) {
            if (onError != null) onError.onError(new AppException(e));
            return;
        }
        // submitList diffs the rows off the main thread and runs onDone once the new list is
        // committed.
        submitList(rows, onDone);
    }

    protected abstract List<R> buildRows(List<Title> titles, boolean loadingRow);
}
