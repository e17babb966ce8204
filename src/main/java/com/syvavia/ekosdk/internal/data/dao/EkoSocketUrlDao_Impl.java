/*
 * Keeps the single `socket_url` row. insert writes it with INSERT OR REPLACE in a Room
 * transaction. The one-shot Maybe and the observed Flowable both read it through query, which
 * selects the row whose id is EkoSocketUrl.currentSocketUrlId().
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

import com.syvavia.ekosdk.internal.data.model.EkoSocketUrl;

import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

/**
 * Room DAO for the single row of `socket_url`.
 */
public final class EkoSocketUrlDao_Impl extends EkoSocketUrlDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EkoSocketUrl> __insertionAdapterOfEkoSocketUrl;

  public EkoSocketUrlDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter's statement is compiled once and rebound for every insert; a row with an id
    // already stored replaces that row.
    this.__insertionAdapterOfEkoSocketUrl = new EntityInsertionAdapter<EkoSocketUrl>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `socket_url` (`id`,`socketUrl`,`updateAt`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EkoSocketUrl value) {
        // bindString takes no null, so a missing id or URL becomes SQL NULL; updateAt is a
        // primitive long and needs no check.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getSocketUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSocketUrl());
        }
        stmt.bindLong(3, value.getUpdateAt());
      }
    };
  }

  @Override
  public void insert(final EkoSocketUrl value) {
    __db.assertNotSuspendingTransaction();
    // When setTransactionSuccessful is not reached, as when the adapter throws, endTransaction
    // rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEkoSocketUrl.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<EkoSocketUrl> getCurrentSocketUrl() {
    // A null from query becomes an empty completion of the Maybe rather than an error.
    return Maybe.fromCallable(this::query);
  }

  @Override
  public Flowable<EkoSocketUrl> getCurrentSocketUrlFlowable() {
    // Room calls the callable again after every write to `socket_url`; when no row is stored the
    // result is null and nothing is emitted.
    return RxRoom.createFlowable(__db, false, new String[]{"socket_url"}, new Callable<EkoSocketUrl>() {
      @Override
      public EkoSocketUrl call() {
        return query();
      }
    });
  }

  /**
   * The stored row, or null when none is stored.
   */
  private EkoSocketUrl query() {
    final String _sql = "SELECT * FROM `socket_url` WHERE `id` = ? LIMIT 1";
    // The statement comes from Room's pool with one argument slot, and it must be released after
    // use, which the finally below does along with closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, EkoSocketUrl.currentSocketUrlId());
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the column is absent from the result, before any row is read.
      final int _cursorIndexOfSocketUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "socketUrl");
      final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
      final EkoSocketUrl _result;
      if (_cursor.moveToFirst()) {
        _result = new EkoSocketUrl();
        // A NULL socketUrl column stays null in the returned object.
        _result.setSocketUrl(_cursor.isNull(_cursorIndexOfSocketUrl) ? null : _cursor.getString(_cursorIndexOfSocketUrl));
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
