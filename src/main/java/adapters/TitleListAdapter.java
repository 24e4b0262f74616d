/*
 * Flattens the loaded titles into a single row list: optional date-header titles, the titles
 * themselves and a trailing loading row, each with its own view type. Title rows are bound through
 * SearchScreen.TitleViewHolder and headers by setting their text; the loading row is left as
 * inflated.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.eltefen.android.R;
import com.eltefen.android.model.Title;

import java.util.ArrayList;
import java.util.List;

import screens.SearchScreen;

/**
 * One title per row, in a list or a grid. Subclasses that name a day for each title get a date
 * header before each day's titles.
 */
public class TitleListAdapter extends TitleAdapter<Title> {

    public TitleListAdapter(Activity activity, SearchScreen.ItemClickListener listener) {
        super(activity, listener, new DiffUtil.ItemCallback<Title>() {
            @Override
            public boolean areItemsTheSame(Title oldItem, Title newItem) {
                // Rows match on id and type. Date headers must also share an addedDate to count as
                // the same item.
                return oldItem.netflixId == newItem.netflixId && oldItem.type == newItem.type
                        && (oldItem.type != Title.Type.DATE_HEADER || oldItem.addedDate.equals(newItem.addedDate));
            }

            @Override
            public boolean areContentsTheSame(Title oldItem, Title newItem) {
                return oldItem.equals(newItem);
            }
        });
    }

    /** The day whose header the title goes under, or null for lists without headers. */
    protected String headerDate(Title title) {
        // Returning null means buildRows adds no headers at all.
        return null;
    }

    @Override
    protected List<Title> buildRows(List<Title> titles, boolean loadingRow) {
        List<Title> rows = new ArrayList<>();
        String lastDate = null;
        for (Title title : titles) {
            String date = headerDate(title);
            // A null day neither adds a header nor resets lastDate: days A, A, null, A give one
            // header before the first title and none after it.
            if (date != null && !date.equals(lastDate)) {
                rows.add(Title.createDateHeader(activity, date));
                lastDate = date;
            }
            rows.add(title);
        }
        if (loadingRow) rows.add(Title.LOADING_TITLE);
        return rows;
    }

    @Override
    public int getItemViewType(int position) {
        Title title = getItem(position);
        // The loading row is recognised by LOADING_ID before its type is looked at.
        if (title.netflixId == Title.LOADING_ID) return TYPE_LOADING;
        return title.type == Title.Type.DATE_HEADER ? TYPE_HEADER : TYPE_TITLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TITLE) {
            return new SearchScreen.TitleViewHolder(inflater.inflate(R.layout.listitem_title, parent, false), listener);
        }
        int layout = viewType == TYPE_HEADER ? R.layout.listitem_date_header : R.layout.listitem_loading;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Title title = getItem(position);
        // Header rows need the root of listitem_date_header to be a TextView, because itemView is
        // cast to one. Loading rows are not bound.
        if (holder instanceof SearchScreen.TitleViewHolder) {
            ((SearchScreen.TitleViewHolder) holder).bind(title);
        } else if (title.type == Title.Type.DATE_HEADER) {
            ((TextView) holder.itemView).setText(title.name);
        }
    }
}
