/*
 * Persists one API key row in `api_key`. insert writes it with INSERT OR REPLACE, and both reads
 * go through query, which looks up the row whose id is EkoApiKey.currentApiKeyId().
 * getCurrentApiKey reads that row once per subscription, while getCurrentApiKeyFlowable re-reads
 * it whenever Room reports a change to `api_key`.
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

import com.syvavia.ekosdk.internal.data.model.EkoApiKey;

import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

/**
 * Room DAO for the single row of `api_key`.
 */
public final class EkoApiKeyDao_Impl extends EkoApiKeyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EkoApiKey> __insertionAdapterOfEkoApiKey;

  public EkoApiKeyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEkoApiKey = new EntityInsertionAdapter<EkoApiKey>(__db) {
      @Override
      public String createQuery() {
        // A second insert with the same id replaces the stored row instead of adding another one.
        return "INSERT OR REPLACE INTO `api_key` (`id`,`apiKey`,`updateAt`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EkoApiKey value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getApiKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getApiKey());
        }
        // updateAt is bound as a number with no null check, unlike the two text columns.
        stmt.bindLong(3, value.getUpdateAt());
      }
    };
  }

  @Override
  public void insert(final EkoApiKey value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEkoApiKey.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<EkoApiKey> getCurrentApiKey() {
    // Maybe.fromCallable completes empty when query returns null, so a missing row gives an empty
    // Maybe instead of an error.
    return Maybe.fromCallable(this::query);
  }

  @Override
  public Flowable<EkoApiKey> getCurrentApiKeyFlowable() {
    return RxRoom.createFlowable(__db, false, new String[]{"api_key"}, new Callable<EkoApiKey>() {
      @Override
      public EkoApiKey call() {
        return query();
      }
    });
  }

  /**
   * The stored row, or null when none is stored.
   */
  private EkoApiKey query() {
    final String _sql = "SELECT * FROM `api_key` WHERE `id` = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The lookup key is always EkoApiKey.currentApiKeyId(), while insert binds value.getId(). A
    // key stored under any other id is never found by these reads.
    _statement.bindString(1, EkoApiKey.currentApiKeyId());
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfApiKey = CursorUtil.getColumnIndexOrThrow(_cursor, "apiKey");
      final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
      final EkoApiKey _result;
      if (_cursor.moveToFirst()) {
        // Only apiKey and updateAt are copied into the result; the id column is not read back.
        _result = new EkoApiKey();
        _result.setApiKey(_cursor.isNull(_cursorIndexOfApiKey) ? null : _cursor.getString(_cursorIndexOfApiKey));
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
