/*
 * Builds the IMDb-rating filter options from two parallel string-array resources. It marks the
 * option whose key matches the stored selection for the given title type. The selected flag stays
 * mutable so a list can move the selection after creation.
 */
package com.eltefen.android.model.filter;

import android.content.Context;

import com.eltefen.android.R;
import com.eltefen.android.model.Title;

import java.util.ArrayList;
import java.util.List;

import app.util.AppPreferences;

public class ImdbRating {
    private final String key;
    private final String label;
    private boolean isSelected;

    /**
     * Private, so instances come only from getItems.
     */
    private ImdbRating(String key, String label, boolean isSelected) {
        this.key = key;
        this.label = label;
        this.isSelected = isSelected;
    }

    public static List<ImdbRating> getItems(Context context, Title.Type type) {
        String[] keys = context.getResources().getStringArray(R.array.filter_imdb_rating_keys);
        String[] labels = context.getResources().getStringArray(R.array.filter_imdb_rating);
        List<ImdbRating> result = new ArrayList<>(keys.length);
        // A null or unmatched stored value leaves every option unselected, and
        // key.equals(selection) does not throw on null.
        String selection = AppPreferences.getImdbRatingSelected(context, type);
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            // labels must have at least as many entries as keys, or labels[i] throws. add(i, ...)
            // appends here, since i always equals the current size.
            result.add(i, new ImdbRating(key, labels[i], key.equals(selection)));
        }
        return result;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
