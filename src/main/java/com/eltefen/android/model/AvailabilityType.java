/*
 * Classifies a title's availability list against the user's country stored in preferences.
 */
package com.eltefen.android.model;

import android.content.Context;

import app.util.AppPreferences;

import java.util.List;

public enum AvailabilityType {
    AVAILABLE, VPN_ONLY, NOT_AVAILABLE;

    public static AvailabilityType checkAvailability(List<Availability> availabilityList, Context context) {
        // An empty list gives NOT_AVAILABLE. A non-empty list with no case-insensitive locale
        // match gives VPN_ONLY: for example, locales "us" and "gb" with country "DE" give
        // VPN_ONLY.
        if (availabilityList.isEmpty()) return NOT_AVAILABLE;
        String userCountry = AppPreferences.getUserCountry(context);
        for (Availability availability : availabilityList) {
            if (availability.locale.equalsIgnoreCase(userCountry)) return AVAILABLE;
        }
        return VPN_ONLY;
    }
}
