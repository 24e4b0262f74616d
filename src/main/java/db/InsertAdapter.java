/*
 * Runs single-row inserts over a Room shared statement: subclasses bind an entity's values, and
 * insert acquires the statement, binds and executes.
 */
package db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class InsertAdapter<T> extends SharedSQLiteStatement {

    public InsertAdapter(RoomDatabase database) {
        super(database);
    }

    protected abstract void bind(SupportSQLiteStatement statement, T entity);

    public final void insert(T entity) {
        final SupportSQLiteStatement statement = acquire();
        try {
            bind(statement, entity);
            statement.executeInsert();
        } finally {
            // finally returns the statement even when bind or executeInsert throws.
            release(statement);
        }
    }

}
