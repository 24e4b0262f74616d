/*
 * Groups a flat list of titles into one row per day. buildRows cuts the list into sections, each
 * headed by a date-header title, and onBindViewHolder fills a GridLayout with one cell per title,
 * binding each through a SearchScreen.TitleViewHolder. Subclasses pick the day through headerDate.
 * The loading row is the shared LOADING_TITLE_SECTION object and is told apart by identity.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.eltefen.android.R;
import com.eltefen.android.model.Title;
import com.eltefen.android.model.TitleSection;

import java.util.ArrayList;
import java.util.List;

import screens.SearchScreen;

/**
 * Wide screens: one row per day, holding that day's header and its titles in a grid of the given
 * number of columns.
 */
public abstract class SectionAdapter extends TitleAdapter<TitleSection> {
    /**
     * Number of grid columns that every section row is laid out with.
     */
    private final int columns;

    protected SectionAdapter(Activity activity, int columns, SearchScreen.ItemClickListener listener) {
        super(activity, listener, new DiffUtil.ItemCallback<TitleSection>() {
            @Override
            public boolean areItemsTheSame(TitleSection oldItem, TitleSection newItem) {
                // Two sections are the same item when their header titles share an id and an
                // addedDate. String.valueOf lets two null dates match as "null" instead of
                // throwing.
                return oldItem.title.netflixId == newItem.title.netflixId
                        && String.valueOf(oldItem.title.addedDate).equals(String.valueOf(newItem.title.addedDate));
            }

            @Override
            public boolean areContentsTheSame(TitleSection oldItem, TitleSection newItem) {
                return oldItem.equals(newItem);
            }
        });
        this.columns = columns;
    }

    /** The day whose section the title goes into. */
    protected abstract String headerDate(Title title);

    @Override
    protected List<TitleSection> buildRows(List<Title> titles, boolean loadingRow) {
        List<TitleSection> rows = new ArrayList<>();
        TitleSection section = null;
        for (Title title : titles) {
            String date = headerDate(title);
            // A new section opens whenever the day differs from the current header's addedDate, so
            // titles of one day must be adjacent: days A, A, B, A give three sections, A, B and
            // then A again.
            if (section == null || !section.title.addedDate.equals(date)) {
                section = new TitleSection(Title.createDateHeader(activity, date), new ArrayList<>());
                rows.add(section);
            }
            section.titles.add(title);
        }
        if (loadingRow) rows.add(TitleSection.LOADING_TITLE_SECTION);
        return rows;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row other than the loading sentinel is a whole section and is reported as
        // TYPE_HEADER.
        return getItem(position) == TitleSection.LOADING_TITLE_SECTION ? TYPE_LOADING : TYPE_HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.listitem_section : R.layout.listitem_loading;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TitleSection section = getItem(position);
        if (section == TitleSection.LOADING_TITLE_SECTION) return;
        ((TextView) holder.itemView.findViewById(R.id.text_view_section_date)).setText(section.title.name);
        GridLayout grid = holder.itemView.findViewById(R.id.grid_section_titles);
        // Holders are reused, so the cells of the section bound before are cleared first.
        grid.removeAllViews();
        grid.setColumnCount(columns);
        LayoutInflater inflater = LayoutInflater.from(grid.getContext());
        for (Title title : section.titles) {
            View cell = inflater.inflate(R.layout.listitem_title, grid, false);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            // A width of 0 combined with a column weight of 1 makes the cells share the row width
            // equally across the columns.
            params.width = 0;
            grid.addView(cell, params);
            new SearchScreen.TitleViewHolder(cell, listener).bind(title);
        }
    }
}
