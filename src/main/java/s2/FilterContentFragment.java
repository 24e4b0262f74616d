/*
 * Builds the filter panel for one title type from the selections saved in AppPreferences, and
 * writes each user change straight back to AppPreferences. The panel has genre chips, runtime
 * chips (movies only), a rating spinner and a release-year range slider. onViewCreated parses the
 * "type" argument into titleType before populateViews runs, so every later preference call depends
 * on it. While resumed, the reset button's visibility follows the shared filter LiveData, and each
 * populateViews call also sets it once from a freshly built filter. Closing dismisses the hosting
 * dialog on tablets or triggers back navigation on phones.
 */
package s2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import com.eltefen.android.R;
import com.eltefen.android.model.Title;
import com.eltefen.android.model.filter.Genre;
import com.eltefen.android.model.filter.ImdbRating;
import com.eltefen.android.model.filter.RequestFilter;
import com.eltefen.android.model.filter.Runtime;
import com.eltefen.android.ui.core.widget.EltefenSpinner;
import com.google.android.material.slider.RangeSlider;

import app.util.AppPreferences;

import app.ui.binding.FragmentFilterBinding;

import common.BaseBindingFragment;
import common.DeviceUtils;

import t2.RatingAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FilterContentFragment
        extends BaseBindingFragment<FragmentFilterBinding> {
    /**
     * Set in onViewCreated and passed to every AppPreferences read and write, so each call is
     * scoped to the type this panel was opened for.
     */
    private Title.Type titleType;

    /**
     * The string must be a Title.Type constant name, because onViewCreated parses it with valueOf,
     * which throws IllegalArgumentException for any other value.
     */
    public static FilterContentFragment newInstance(String type) {
        Bundle b = new Bundle();
        b.putString("type", type);
        FilterContentFragment filterContentFragment = new FilterContentFragment();
        filterContentFragment.setArguments(b);
        return filterContentFragment;
    }

    @Nullable
    @Override
    protected FragmentFilterBinding createBinding(@NonNull LayoutInflater inflater) {
        return FragmentFilterBinding.inflate(inflater);
    }

    @Override
    protected void onDestroyBinding(FragmentFilterBinding binding) {
        super.onDestroyBinding(binding);

        // Detaches the rating adapter from the spinner when the binding is torn down, so the
        // adapter no longer stays attached to that view.
        binding.spinner.setAdapter(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume; the observer is one final instance, so this removes exactly what
        // onResume registered.
        AppPreferences.getFilterLiveData().removeObserver(filterObserver);
    }


    @Override
    public void onResume() {
        super.onResume();
        // LiveData delivers its latest value, if it holds one, when an observer becomes active, so
        // the reset button is refreshed on every resume.
        AppPreferences.getFilterLiveData().observe(getViewLifecycleOwner(), filterObserver);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String type = requireArguments().getString("type");
        if (type == null) {
            throw new IllegalArgumentException("type cannot be null, please put it to the arguments");
        }

        // valueOf is case-sensitive and throws for names not in Title.Type.
        this.titleType = Title.Type.valueOf(type);

        FragmentFilterBinding binding = requireBinding();
        bindClickListeners(binding);
        // bindClickListeners and populateViews both need titleType, so they run only after it is
        // assigned above.
        populateViews(binding);
    }

    /**
     * Kept as a field rather than a fresh method reference so that add and remove receive the same
     * object.
     */
    private final Observer<RequestFilter> filterObserver = this::updateFilterState;

    private void updateFilterState(RequestFilter filter) {
        withBinding(binding -> updateFilterIndicator(filter, binding));
    }

    private void dismissFilter() {
        // On tablets this fragment is the child of FilterDialogFragment, so the parent dialog is
        // dismissed. On phones the activity's back handling closes it. dismissAllowingStateLoss
        // avoids the IllegalStateException a plain dismiss raises after state has been saved.
        if (DeviceUtils.isTablet(requireContext())) {
            // we are in the FilterDialogFragment
            DialogFragment filterDlgFragment = (DialogFragment) getParentFragment();
            if (filterDlgFragment != null) {
                filterDlgFragment.dismissAllowingStateLoss();
            }
        } else {
            ComponentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    private void bindClickListeners(FragmentFilterBinding binding) {
        binding.buttonClose.setOnClickListener(this::onCloseClick);
        binding.buttonReset.setOnClickListener((v) -> onResetClick(binding, v));
    }

    private void populateViews(FragmentFilterBinding binding) {
        Context context = requireContext();
        // The filter built from stored preferences updates the reset button at once, without
        // waiting for a LiveData emission. After a reset, this re-reads the cleared values.
        RequestFilter requestFilter = AppPreferences.buildRequestFilter(context, titleType);

        updateFilterState(requestFilter);

        List<Genre> genres = AppPreferences.getGenres(context, titleType);
        // A null genre list skips rendering, so any genre chips already present stay on screen.
        if (genres != null) {
            renderGenres(genres, binding);
        }

        // The runtime section defaults to GONE, and only MOVIE makes its label, chips and divider
        // visible.
        int visibility = View.GONE;
        if (titleType == Title.Type.MOVIE) {
            List<Runtime> runtimes = Runtime.getItems(context, titleType);
            renderRuntimes(runtimes, binding);

            // shows runtime filter
            visibility = View.VISIBLE;
        }

        binding.textViewMovieRuntime.setVisibility(visibility);
        binding.flowMovieRuntime.setVisibility(visibility);
        binding.dividerMovieRuntime.setVisibility(visibility);

        // Setup imdb rating spinner
        List<ImdbRating> ratings = ImdbRating.getItems(context, titleType);
        setupRatingSpinner(ratings, binding);

        // Setup year slider
        String currentYearRange = AppPreferences.getReleaseYearSelected(context, titleType);
        setupYearSlider(currentYearRange, binding);
    }

    private void onCloseClick(View v) {
        dismissFilter();
    }

    private void onResetClick(FragmentFilterBinding binding, View view) {
        // Clears this type's stored filters, then rebuilds every control from the defaults that
        // are now stored.
        AppPreferences.clearFilters(requireContext(), titleType);
        populateViews(binding);
    }


    /**
     * Replaces the chip set rather than updating it. The views the flow referenced are removed
     * from content, then one TextView is inflated per genre, using the selected layout when
     * isSelected is true. Each gets a generated id and is added to content, and the ids are
     * registered with the flow in list order. Each click calls this again.
     */
    private void renderGenres(List<Genre> genres, FragmentFilterBinding binding) {
        int[] referencedIds = binding.flowGenres.getReferencedIds();
        ViewGroup container = binding.content;

        if (referencedIds.length > 0) {
            // The flow is emptied before its views are removed, so it never references ids that
            // are missing from the container.
            binding.flowGenres.setReferencedIds(new int[]{});
            for (int i : referencedIds) {
                View view = container.findViewById(i);
                container.removeView(view);
            }
        }

        final int count = genres.size();
        int[] ids = new int[count];
        LayoutInflater inflater = LayoutInflater.from(binding.content.getContext());
        for (int i = 0; i < count; i++) {
            // The flow tracks chips by id, so each newly inflated view needs its own
            // runtime-generated id.
            int id = View.generateViewId();
            Genre genre = genres.get(i);
            int layoutId = genre.isSelected ? R.layout.listitem_filter_selected : R.layout.listitem_filter;

            // The item is inflated without a parent, so the root layout params in its XML are
            // ignored and addView falls back to the container's default params.
            TextView view = (TextView) inflater.inflate(layoutId, null, false);
            view.setId(id);
            view.setText(genre.label);
            view.setOnClickListener((v) -> onGenreClick(genres, genre, binding, v));
            binding.content.addView(view);

            ids[i] = id;
        }

        binding.flowGenres.setReferencedIds(ids);
    }

    /**
     * Keeps a single selection: clears every genre's flag, marks the clicked one, stores its key
     * and re-renders. For example, with A selected, clicking B leaves A false and B true, and B is
     * redrawn with the selected layout.
     */
    private void onGenreClick(List<Genre> genres, Genre genre, FragmentFilterBinding binding, View v) {
        for (Genre it : genres) {
            it.isSelected = false;
        }

        genre.isSelected = true;
        AppPreferences.setSelectedGenre(requireContext(), genre.key, titleType);
        renderGenres(genres, binding);
    }

    private void setupRatingSpinner(List<ImdbRating> ratings, FragmentFilterBinding binding) {
        final RatingAdapter adapter = new RatingAdapter(binding.spinner.getContext(), ratings);
        binding.spinner.setAdapter(adapter);
        // Swaps the arrow icon between collapse and expand as the dropdown opens and closes.
        binding.spinner.setListener(new EltefenSpinner.SpinnerListener() {
            @Override
            public void onSpinnerOpened(Spinner spin) {
                binding.spinnerArrow.setImageResource(R.drawable.ic_collapse);
            }

            @Override
            public void onSpinnerClosed(Spinner spin) {
                binding.spinnerArrow.setImageResource(R.drawable.ic_expand);
            }
        });

        // Set the current imdb min selected
        binding.spinner.post(() -> selectCurrentRating(ratings, binding));

        binding.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int index, long id) {
                execute(() -> selectRating(ratings, adapter, index));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            // The clicked item is read from the adapter, so index is an adapter position. Every
            // other flag is cleared first, so only one rating stays selected before its key is
            // stored.
            private void selectRating(List<ImdbRating> ratings, RatingAdapter adapter, int index) {
                for (ImdbRating it : ratings) {
                    it.setSelected(false);
                }

                ImdbRating imdbRating = adapter.getItem(index);
                imdbRating.setSelected(true);
                AppPreferences.setImdbRatingSelected(requireContext(), imdbRating.getKey(), titleType);
            }
        });
    }

    /**
     * The last selected rating wins, and the index defaults to 0 when none is selected; flags
     * [false, true, true] give 2. Passing false to setSelection moves the selection without
     * animation.
     */
    private static void selectCurrentRating(List<ImdbRating> ratings, FragmentFilterBinding binding) {
        int indexToSelect = 0;
        for (int i = 0; i < ratings.size(); i++) {
            if (ratings.get(i).isSelected()) {
                indexToSelect = i;
            }
        }

        binding.spinner.setSelection(indexToSelect, false);
    }

    /**
     * The slider spans 1910 up to the current year on the device clock. "any" puts the thumbs at
     * both ends. Otherwise "1990-2005" splits into "1990" and "2005", and the thumbs go to 1990f
     * and 2005f.
     */
    private void setupYearSlider(String currentYearRange, FragmentFilterBinding binding) {
        binding.slider.setValueFrom(1910f);

        final float toYear = Calendar.getInstance().get(Calendar.YEAR);
        binding.slider.setValueTo(toYear);

        // Until the first drag, the label shows the stored string as it is, for example "any".
        binding.textViewYear.setText(getString(R.string.format_release_year, currentYearRange));

        if (currentYearRange.equals("any")) {
            binding.slider.setValues(1910f, toYear);
        } else {
            // parse the label to set the slider range
            final String[] yearsString = currentYearRange.split("-");
            final int yearFrom = Integer.parseInt(yearsString[0]);
            final int yearTo = Integer.parseInt(yearsString[1]);

            final List<Float> values = new ArrayList<>();
            values.add(yearFrom * 1.0f);
            values.add(yearTo * 1.0f);
            binding.slider.setValues(values);
        }

        // The label follows every value change, but preferences are written only in stopTracking,
        // once the touch is released.
        binding.slider.addOnChangeListener((slider, value, fromUser) -> onReleaseYearChanged(binding, slider, value, fromUser));
        binding.slider.addOnSliderTouchListener(new RangeSlider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(RangeSlider object) {
                startTracking(object);
            }

            @Override
            public void onStopTrackingTouch(RangeSlider object) {
                stopTracking(object);
            }

            public void startTracking(RangeSlider target) {
            }

            public void stopTracking(RangeSlider target) {
                List<Float> values = target.getValues();
                // Thumb values are floats, so they are rounded before storing; 1999.6 becomes
                // 2000. Index 0 is the lower year and index 1 the upper.
                int yearFrom = Math.round(values.get(0));
                int yearTo = Math.round(values.get(1));
                AppPreferences.setReleaseYearSelected(target.getContext(), yearFrom, yearTo, titleType);
            }
        });
    }

    /**
     * Builds the label from both thumbs, because value is only the thumb that moved; thumbs at
     * 1980.0 and 2010.0 give "1980-2010".
     */
    private void onReleaseYearChanged(FragmentFilterBinding binding, RangeSlider slider, float value, boolean fromUser) {
        List<Float> values = slider.getValues();
        int yearFrom = Math.round(values.get(0));
        int yearTo = Math.round(values.get(1));
        String label = yearFrom + "-" + yearTo;
        binding.textViewYear.setText(getString(R.string.format_release_year, label));
    }

    private static void updateFilterIndicator(RequestFilter filter, FragmentFilterBinding binding) {
        // INVISIBLE rather than GONE keeps the button's space, so the header layout does not
        // shift.
        binding.buttonReset.setVisibility(filter.isFilterActive() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Works the same way as renderGenres, but on flowMovieRuntime and the runtime list: old chips
     * are removed, then one is inflated per runtime with a fresh id.
     */
    private void renderRuntimes(List<Runtime> runtimes, FragmentFilterBinding binding) {
        int[] referencedIds = binding.flowMovieRuntime.getReferencedIds();
        ViewGroup container = binding.content;

        if (referencedIds.length > 0) {
            binding.flowMovieRuntime.setReferencedIds(new int[]{});

            for (int i : referencedIds) {
                View view = container.findViewById(i);
                container.removeView(view);
            }
        }

        final int count = runtimes.size();
        int[] ids = new int[count];
        LayoutInflater inflater = LayoutInflater.from(binding.content.getContext());
        for (int i = 0; i < count; i++) {
            int id = View.generateViewId();
            Runtime runtime = runtimes.get(i);
            int layoutId = runtime.isSelected() ? R.layout.listitem_filter_selected : R.layout.listitem_filter;

            TextView view = (TextView) inflater.inflate(layoutId, null, false);
            view.setId(id);
            view.setText(runtime.getLabel());
            view.setOnClickListener((v) -> onRuntimeClick(runtimes, runtime, binding, v));
            binding.content.addView(view);

            ids[i] = id;
        }

        binding.flowMovieRuntime.setReferencedIds(ids);
    }

    /**
     * Same single-selection rule as genres: clear every flag, mark the clicked runtime, store its
     * key and redraw the chips.
     */
    private void onRuntimeClick(List<Runtime> runtimes, Runtime runtime, FragmentFilterBinding binding, View view) {
        for (Runtime it : runtimes) {
            it.setSelected(false);
        }

        runtime.setSelected(true);
        AppPreferences.setRuntimeSelected(requireContext(), runtime.getKey(), titleType);

        renderRuntimes(runtimes, binding);
    }
}
