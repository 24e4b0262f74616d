/*
 * Holds the click listener interface and the view holder for a title row. TitleViewHolder binds
 * the row layout once in its constructor, then in bind fills it from a Title: poster through
 * Picasso, year with runtime or season count, IMDb rating, leaving date and availability. Each
 * part without data is hidden. Clicks reach the listener with the whole row view.
 */
package screens;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.eltefen.android.R;
import com.eltefen.android.model.AvailabilityType;
import com.eltefen.android.model.Title;
import com.squareup.picasso.Picasso;

import app.ui.binding.ListitemTitleBinding;
import format.DurationFormatter;
import format.SeasonsFormatter;

/**
 * The title rows shared by search and the title lists.
 */
public class SearchScreen {

    public interface ItemClickListener {
        void onTitleClicked(Title title, View view);
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        private final ListitemTitleBinding binding;
        private final ItemClickListener listener;

        public TitleViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            this.binding = ListitemTitleBinding.bind(itemView);
            this.listener = listener;
        }

        public void bind(Title title) {
            Context context = itemView.getContext();
            binding.titleHeader.setText(title.name);
            // Clips the poster to the view's outline, so a rounded background shape also rounds
            // the image.
            binding.titlePoster.setClipToOutline(true);
            // Picasso cancels any earlier load into the same ImageView, so a recycled row never
            // shows the previous title's poster.
            Picasso.get().load(title.posterUrl).into(binding.titlePoster);

            String time = "";
            // Movies show runtime and series show seasons; a zero value, or any other type, leaves
            // time empty, which hides the divider between year and time.
            if (title.type == Title.Type.MOVIE && title.runtimeMinutes != 0) {
                time = DurationFormatter.format(title.runtimeMinutes, context);
            } else if (title.type == Title.Type.SERIES && title.getSeasonsCount() != 0) {
                time = SeasonsFormatter.format(title.getSeasonsCount(), context);
            }
            binding.titleYear.setText(title.releaseYear);
            binding.titleTime.setText(time);
            binding.titleYearTimeDivider.setVisibility(time.isEmpty() ? View.GONE : View.VISIBLE);

            boolean rated = title.imdbRating != null && !title.imdbRating.isEmpty();
            binding.titleImdbContainer.setVisibility(rated ? View.VISIBLE : View.GONE);
            // Set even when hidden, so a recycled row never keeps the previous title's rating.
            binding.titleImdbRating.setText(title.imdbRating);

            boolean leaving = title.lastAvailableDay != null;
            binding.wrapperLeaving.setVisibility(leaving ? View.VISIBLE : View.GONE);
            // Cleared to an empty string when the title is not leaving, for the same recycling
            // reason.
            binding.textViewLeavingValue.setText(leaving ? Title.formatDate(context, title.lastAvailableDay) : "");

            bindAvailability(title, context);
            // The listener gets itemView, the whole row, which callers can use as the view the
            // navigation starts from.
            itemView.setOnClickListener(v -> listener.onTitleClicked(title, itemView));
        }

        private void bindAvailability(Title title, Context context) {
            boolean known = title.availability != null;
            int visibility = known ? View.VISIBLE : View.GONE;
            binding.dividerAvailability.setVisibility(visibility);
            binding.imageViewIndicator.setVisibility(visibility);
            binding.textViewAvailability.setVisibility(visibility);
            if (!known) return;
            AvailabilityType type = AvailabilityType.checkAvailability(title.availability, context);
            // Any type other than AVAILABLE or VPN_ONLY falls through to the not-available text
            // and the grey colour.
            int text = type == AvailabilityType.AVAILABLE ? R.string.availability_available
                    : type == AvailabilityType.VPN_ONLY ? R.string.availability_vpn_only : R.string.availability_not_available;
            int color = type == AvailabilityType.AVAILABLE ? R.color.green_eltefen
                    : type == AvailabilityType.VPN_ONLY ? R.color.orange_vpn : R.color.grey_text;
            binding.textViewAvailability.setText(text);
            // Resolved against the row's context, so theme-dependent colours follow that context.
            binding.imageViewIndicator.setColorFilter(ContextCompat.getColor(context, color));
        }
    }
}
