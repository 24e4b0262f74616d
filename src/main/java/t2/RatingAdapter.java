/*
 * Spinner adapter over ImdbRating values. It uses the platform's simple spinner layouts and
 * replaces the default toString text with each rating's label, in the closed spinner and its
 * drop-down alike.
 */
package t2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eltefen.android.model.filter.ImdbRating;

import java.util.List;

/**
 * Spinner rows of the minimum IMDb rating filter, each showing its label.
 */
public class RatingAdapter extends ArrayAdapter<ImdbRating> {

    public RatingAdapter(Context context, List<ImdbRating> ratings) {
        super(context, android.R.layout.simple_spinner_item, ratings);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return showLabel(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return showLabel(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * Relies on both platform layouts having a TextView as their root; the text the superclass set
     * is overwritten with getLabel.
     */
    private View showLabel(View view, int position) {
        ((TextView) view).setText(getItem(position).getLabel());
        return view;
    }
}
