package com.eltefen.android.model.version;

import l6.c_2;

public class AndroidVersion {

    /**
     * MainActivity shows an update dialog when its build number is below this value.
     */
    @c_2("lowest_version")
    public int lowestVersion;

    @c_2("google")
    public String google;
}
