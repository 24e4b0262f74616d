/*
 * Holds a SQL string with typed argument values and replays them onto a statement through bindTo,
 * recycling instances through a static pool. obtain takes a pooled object big enough for the
 * argument count or makes a new one. Callers then bind values by 1-based index, and release puts
 * the object back keyed by capacity. The pool is a TreeMap guarded by its own lock, so obtain and
 * release may run on different threads.
 */
package db;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class PooledQuery implements SupportSQLiteQuery, SupportSQLiteProgram {
    final int capacity;
    // Bound type per argument index: 1 null, 2 long, 3 double, 4 string, 5 blob
    private final int[] types;
    final long[] longs;
    final double[] doubles;
    final String[] strings;
    final byte[][] blobs;
    private volatile String sql;

    int count;

    private PooledQuery(int capacity) {
        this.capacity = capacity;
        // Arrays hold capacity+1 slots because bind indexes start at 1; slot 0 is never used.
        types = new int[capacity + 1];
        longs = new long[capacity + 1];
        doubles = new double[capacity + 1];
        strings = new String[capacity + 1];
        blobs = new byte[capacity + 1][];
    }

    static final TreeMap<Integer, PooledQuery> POOL = new TreeMap<>();

    public static PooledQuery obtain(String query, int argCount) {
        synchronized (POOL) {
            final Map.Entry<Integer, PooledQuery> entry =
                    POOL.ceilingEntry(argCount);
            if (entry != null) {
                PooledQuery sq = POOL.remove(entry.getKey());
                // init sets only sql and count; earlier bindings stay in the arrays until
                // overwritten or cleared.
                sq.init(query, argCount);
                return sq;
            }
        }
        final PooledQuery sq = new PooledQuery(argCount);
        sq.init(query, argCount);
        return sq;
    }

    void init(String query, int count) {
        this.sql = query;
        this.count = count;
    }

    // Once the pool exceeds 15 entries, drop the largest ones until 10 remain
    private static void trimPool() {
        if (POOL.size() <= 15) {
            return;
        }
        // For example, 16 entries give a trimCount of 6.
        int trimCount = POOL.size() - 10;
        Iterator<Integer> iterator = POOL.descendingKeySet().iterator();
        while (trimCount-- > 0) {
            iterator.next();
            iterator.remove();
        }
    }

    public void release() {
        synchronized (POOL) {
            // Keyed by capacity, so a query of the same capacity already pooled is replaced. The
            // caller must stop using this object after release.
            POOL.put(capacity, this);
            trimPool();
        }
    }

    /**
     * Does nothing; an object returns to the pool only through release.
     */
    @Override
    public void close() {
    }

    @Override
    public int getArgCount() {
        return count;
    }

    @Override
    public void clearBindings() {
        // Resetting types is enough for bindTo to skip every slot. longs and doubles keep stale
        // values, which are ignored until rebound.
        Arrays.fill(types, 0);
        Arrays.fill(strings, null);
        Arrays.fill(blobs, null);
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        // Walks indexes 1 to count; a slot left at type 0 matches no case and is not bound.
        for (int i = 1; i < count + 1; i++) {
            final int type = types[i];
            switch (type) {
                case 1:
                    statement.bindNull(i);
                    break;
                case 2:
                    statement.bindLong(i, longs[i]);
                    break;
                case 3:
                    statement.bindDouble(i, doubles[i]);
                    break;
                case 4:
                    statement.bindString(i, strings[i]);
                    break;
                case 5:
                    statement.bindBlob(i, blobs[i]);
                    break;
            }
        }
    }

    @Override
    public void bindLong(int index, long value) {
        types[index] = 2;
        longs[index] = value;
    }

    @Override
    public void bindNull(int index) {
        types[index] = 1;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        types[index] = 5;
        blobs[index] = value;
    }

    @Override
    public void bindString(int index, String value) {
        types[index] = 4;
        strings[index] = value;
    }

    @Override
    public void bindDouble(int index, double value) {
        types[index] = 3;
        doubles[index] = value;
    }
}
