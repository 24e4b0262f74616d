package db;

import androidx.room.h_2;

import i1.f_2;

public abstract class InsertAdapter<T> extends SharedSqlStatement {

    public InsertAdapter(h_2 database) {
        super(database);
    }

    protected abstract void bind(f_2 statement, T entity);

    public final void insert(T entity) {
        final f_2 statement = acquire();
        try {
            bind(statement, entity);
            statement.q0();
        } finally {
            // Runs even when binding or execution throws, so the shared statement is always
            // released.
            release(statement);
        }
    }

}
