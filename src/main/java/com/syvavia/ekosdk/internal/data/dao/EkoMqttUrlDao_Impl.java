/*
 * Stores and reads one `mqtt_url` row through Room. insert writes it with INSERT OR REPLACE inside
 * a transaction. Both reads share query, which looks the row up by the id that
 * EkoMqttUrl.currentMqttUrlId() gives. getCurrentMqttUrl runs that lookup once per subscription,
 * while getCurrentMqttUrlFlowable runs it again each time Room reports a change of the table.
 */
package com.syvavia.ekosdk.internal.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvavia.ekosdk.internal.data.model.EkoMqttUrl;

import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

/**
 * Room DAO for the single row of `mqtt_url`.
 */
public final class EkoMqttUrlDao_Impl extends EkoMqttUrlDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EkoMqttUrl> __insertionAdapterOfEkoMqttUrl;

  public EkoMqttUrlDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles its INSERT OR REPLACE statement once and binds one object per call, so
    // a second insert with an id already stored overwrites that row instead of failing on the key.
    this.__insertionAdapterOfEkoMqttUrl = new EntityInsertionAdapter<EkoMqttUrl>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `mqtt_url` (`id`,`mqttUrl`,`updateAt`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EkoMqttUrl value) {
        // Null strings are bound as SQL NULL because bindString takes no null value; the timestamp
        // is a primitive long and is bound directly.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMqttUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMqttUrl());
        }
        stmt.bindLong(3, value.getUpdateAt());
      }
    };
  }

  @Override
  public void insert(final EkoMqttUrl value) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEkoMqttUrl.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<EkoMqttUrl> getCurrentMqttUrl() {
    // A null from query makes the Maybe complete empty, with no value and no error.
    return Maybe.fromCallable(this::query);
  }

  @Override
  public Flowable<EkoMqttUrl> getCurrentMqttUrlFlowable() {
    // Room re-runs the callable after each write to `mqtt_url`; a run that finds no row yields
    // null and emits nothing, so subscribers only ever see stored values.
    return RxRoom.createFlowable(__db, false, new String[]{"mqtt_url"}, new Callable<EkoMqttUrl>() {
      @Override
      public EkoMqttUrl call() {
        return query();
      }
    });
  }

  /**
   * The stored row, or null when none is stored.
   */
  private EkoMqttUrl query() {
    final String _sql = "SELECT * FROM `mqtt_url` WHERE `id` = ? LIMIT 1";
    // The statement comes from Room's pool and takes one argument; it is released in finally
    // together with the cursor, even when a column lookup throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, EkoMqttUrl.currentMqttUrlId());
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index lookup throws if the column is absent from the result, before any row is read.
      final int _cursorIndexOfMqttUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttUrl");
      final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
      final EkoMqttUrl _result;
      if (_cursor.moveToFirst()) {
        _result = new EkoMqttUrl();
        // A NULL mqttUrl column stays null in the returned object.
        _result.setMqttUrl(_cursor.isNull(_cursorIndexOfMqttUrl) ? null : _cursor.getString(_cursorIndexOfMqttUrl));
        _result.setUpdateAt(_cursor.getLong(_cursorIndexOfUpdateAt));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
