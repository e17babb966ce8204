package com.syvavia.ekosdk.internal.data.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.paging.PagingSource;
import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvivik.socialcloud.sdk.socket.util.EkoGson;

import org.joda.time.DateTime;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

/**
 * One table of the per-user database as the hand-written _Impl classes of UserDatabase store it
 * (no annotation processor runs here): the key columns the DAO queries filter and sort on, the
 * first being the primary key, plus `json`, the whole row object written with the SDK's Gson.
 * Every statement binds its values as parameters. Writes run inside a Room transaction, so the
 * InvalidationTracker tells the observers (Flowables, data sources) of the table about them.
 */
public final class EntityTable<T> {

    /**
     * The values of the key columns of one row object, in the order of the table's columns.
     */
    public interface KeyValues<T> {
        Object[] of(T row);
    }

    private final RoomDatabase db;
    private final String table;
    private final Class<T> type;
    private final String[] columns;
    private final KeyValues<T> keyValues;

    public EntityTable(RoomDatabase db, String table, Class<T> type, String[] columns, KeyValues<T> keyValues) {
        this.db = db;
        this.table = table;
        this.type = type;
        this.columns = columns;
        this.keyValues = keyValues;
    }

    public String getTable() {
        return table;
    }

    // ---- writes

    public void insert(T row) {
        insert(Collections.singletonList(row));
    }

    /**
     * Inserts the rows, each replacing a stored row with the same primary key.
     */
    public void insert(List<? extends T> rows) {
        if (rows == null || rows.isEmpty()) {
            return;
        }
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (String column : columns) {
            names.append('`').append(column).append("`,");
            marks.append("?,");
        }
        final String sql = "INSERT OR REPLACE INTO `" + table + "` (" + names + "`json`) VALUES (" + marks + "?)";
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            final SupportSQLiteStatement statement = db.compileStatement(sql);
            try {
                for (T row : rows) {
                    if (row == null) {
                        continue;
                    }
                    Object[] values = keyValues.of(row);
                    for (int i = 0; i < values.length; i++) {
                        bind(statement, i + 1, values[i]);
                    }
                    statement.bindString(values.length + 1, EkoGson.get().toJson(row));
                    statement.executeInsert();
                }
            } finally {
                close(statement);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rewrites the stored row with the row's primary key; nothing happens when none is stored.
     */
    public void update(T row) {
        StringBuilder sets = new StringBuilder();
        for (int i = 1; i < columns.length; i++) {
            sets.append('`').append(columns[i]).append("` = ?,");
        }
        final String sql = "UPDATE `" + table + "` SET " + sets + "`json` = ? WHERE `" + columns[0] + "` = ?";
        Object[] values = keyValues.of(row);
        Object[] args = new Object[values.length + 1];
        System.arraycopy(values, 1, args, 0, values.length - 1);
        args[values.length - 1] = EkoGson.get().toJson(row);
        args[values.length] = values[0];
        execute(sql, args);
    }

    public void delete(T row) {
        execute("DELETE FROM `" + table + "` WHERE `" + columns[0] + "` = ?", keyValues.of(row)[0]);
    }

    public void delete(List<? extends T> rows) {
        for (T row : rows) {
            delete(row);
        }
    }

    public void deleteAll() {
        execute("DELETE FROM `" + table + "`");
    }

    /**
     * Runs one UPDATE or DELETE statement with its arguments bound, in a transaction.
     */
    public int execute(String sql, Object... args) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            final SupportSQLiteStatement statement = db.compileStatement(sql);
            int changed;
            try {
                for (int i = 0; i < args.length; i++) {
                    bind(statement, i + 1, args[i]);
                }
                changed = statement.executeUpdateDelete();
            } finally {
                close(statement);
            }
            db.setTransactionSuccessful();
            return changed;
        } finally {
            db.endTransaction();
        }
    }

    // ---- reads: `where` is the part after FROM `table` (WHERE …, ORDER BY …)

    public T getById(String id) {
        return queryOne("WHERE `" + columns[0] + "` = ?", id);
    }

    public T queryOne(String where, Object... args) {
        List<T> rows = read("SELECT `json` FROM `" + table + "` " + where + " LIMIT 1", args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<T> queryList(String where, Object... args) {
        return read("SELECT `json` FROM `" + table + "` " + where, args);
    }

    /**
     * Runs a whole SELECT whose `json` column (or first column) holds this table's row objects.
     */
    public List<T> read(String sql, Object... args) {
        return read(new SimpleSQLiteQuery(sql, args(args)));
    }

    public List<T> read(SupportSQLiteQuery query) {
        final Cursor cursor = db.query(query);
        try {
            return rows(cursor);
        } finally {
            cursor.close();
        }
    }

    public List<String> readStrings(String sql, Object... args) {
        final Cursor cursor = db.query(new SimpleSQLiteQuery(sql, args(args)));
        try {
            List<String> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    public Integer readInt(String sql, Object... args) {
        final Cursor cursor = db.query(new SimpleSQLiteQuery(sql, args(args)));
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : null;
        } finally {
            cursor.close();
        }
    }

    // ---- observed reads

    /**
     * Emits the callable's result now and again after every change of the tables (this table
     * when none are given); a null result emits nothing.
     */
    public <R> Flowable<R> flowable(Callable<R> callable, String... tables) {
        return RxRoom.createFlowable(db, false, observed(tables), callable);
    }

    public Flowable<T> flowableOne(final String where, final Object... args) {
        return flowable(() -> queryOne(where, args));
    }

    public Flowable<List<T>> flowableList(final String where, final Object... args) {
        return flowable(() -> queryList(where, args));
    }

    public DataSource.Factory<Integer, T> dataSource(String where, Object[] args, String... tables) {
        return dataSource("SELECT `json` FROM `" + table + "` " + where, args, tables, true);
    }

    /**
     * A positional data source over a whole SELECT (its `json` column holds the row objects),
     * invalidated when one of the tables changes.
     */
    public DataSource.Factory<Integer, T> dataSource(final String sql, final Object[] args, final String[] tables, boolean wholeQuery) {
        final String[] observed = observed(tables);
        return new DataSource.Factory<Integer, T>() {
            @Override
            public DataSource<Integer, T> create() {
                return new LimitOffsetDataSource<T>(db, new SimpleSQLiteQuery(sql, args(args)), false, true, observed) {
                    @Override
                    protected List<T> convertRows(Cursor cursor) {
                        return rows(cursor);
                    }
                };
            }
        };
    }

    /**
     * A data source over a prepared query (its `json` column holds the row objects).
     */
    public DataSource.Factory<Integer, T> dataSource(final SupportSQLiteQuery query, String... tables) {
        final String[] observed = observed(tables);
        return new DataSource.Factory<Integer, T>() {
            @Override
            public DataSource<Integer, T> create() {
                return new LimitOffsetDataSource<T>(db, query, false, true, observed) {
                    @Override
                    protected List<T> convertRows(Cursor cursor) {
                        return rows(cursor);
                    }
                };
            }
        };
    }

    public PagingSource<Integer, T> pagingSource(String where, Object[] args, String... tables) {
        return dataSource(where, args, tables).asPagingSourceFactory().invoke();
    }

    // ---- helpers

    /**
     * The tags column of a tagged row: ",a,b," (empty tags: ""), so one tag is matched with
     * LIKE '%,tag,%'.
     */
    public static String tagsColumn(List<String> tags) {
        if (tags == null || tags.isEmpty()) {
            return "";
        }
        StringBuilder column = new StringBuilder(",");
        for (String tag : tags) {
            column.append(tag).append(',');
        }
        return column.toString();
    }

    /**
     * Appends to a WHERE clause: the row carries any of includingTags (when given) and none of
     * excludingTags, each tag bound as a parameter.
     */
    public static void appendTagFilter(StringBuilder where, List<Object> args, List<String> includingTags, List<String> excludingTags) {
        if (includingTags != null && !includingTags.isEmpty()) {
            where.append(" AND (");
            for (int i = 0; i < includingTags.size(); i++) {
                where.append(i == 0 ? "" : " OR ").append("`tags` LIKE '%,' || ? || ',%'");
                args.add(includingTags.get(i));
            }
            where.append(")");
        }
        if (excludingTags != null) {
            for (String tag : excludingTags) {
                where.append(" AND `tags` NOT LIKE '%,' || ? || ',%'");
                args.add(tag);
            }
        }
    }

    /**
     * Key values of a row whose primary key is made of several columns: the first value returned
     * is the joined key (the `id` column), followed by the values themselves.
     */
    public static Object[] keyed(Object... values) {
        StringBuilder id = new StringBuilder();
        Object[] result = new Object[values.length + 1];
        for (int i = 0; i < values.length; i++) {
            Object v = arg(values[i]);
            id.append(v).append('|');
            result[i + 1] = v;
        }
        result[0] = id.toString();
        return result;
    }

    private static void close(SupportSQLiteStatement statement) {
        try {
            statement.close();
        } catch (IOException ignored) {
        }
    }

    private String[] observed(String[] tables) {
        return tables == null || tables.length == 0 ? new String[]{table} : tables;
    }

    List<T> rows(Cursor cursor) {
        int index = cursor.getColumnIndex("json");
        if (index < 0) {
            index = 0;
        }
        List<T> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            if (!cursor.isNull(index)) {
                result.add(EkoGson.get().fromJson(cursor.getString(index), type));
            }
        }
        return result;
    }

    /**
     * Turns values into what SQLite stores: booleans as 1/0, dates as epoch millis, enums by name,
     * other objects by toString.
     */
    static Object arg(Object value) {
        if (value == null || value instanceof String || value instanceof Long || value instanceof Integer
                || value instanceof Short || value instanceof Byte || value instanceof Double
                || value instanceof Float || value instanceof byte[]) {
            return value;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof DateTime) {
            return ((DateTime) value).getMillis();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return value.toString();
    }

    static Object[] args(Object[] values) {
        if (values == null) {
            return new Object[0];
        }
        Object[] result = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = arg(values[i]);
        }
        return result;
    }

    static void bind(SupportSQLiteStatement statement, int index, Object value) {
        Object v = arg(value);
        if (v == null) {
            statement.bindNull(index);
        } else if (v instanceof byte[]) {
            statement.bindBlob(index, (byte[]) v);
        } else if (v instanceof Double || v instanceof Float) {
            statement.bindDouble(index, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            statement.bindLong(index, ((Number) v).longValue());
        } else {
            statement.bindString(index, (String) v);
        }
    }
}
