/*
 * Wraps either a person or a title as one search result, with an id taken from whichever one is
 * set.
 */
package com.eltefen.android.model;

import java.util.Objects;

public class SearchItem {
    private final String id;
    private final Person person;
    private final Title title;
    public SearchItem(Person person, Title title) {
        this.person = person; this.title = title;
        // The person takes precedence when both are set. The id is the person's name; otherwise
        // the title's netflixId as text (netflixId 42 gives "42"); otherwise "unknown".
        this.id = person != null ? person.name :
                title != null ? title.netflixId + "" : "unknown";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SearchItem)) return false;
        SearchItem that = (SearchItem) o;
        // Items are equal only when the id, person and title all match; hashCode uses the same
        // three values.
        return getId().equals(that.getId()) && Objects.equals(getPerson(), that.getPerson()) && Objects.equals(getTitle(), that.getTitle());
    }

    public String getId() {
        return id;
    }

    public Person getPerson() {
        return person;
    }

    public Title getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getPerson(), getTitle());
    }
}
