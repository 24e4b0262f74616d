/*
 * Sort orders for a listing: by date or by rating.
 */
package com.eltefen.android.model;

public enum LeavingSortingType {
    DATE, RATING;
}
