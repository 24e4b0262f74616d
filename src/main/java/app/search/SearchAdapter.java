/*
 * Backs a RecyclerView of search results that mixes person rows and title rows, and uses DiffUtil
 * to update the list. Each item's view type is a layout resource ID: an item with a non-null title
 * is a title row, and any other item is a person row. onCreateViewHolder inflates the binding that
 * matches the view type. Person holders report clicks to the PersonClickListener, and title
 * holders are given the SearchScreen item listener.
 */
package app.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.eltefen.android.R;
import com.eltefen.android.model.Person;
import com.eltefen.android.model.SearchItem;
import com.eltefen.android.model.Title;
import com.squareup.picasso.Picasso;

import app.ui.binding.ListitemPersonBinding;
import app.ui.binding.ListitemTitleBinding;

import screens.SearchScreen;

public class SearchAdapter extends ListAdapter<SearchItem, RecyclerView.ViewHolder> {

    private final SearchScreen.ItemClickListener itemClickListener;
    private final PersonClickListener personClickListener;

    public SearchAdapter(SearchScreen.ItemClickListener itemClickListener, PersonClickListener personClickListener) {
        // When a new list is submitted, SearchItemDiffCallback matches items by id and compares
        // their contents with equals.
        super(new SearchItemDiffCallback());
        this.itemClickListener = itemClickListener;
        this.personClickListener = personClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Using a layout ID as the view type lets onCreateViewHolder and the grid decoration
        // compare directly against R.layout values.
        return getItem(position).getTitle() != null ? R.layout.listitem_title : R.layout.listitem_person;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchItem item = getItem(position);
        Person person = item.getPerson();
        Title title = item.getTitle();
        // Dispatch is on the holder's class, not on the item. A person holder gets the item's
        // person even when it is null, and then hides the row.
        if (holder instanceof PersonViewHolder) {
            ((PersonViewHolder) holder).bind(person);
        } else if (holder instanceof SearchScreen.TitleViewHolder && title != null) {
            ((SearchScreen.TitleViewHolder) holder).bind(title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than the person layout falls through to a title holder.
        if (viewType == R.layout.listitem_person) {
            ListitemPersonBinding binding = ListitemPersonBinding.inflate(inflater, parent, false);
            viewHolder = new PersonViewHolder(binding, personClickListener);
        } else {
            ListitemTitleBinding binding = ListitemTitleBinding.inflate(inflater, parent, false);
            viewHolder = new SearchScreen.TitleViewHolder(binding.getRoot(), itemClickListener);
        }
        return viewHolder;
    }

    public static class PersonViewHolder extends RecyclerView.ViewHolder {

        private final ListitemPersonBinding binding;
        private final PersonClickListener personClickListener;

        public PersonViewHolder(ListitemPersonBinding binding, PersonClickListener personClickListener) {
            super(binding.getRoot());
            this.binding = binding;
            this.personClickListener = personClickListener;
        }

        private void onItemClicked(Person person, View view) {
            personClickListener.onPersonClick(person);
        }

        public void bind(Person person) {
            if (person == null) {
                // INVISIBLE keeps the row's space in the layout, unlike GONE.
                binding.getRoot().setVisibility(View.INVISIBLE);
            } else {
                binding.getRoot().setVisibility(View.VISIBLE);
                binding.textViewName.setText(person.name);
                // Clips the image to the view's outline, so its shape follows whatever outline the
                // view defines.
                binding.imageViewIcon.setClipToOutline(true);
                // Without an image URL the bundled person drawable is shown, and a load still
                // pending from this row's previous person is cancelled.
                if (person.imageUrl == null) {
                    Picasso.get().cancelRequest(binding.imageViewIcon);
                    binding.imageViewIcon.setImageResource(R.drawable.person);
                } else {
                    // Loading into this ImageView replaces any earlier Picasso request for the
                    // same view.
                    Picasso.get().load(person.imageUrl).into(binding.imageViewIcon);
                }
                // The listener is set again on each bind, so a recycled row reports the person it
                // currently shows.
                itemView.setOnClickListener((v) -> onItemClicked(person, v));
            }
        }
    }
}
