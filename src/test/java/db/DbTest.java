/*
 * Tests two database helpers under Robolectric. InsertAdapter takes its SQL from createQuery and
 * its values from bind for each entity, and PooledQuery records bindings and replays them onto any
 * SupportSQLiteProgram. The first test inserts two rows into a real Room database built from
 * DbTest_ItemsDatabase_Impl and reads them back. The second works on the static POOL directly, so
 * it clears the pool before checking reuse and trimming.
 */
package db;

import static org.junit.Assert.*;

import android.database.Cursor;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbTest {

    /** A database of one table; its implementation is DbTest_ItemsDatabase_Impl. */
    public abstract static class ItemsDatabase extends RoomDatabase {
    }

    @Test
    public void insertBindsAndExecutesOneRowThroughTheSharedStatement() {
        // Room locates DbTest_ItemsDatabase_Impl from the nested class name.
        // allowMainThreadQueries is needed because Room otherwise throws when a query runs on the
        // main thread, which is where Robolectric runs this test.
        ItemsDatabase database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), ItemsDatabase.class, "items.db")
                .allowMainThreadQueries().build();
        InsertAdapter<String> adapter = new InsertAdapter<String>(database) {
            @Override
            protected String createQuery() {
                return "INSERT INTO items (name, score) VALUES (?, ?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, String entity) {
                // Parameter indexes start at 1. The score is the name's length, so "first" gets 5
                // and "second" gets 6.
                statement.bindString(1, entity);
                statement.bindLong(2, entity.length());
            }
        };
        adapter.insert("first");
        adapter.insert("second");

        // Ordering by score puts "first" (5) before "second" (6). A count of 2 shows that each
        // insert executed its own row through the statement.
        try (Cursor cursor = database.query("SELECT name, score FROM items ORDER BY score", null)) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("first", cursor.getString(0));
            cursor.moveToNext();
            assertEquals(6, cursor.getLong(1));
        }
        database.close();
    }

    @Test
    public void pooledQueriesReplayTheirBindingsAndThePoolIsTrimmed() {
        PooledQuery query = PooledQuery.obtain("SELECT ?, ?, ?", 3);
        query.bindString(1, "a");
        // Index 2 is left unbound, and the replay below is expected to skip it.
        query.bindLong(3, 7);
        List<String> replayed = new ArrayList<>();
        query.bindTo(new SupportSQLiteProgram() {
            @Override public void bindNull(int index) { replayed.add(index + "=null"); }
            @Override public void bindLong(int index, long value) { replayed.add(index + "=" + value); }
            @Override public void bindDouble(int index, double value) { replayed.add(index + "=" + value); }
            @Override public void bindString(int index, String value) { replayed.add(index + "=" + value); }
            @Override public void bindBlob(int index, byte[] value) { replayed.add(index + "=blob"); }
            @Override public void clearBindings() { }
            @Override public void close() { }
        });
        assertEquals(List.of("1=a", "3=7"), replayed);
        assertEquals("SELECT ?, ?, ?", query.getSql());

        // POOL is static and shared, so clearing it leaves the released query as the only
        // candidate. Its capacity of 3 can serve a request for 1 but not a request for 4.
        PooledQuery.POOL.clear();
        query.release();
        assertSame(query, PooledQuery.obtain("SELECT ?", 1));
        assertNotSame(query, PooledQuery.obtain("SELECT ?, ?, ?, ?", 4));

        // By the rule checked above, none of these capacities can reuse an earlier, smaller one.
        // Releasing all sixteen is expected to leave ten entries with 10 as the largest key, so
        // the larger capacities are the ones dropped.
        for (int capacity = 1; capacity <= 16; capacity++) {
            PooledQuery.obtain("SELECT 1", capacity).release();
        }
        assertEquals(10, PooledQuery.POOL.size());
        assertEquals(Integer.valueOf(10), PooledQuery.POOL.lastKey());
    }
}
