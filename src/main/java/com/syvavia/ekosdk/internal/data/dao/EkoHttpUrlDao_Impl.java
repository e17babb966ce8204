/*
 * Keeps one stored HTTP URL in `http_url`. insert writes a row with INSERT OR REPLACE inside a
 * transaction. getCurrentHttpUrl and getCurrentHttpUrlFlowable both run the private query, which
 * reads the row whose id equals EkoHttpUrl.currentHttpUrlId(). The first runs it once as a Maybe;
 * the second runs it again as a Flowable on every change to `http_url`. A row inserted with any
 * other id is never read back.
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

import com.syvavia.ekosdk.internal.data.model.EkoHttpUrl;

import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

/**
 * Room DAO for the single row of `http_url`.
 */
public final class EkoHttpUrlDao_Impl extends EkoHttpUrlDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EkoHttpUrl> __insertionAdapterOfEkoHttpUrl;

  public EkoHttpUrlDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEkoHttpUrl = new EntityInsertionAdapter<EkoHttpUrl>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `http_url` (`id`,`httpUrl`,`updateAt`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EkoHttpUrl value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getHttpUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHttpUrl());
        }
        // updateAt is bound as a long with no null branch, unlike the two string columns.
        stmt.bindLong(3, value.getUpdateAt());
      }
    };
  }

  @Override
  public void insert(final EkoHttpUrl value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEkoHttpUrl.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<EkoHttpUrl> getCurrentHttpUrl() {
    // Maybe.fromCallable completes empty when query returns null, that is, when no row is stored.
    return Maybe.fromCallable(this::query);
  }

  @Override
  public Flowable<EkoHttpUrl> getCurrentHttpUrlFlowable() {
    // RxRoom re-runs query on each change to `http_url`; a null result gives no emission for that
    // change.
    return RxRoom.createFlowable(__db, false, new String[]{"http_url"}, new Callable<EkoHttpUrl>() {
      @Override
      public EkoHttpUrl call() {
        return query();
      }
    });
  }

  /**
   * The stored row, or null when none is stored.
   */
  private EkoHttpUrl query() {
    final String _sql = "SELECT * FROM `http_url` WHERE `id` = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, EkoHttpUrl.currentHttpUrlId());
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only httpUrl and updateAt are copied into the result; the id column is not read.
      final int _cursorIndexOfHttpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "httpUrl");
      final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
      final EkoHttpUrl _result;
      if (_cursor.moveToFirst()) {
        _result = new EkoHttpUrl();
        _result.setHttpUrl(_cursor.isNull(_cursorIndexOfHttpUrl) ? null : _cursor.getString(_cursorIndexOfHttpUrl));
        _result.setUpdateAt(_cursor.getLong(_cursorIndexOfUpdateAt));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement in finally frees both even when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
