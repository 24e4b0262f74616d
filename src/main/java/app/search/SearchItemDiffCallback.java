/*
 * Tells DiffUtil whether two search items are the same entry, by comparing ids, and whether an
 * entry's content changed, by comparing with equals.
 */
package app.search;

import androidx.recyclerview.widget.DiffUtil;

import com.eltefen.android.model.SearchItem;

/*package*/ class SearchItemDiffCallback extends DiffUtil.ItemCallback<SearchItem> {

    @Override
    public boolean areContentsTheSame(SearchItem oldItem, SearchItem newItem) {
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areItemsTheSame(SearchItem oldItem, SearchItem newItem) {
        return oldItem.getId().equals(newItem.getId());
    }
}
