/*
 * A header Title plus the titles listed under it. Two shared sentinel sections wrap the loading
 * and ad placeholder titles with empty lists.
 */
package com.eltefen.android.model;

import java.util.ArrayList;
import java.util.Objects;

public class TitleSection {
    public static final TitleSection LOADING_TITLE_SECTION
            = new TitleSection(Title.LOADING_TITLE, new ArrayList<>());
    public static final TitleSection AD_TITLE_SECTION
            = new TitleSection(Title.AD_TITLE, new ArrayList<>());
    public Title title;
    public ArrayList<Title> titles;

    public TitleSection(Title title, ArrayList<Title> titles) {
        this.title = title;
        this.titles = titles;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TitleSection)) return false;
        TitleSection that = (TitleSection) o;
        // Compares the header and the whole list through Title.equals. A section equals a sentinel
        // only if its header matches the sentinel's title and its list is empty.
        return Objects.equals(title, that.title) && Objects.equals(titles, that.titles);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, titles);
    }
}
