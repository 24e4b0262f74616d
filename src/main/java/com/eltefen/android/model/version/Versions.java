package com.eltefen.android.model.version;

import l6.c_2;

/**
 * Wrapper for the version response, holding the Android entry.
 */
public class Versions {

    @c_2("android")
    public AndroidVersion android;
}
