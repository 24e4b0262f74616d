/*
 * Builds the runtime filter options from parallel key and label string arrays, flagging the one
 * equal to the stored runtime choice for the given title type. Within this package the simple name
 * Runtime means this class, not java.lang.Runtime.
 */
package com.eltefen.android.model.filter;

import android.content.Context;

import com.eltefen.android.R;
import com.eltefen.android.model.Title;

import java.util.ArrayList;
import java.util.List;

import app.util.AppPreferences;

public class Runtime {
    private final String key;
    private final String label;
    private boolean isSelected;

    /**
     * Private, so lists come only from getItems.
     */
    private Runtime(String key, String label, boolean isSelected) {
        this.key = key;
        this.label = label;
        this.isSelected = isSelected;
    }

    public static List<Runtime> getItems(Context context, Title.Type type) {
        String[] keys = context.getResources().getStringArray(R.array.filter_runtime_keys);
        String[] labels = context.getResources().getStringArray(R.array.filter_runtime);
        List<Runtime> result = new ArrayList<>(keys.length);
        // When the stored value is null or matches no key, no option is selected.
        String selection = AppPreferences.getRuntimeSelected(context, type);
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            // The labels array must be at least as long as keys, otherwise labels[i] throws. Index
            // i always equals the list size, so this appends.
            result.add(i, new Runtime(key, labels[i], key.equals(selection)));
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
