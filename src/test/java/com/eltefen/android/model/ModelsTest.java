/*
 * Tests model helpers that read app preferences and resources, with TestApp started before each
 * case. It covers date labels relative to today and Gson parsing of availability. It also covers
 * season counts that fall back to zero, SearchItem ids and equality, availability against the
 * stored user country, filter option lists that mark the stored choice, and when a RequestFilter
 * counts as active.
 */
package com.eltefen.android.model;

import static org.junit.Assert.*;

import android.content.Context;

import com.eltefen.android.model.filter.ImdbRating;
import com.eltefen.android.model.filter.RequestFilter;
import com.eltefen.android.model.filter.Runtime;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.eltefen.android.TestApp;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import api.DateFormats;
import app.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startApp() {
        TestApp.start();
    }

    /**
     * Formats today plus offset days with DateFormats.DATE_FORMAT, the format Title.formatDate
     * accepts, so the relative labels hold on any test date.
     */
    private static String day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, offset);
        return DateFormats.DATE_FORMAT.format(cal.getTime());
    }

    @Test
    public void formatDateNamesNearDaysFormatsOthersAndKeepsUnparsableText() {
        assertEquals("Today", Title.formatDate(context, day(0)));
        assertEquals("Tomorrow", Title.formatDate(context, day(1)));
        assertEquals("Yesterday", Title.formatDate(context, day(-1)));
        // Three days ahead is labelled "In 3 days" instead of a date. Text that fails to parse,
        // such as "next week", comes back unchanged.
        assertEquals("In 3 days", Title.formatDate(context, day(3)));
        assertEquals("next week", Title.formatDate(context, "next week"));

        // A date header keeps the raw date in addedDate and uses the formatted label, here
        // "Today", as its name.
        Title header = Title.createDateHeader(context, day(0));
        assertEquals(Title.Type.DATE_HEADER, header.type);
        assertEquals(day(0), header.addedDate);
        assertEquals("Today", header.name);
    }

    @Test
    public void theFlagImageIsReadAndSeasonsThatAreNoNumberCountZero() {
        // A plain new Gson() applies no naming policy, so the field itself must declare the
        // mapping from flag_image to flagImage.
        Title title = new Gson().fromJson("{\"availability\":[{\"flag_image\":\"f\"}]}", Title.class);
        assertEquals("f", title.availability.get(0).flagImage);

        // seasonsCount holds text. A value that is not a bare number gives 0, and so does null,
        // instead of throwing.
        title.seasonsCount = "3 seasons";
        assertEquals(0, title.getSeasonsCount());
        title.seasonsCount = null;
        assertEquals(0, title.getSeasonsCount());
    }

    @Test
    public void searchItemIdPrefersThePersonThenTheTitle() {
        Person person = new Person();
        person.name = "Ada";
        Title title = new Title();
        title.netflixId = 123;
        // A person's name wins over the title. Without a person, the netflixId becomes the text
        // "123", and with neither the id is "unknown".
        assertEquals("Ada", new SearchItem(person, title).getId());
        assertEquals("123", new SearchItem(null, title).getId());
        assertEquals("unknown", new SearchItem(null, null).getId());

        Person same = new Person();
        same.name = "Ada";
        // Equality does not need the same Person object: two people named Ada compare equal.
        assertEquals(new SearchItem(person, null), new SearchItem(same, null));
    }

    @Test
    public void availabilityComparesTheUserCountry() {
        // With US stored as the user's country, the lowercase locale "us" still counts as a match,
        // so the comparison ignores case.
        AppPreferences.setUserCountry(context, TestApp.country("US", "United States"));
        Availability us = new Availability();
        us.locale = "us";
        Availability de = new Availability();
        de.locale = "DE";

        // An empty list gives NOT_AVAILABLE. A list holding the user's locale anywhere gives
        // AVAILABLE. A list holding only other countries gives VPN_ONLY.
        assertEquals(AvailabilityType.NOT_AVAILABLE, AvailabilityType.checkAvailability(Collections.emptyList(), context));
        assertEquals(AvailabilityType.AVAILABLE, AvailabilityType.checkAvailability(Arrays.asList(de, us), context));
        assertEquals(AvailabilityType.VPN_ONLY, AvailabilityType.checkAvailability(Collections.singletonList(de), context));
    }

    @Test
    public void filterItemsPairKeysWithLabelsAndMarkTheStoredChoice() {
        // Rating 7 for movies is the third of four options; the first is key "0", labelled "Any
        // rating". Series have nothing stored, so their first option is the one selected.
        AppPreferences.setImdbRatingSelected(context, "7", Title.Type.MOVIE);
        List<ImdbRating> ratings = ImdbRating.getItems(context, Title.Type.MOVIE);
        assertEquals(4, ratings.size());
        assertEquals("0", ratings.get(0).getKey());
        assertEquals("Any rating", ratings.get(0).getLabel());
        assertTrue(ratings.get(2).isSelected());
        assertFalse(ratings.get(0).isSelected());
        assertTrue(ImdbRating.getItems(context, Title.Type.SERIES).get(0).isSelected());

        // "long" is the fourth runtime option, labelled "Over 120 min". Series again fall back to
        // their first option.
        AppPreferences.setRuntimeSelected(context, "long", Title.Type.MOVIE);
        List<Runtime> runtimes = Runtime.getItems(context, Title.Type.MOVIE);
        assertEquals("Over 120 min", runtimes.get(3).getLabel());
        assertTrue(runtimes.get(3).isSelected());
        assertTrue(Runtime.getItems(context, Title.Type.SERIES).get(0).isSelected());
    }

    @Test
    public void requestFilterIsActiveWhenAnyPartRestricts() {
        // A filter is inactive only when every part keeps its default: "any" for genre, years and
        // runtime, and "0" for rating. toString joins the four parts with semicolons in that
        // order.
        assertFalse(new RequestFilter("any", "any", "any", "0").isFilterActive());
        assertTrue(new RequestFilter("drama", "any", "any", "0").isFilterActive());
        assertTrue(new RequestFilter("any", "1990-2000", "any", "0").isFilterActive());
        assertTrue(new RequestFilter("any", "any", "short", "0").isFilterActive());
        assertTrue(new RequestFilter("any", "any", "any", "7").isFilterActive());
        assertEquals("any;any;any;0", new RequestFilter("any", "any", "any", "0").toString());
    }
}
