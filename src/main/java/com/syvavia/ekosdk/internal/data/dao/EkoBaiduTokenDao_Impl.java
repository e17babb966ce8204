/*
 * Keeps a single `baidu_token` row under the fixed key ROW_ID. insertOrUpdate replaces the whole
 * row, updateToken rewrites only token, userId and channelId on that row, and getBaiduToken
 * observes it. Every write binds ROW_ID as the id, whatever the object holds, so writes made here
 * never create a second row.
 */
package com.syvavia.ekosdk.internal.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvavia.ekosdk.internal.data.model.EkoBaiduToken;

import io.reactivex.Flowable;

/**
 * Room DAO for the single row of `baidu_token`.
 */
public final class EkoBaiduTokenDao_Impl extends EkoBaiduTokenDao {
  /**
   * The id bound by every insert, update and read in this class.
   */
  private static final String ROW_ID = "baidu";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EkoBaiduToken> __insertionAdapterOfEkoBaiduToken;

  private final SharedSQLiteStatement __preparedStmtOfUpdateToken;

  public EkoBaiduTokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEkoBaiduToken = new EntityInsertionAdapter<EkoBaiduToken>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `baidu_token` (`id`,`apiKey`,`token`,`userId`,`channelId`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EkoBaiduToken value) {
        // Any id the object holds is ignored; the row key is always ROW_ID.
        stmt.bindString(1, ROW_ID);
        bindNullable(stmt, 2, value.getApiKey());
        bindNullable(stmt, 3, value.getToken());
        bindNullable(stmt, 4, value.getUserId());
        bindNullable(stmt, 5, value.getChannelId());
      }
    };
    this.__preparedStmtOfUpdateToken = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This UPDATE only changes an existing row. If insertOrUpdate has not stored the row yet,
        // the update affects nothing, and apiKey is never touched here.
        return "UPDATE `baidu_token` SET `token` = ?, `userId` = ?, `channelId` = ? WHERE `id` = ?";
      }
    };
  }

  private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insertOrUpdate(final EkoBaiduToken token) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEkoBaiduToken.insert(token);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateToken(final String token, final String userId, final String channelId) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts and released in finally, so it is
    // returned even if the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateToken.acquire();
    bindNullable(_stmt, 1, token);
    bindNullable(_stmt, 2, userId);
    bindNullable(_stmt, 3, channelId);
    // The fourth placeholder is the WHERE key, after the three SET values.
    _stmt.bindString(4, ROW_ID);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateToken.release(_stmt);
    }
  }

  @Override
  public Flowable<EkoBaiduToken> getBaiduToken() {
    return RxRoom.createFlowable(__db, false, new String[]{"baidu_token"}, () -> {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `apiKey`, `token`, `userId`, `channelId` FROM `baidu_token` WHERE `id` = ? LIMIT 1", 1);
      _statement.bindString(1, ROW_ID);
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // No stored row gives null instead of an empty object.
        if (!_cursor.moveToFirst()) {
          return null;
        }
        // Columns are read by position, in the SELECT's order: apiKey, token, userId, channelId.
        // apiKey goes to the constructor and the rest go to setters, so reordering the SELECT
        // would mix the fields up.
        final EkoBaiduToken _result = new EkoBaiduToken(_cursor.isNull(0) ? null : _cursor.getString(0));
        _result.setToken(_cursor.isNull(1) ? null : _cursor.getString(1));
        _result.setUserId(_cursor.isNull(2) ? null : _cursor.getString(2));
        _result.setChannelId(_cursor.isNull(3) ? null : _cursor.getString(3));
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    });
  }
}
