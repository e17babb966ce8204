/*
 * Backs the account store with SQLite through Room: every write goes through one INSERT OR REPLACE
 * statement, so update is the same write as insert, and every read goes through queryList, which
 * maps each row of `account` onto a new EkoAccount. The Flowable reads are created on the
 * `account` table, so Room re-runs their query after writes to it. This is how the
 * deactivate-then-write steps of activateAccount reach observers of the current account. Each
 * write and each blocking read asserts that it is not running inside a suspending transaction.
 */
package com.syvavia.ekosdk.internal.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvavia.ekosdk.internal.data.model.EkoAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * Room DAO for rows in `account`.
 */
public final class EkoAccountDao_Impl extends EkoAccountDao {
  /**
   * The database that every statement runs on; its invalidation tracker drives the Flowable reads.
   */
  private final RoomDatabase __db;

  /**
   * A single writer shared by insert and update.
   */
  private final EntityInsertionAdapter<EkoAccount> __insertionAdapterOfEkoAccount;

  /**
   * A reusable UPDATE statement that deactivateAllAccounts acquires and releases on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeactivateAllAccounts;

  public EkoAccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEkoAccount = new EntityInsertionAdapter<EkoAccount>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a write whose key matches a stored row overwrite that row, which update
        // relies on. The seven placeholders follow the bind indexes below in order.
        return "INSERT OR REPLACE INTO `account` (`userId`,`displayName`,`deviceId`,`isActive`,`refreshToken`,`accessToken`,`lastInactiveChannelIdsQuery`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EkoAccount value) {
        bindString(stmt, 1, value.getUserId());
        bindString(stmt, 2, value.getDisplayName());
        bindString(stmt, 3, value.getDeviceId());
        // Stored as 1 or 0; queryList reads any non-zero value back as active.
        stmt.bindLong(4, value.isActive() ? 1 : 0);
        bindString(stmt, 5, value.getRefreshToken());
        bindString(stmt, 6, value.getAccessToken());
        bindString(stmt, 7, value.getLastInactiveChannelIdsQuery());
      }
    };
    this.__preparedStmtOfDeactivateAllAccounts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the flag on all rows at once; activateAccount runs this first so the account it
        // then writes is left as the only active one.
        return "UPDATE `account` SET `isActive` = 0";
      }
    };
  }

  /**
   * Sends null to bindNull so nullable columns, such as the tokens that logoutAccount clears, are
   * stored as NULL.
   */
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(final EkoAccount account) {
    __db.assertNotSuspendingTransaction();
    // The transaction commits only if setTransactionSuccessful is reached; if insert throws,
    // endTransaction in finally rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEkoAccount.insert(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * An update rewrites the whole row (accounts are keyed by userId).
   */
  @Override
  public void update(final EkoAccount account) {
    insert(account);
  }

  @Override
  public void deactivateAllAccounts() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is released in finally, even when the update throws, so later calls can
    // acquire it again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeactivateAllAccounts.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeactivateAllAccounts.release(_stmt);
    }
  }

  @Override
  public Flowable<EkoAccount> getCurrentAccountFlowable() {
    return RxRoom.createFlowable(__db, false, new String[]{"account"}, new Callable<EkoAccount>() {
      @Override
      public EkoAccount call() {
        // LIMIT 1 returns a single row even if several were flagged active.
        return queryOne("SELECT * FROM `account` WHERE `isActive` = 1 LIMIT 1", null);
      }
    });
  }

  @Override
  public Single<EkoAccount> getCurrentAccountSingle() {
    // Single.fromCallable runs the query on each subscription, not when this method is called.
    return Single.fromCallable(new Callable<EkoAccount>() {
      @Override
      public EkoAccount call() {
        final String _sql = "SELECT * FROM `account` WHERE `isActive` = 1 LIMIT 1";
        final EkoAccount _result = queryOne(_sql, null);
        // A Single cannot emit null, so an empty result becomes NoSuchElementException;
        // updateLastInactiveChannelIdsQuery recovers from that error with onErrorReturnItem.
        if (_result == null) {
          throw new java.util.NoSuchElementException("Query returned empty result set: " + _sql);
        }
        return _result;
      }
    });
  }

  @Override
  public Flowable<EkoAccount> getByIdFlowable(final String userId) {
    return RxRoom.createFlowable(__db, false, new String[]{"account"}, new Callable<EkoAccount>() {
      @Override
      public EkoAccount call() {
        return queryOne("SELECT * FROM `account` WHERE `userId` = ? LIMIT 1", userId);
      }
    });
  }

  @Override
  public Flowable<List<EkoAccount>> getAll() {
    return RxRoom.createFlowable(__db, false, new String[]{"account"}, new Callable<List<EkoAccount>>() {
      @Override
      public List<EkoAccount> call() {
        return queryList("SELECT * FROM `account`", null);
      }
    });
  }

  @Override
  public EkoAccount getByIdNow(final String userId) {
    // Runs synchronously on the caller's thread; activateAccount, deactivateAccount and
    // logoutAccount depend on this to read and then write in sequence.
    return queryOne("SELECT * FROM `account` WHERE `userId` = ? LIMIT 1", userId);
  }

  private EkoAccount queryOne(String sql, String arg) {
    final List<EkoAccount> _list = queryList(sql, arg);
    return _list.isEmpty() ? null : _list.get(0);
  }

  private List<EkoAccount> queryList(String sql, String arg) {
    // The argument count is 0 when arg is null, so the placeholder stays unbound; SQLite treats
    // that as NULL, and `userId` = NULL matches no row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, arg == null ? 0 : 1);
    if (arg != null) {
      _statement.bindString(1, arg);
    }
    __db.assertNotSuspendingTransaction();
    // No cursor copy and no cancellation signal are used; the cursor is closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails at once if a column is missing, rather than reading index -1.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
      final int _cursorIndexOfLastInactiveChannelIdsQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "lastInactiveChannelIdsQuery");
      final List<EkoAccount> _result = new ArrayList<EkoAccount>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EkoAccount _item = new EkoAccount();
        // userId is read without a null check, unlike the other text columns.
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setDisplayName(_cursor.isNull(_cursorIndexOfDisplayName) ? null : _cursor.getString(_cursorIndexOfDisplayName));
        _item.setDeviceId(_cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId));
        _item.setActive(_cursor.getInt(_cursorIndexOfIsActive) != 0);
        _item.setRefreshToken(_cursor.isNull(_cursorIndexOfRefreshToken) ? null : _cursor.getString(_cursorIndexOfRefreshToken));
        _item.setAccessToken(_cursor.isNull(_cursorIndexOfAccessToken) ? null : _cursor.getString(_cursorIndexOfAccessToken));
        _item.setLastInactiveChannelIdsQuery(_cursor.isNull(_cursorIndexOfLastInactiveChannelIdsQuery) ? null : _cursor.getString(_cursorIndexOfLastInactiveChannelIdsQuery));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query object to Room's pool; it must not be used after this.
      _statement.release();
    }
  }
}
