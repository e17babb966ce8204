/*
 * Stores one push token in `fcm_token` and streams it back. insert binds the fixed row id and the
 * token into an INSERT OR REPLACE and runs it inside a transaction. getFcmToken runs a one-row
 * SELECT for that same id in an RxRoom Flowable that re-runs whenever `fcm_token` changes.
 */
package com.syvavia.ekosdk.internal.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvavia.ekosdk.internal.data.model.EkoFcmToken;

import io.reactivex.Flowable;

/**
 * Room DAO for the single row of `fcm_token`.
 */
public final class EkoFcmTokenDao_Impl extends EkoFcmTokenDao {
  /**
   * Used by both bind and the SELECT; with INSERT OR REPLACE, a second token overwrites the first
   * row rather than adding another.
   */
  private static final String ROW_ID = "fcm";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EkoFcmToken> __insertionAdapterOfEkoFcmToken;

  public EkoFcmTokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEkoFcmToken = new EntityInsertionAdapter<EkoFcmToken>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `fcm_token` (`id`,`token`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EkoFcmToken value) {
        stmt.bindString(1, ROW_ID);
        if (value.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToken());
        }
      }
    };
  }

  @Override
  public void insert(final EkoFcmToken token) {
    __db.assertNotSuspendingTransaction();
    // endTransaction in the finally rolls back unless setTransactionSuccessful ran, so a throwing
    // bind leaves the table unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEkoFcmToken.insert(token);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<EkoFcmToken> getFcmToken() {
    return RxRoom.createFlowable(__db, false, new String[]{"fcm_token"}, () -> {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `token` FROM `fcm_token` WHERE `id` = ? LIMIT 1", 1);
      _statement.bindString(1, ROW_ID);
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // No row gives null, which RxRoom turns into no emission for that change; a stored NULL
        // token gives an EkoFcmToken whose token is null.
        return _cursor.moveToFirst() ? new EkoFcmToken(_cursor.isNull(0) ? null : _cursor.getString(0)) : null;
      } finally {
        _cursor.close();
        _statement.release();
      }
    });
  }
}
