/*
 * Supplies the Room database that DbTest builds. Its open helper's callback creates the items
 * table when the file is first opened at schema version 1. The invalidation tracker watches only
 * items, and calling clearAllTables leaves the rows in place.
 */
package db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

/** DbTest's database, written by hand where Room's compiler would generate it. */
public class DbTest_ItemsDatabase_Impl extends DbTest.ItemsDatabase {
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        return new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        db.execSQL("CREATE TABLE items (name TEXT, score INTEGER)");
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                }).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The tracker's table names must match the tables created in onCreate, because Room
        // installs its tracking triggers on them when the database opens.
        return new InvalidationTracker(this, "items");
    }

    @Override
    public void clearAllTables() {
    }
}
