/*
 * Callback through which person rows in the search list report the tapped Person.
 */
package app.search;

import com.eltefen.android.model.Person;

public interface PersonClickListener {
    void onPersonClick(Person person);
}
