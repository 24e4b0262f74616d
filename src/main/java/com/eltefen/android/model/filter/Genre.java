package com.eltefen.android.model.filter;

import l6.c_2;

public class Genre {
    @c_2("key")
    public String key;

    @c_2("label")
    public String label;

    /**
     * This has no key annotation, unlike key and label, so it is not filled from the response
     * data.
     */
    public boolean isSelected;
}
