/*
 * Reads `push_config` as observed streams. One stream gives the row of a user, and the other tells
 * whether any row is in the registered state. Each query runs again whenever Room reports a change
 * of the table.
 */
package com.syvavia.ekosdk.internal.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;

import com.syvavia.ekosdk.internal.data.model.EkoPushConfig;

import io.reactivex.Flowable;

/**
 * Room DAO of `push_config`, one row per user.
 */
public final class EkoPushConfigDao_Impl extends EkoPushConfigDao {
  private final RoomDatabase __db;

  public EkoPushConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Flowable<EkoPushConfig> getPushConfig(final String userId) {
    return RxRoom.createFlowable(__db, false, new String[]{"push_config"}, () -> {
      // The columns are listed explicitly so the cursor can read them by position: 0 is userId, 1
      // is deviceId and 2 is state.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `userId`, `deviceId`, `state` FROM `push_config` WHERE `userId` = ? LIMIT 1", 1);
      // userId must not be null, since bindString takes no null value.
      _statement.bindString(1, userId);
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // With no stored row the callable returns null, which the Flowable skips, so nothing is
        // emitted until the user's row exists.
        if (!_cursor.moveToFirst()) {
          return null;
        }
        // A NULL state column is handed to fromApiKey as null.
        return new EkoPushConfig(_cursor.getString(0), _cursor.isNull(1) ? null : _cursor.getString(1),
            EkoPushConfig.State.fromApiKey(_cursor.isNull(2) ? null : _cursor.getString(2)));
      } finally {
        _cursor.close();
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<Boolean> hasRegisteredConfig() {
    return RxRoom.createFlowable(__db, false, new String[]{"push_config"}, () -> {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM `push_config` WHERE `state` = ?", 1);
      _statement.bindString(1, EkoPushConfig.State.REGISTERED.getApiKey());
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // An empty cursor counts as false; otherwise any count above zero, such as 1 registered
        // row, gives true.
        return _cursor.moveToFirst() && _cursor.getInt(0) > 0;
      } finally {
        _cursor.close();
        _statement.release();
      }
    });
  }
}
