/*
 * Stores channel query paging tokens in the channel_query_token table and reads one back through a
 * query the caller supplies. The constructor builds an insertion adapter whose bind step turns
 * each token field into a column value using the converter fields. insertToken runs that insert in
 * a transaction inside a Completable, and insertPagingToken goes through the same path. queryToken
 * runs the caller's SupportSQLiteQuery lazily inside a Maybe and maps the first row back into a
 * token with the private cursor converter. Reads use the same converter instances as writes, so
 * each column's read format must stay matched to its write format.
 */
package com.syvavia.ekosdk.internal.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvivik.socialcloud.sdk.socket.util.DateTimeTypeConverter;
import com.syvavia.ekosdk.internal.data.converter.AmityChannelTypesConverter;
import com.syvavia.ekosdk.internal.data.converter.EkoChannelQueryFilterTypeConverter;
import com.syvavia.ekosdk.internal.data.converter.EkoTagsTypeConverter;
import com.syvavia.ekosdk.internal.data.converter.StringListConverter;
import com.syvavia.ekosdk.internal.data.model.EkoChannelQueryToken;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class EkoChannelQueryTokenDao_Impl extends EkoChannelQueryTokenDao {
  private final RoomDatabase __db;

  /**
   * Created once per DAO and reused for every insert. Because of INSERT OR REPLACE, a row that
   * conflicts on a unique or primary key replaces the stored row instead of failing.
   */
  private final EntityInsertionAdapter<EkoChannelQueryToken> __insertionAdapterOfEkoChannelQueryToken;

  private final AmityChannelTypesConverter __amityChannelTypesConverter = new AmityChannelTypesConverter();

  private final EkoChannelQueryFilterTypeConverter __ekoChannelQueryFilterTypeConverter = new EkoChannelQueryFilterTypeConverter();

  private final EkoTagsTypeConverter __ekoTagsTypeConverter = new EkoTagsTypeConverter();

  private final StringListConverter __stringListConverter = new StringListConverter();

  private final DateTimeTypeConverter __dateTimeTypeConverter = new DateTimeTypeConverter();

  public EkoChannelQueryTokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEkoChannelQueryToken = new EntityInsertionAdapter<EkoChannelQueryToken>(__db) {
      @Override
      public String createQuery() {
        // The order of this column list fixes bind indices 1 to 9 in bind below, so adding or
        // moving a column means changing both places together.
        return "INSERT OR REPLACE INTO `channel_query_token` (`types`,`filter`,`includingTags`,`excludingTags`,`previous`,`next`,`pageNumber`,`ids`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EkoChannelQueryToken value) {
        // A converter may return null, and null is bound as SQL NULL rather than as an empty
        // string; every nullable column below follows the same pattern.
        final String _tmp = __amityChannelTypesConverter.typeToJson(value.types);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1 = __ekoChannelQueryFilterTypeConverter.filterToApiKey(value.filter);
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        final String _tmp_2 = __ekoTagsTypeConverter.ekoTagsToString(value.includingTags);
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_2);
        }
        final String _tmp_3 = __ekoTagsTypeConverter.ekoTagsToString(value.excludingTags);
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_3);
        }
        if (value.getPrevious() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPrevious());
        }
        if (value.getNext() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNext());
        }
        // pageNumber is bound directly with no null branch, unlike the string columns around it.
        stmt.bindLong(7, value.getPageNumber());
        final String _tmp_4 = __stringListConverter.stringListToString(value.getIds());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_4);
        }
        final String _tmp_5 = __dateTimeTypeConverter.dateTimeToString(value.getUpdatedAt());
        if (_tmp_5 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_5);
        }
      }
    };
  }

  @Override
  public Completable insertToken(final EkoChannelQueryToken token) {
    // fromCallable defers the write until subscription, so nothing is stored unless the
    // Completable is subscribed, and each subscription runs the insert again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // endTransaction in the finally block commits only after setTransactionSuccessful has run;
        // if insert throws, the write is rolled back and the exception reaches the subscriber as
        // an error.
        __db.beginTransaction();
        try {
          __insertionAdapterOfEkoChannelQueryToken.insert(token);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insertPagingToken(final EkoChannelQueryToken token) {
    // Shares insertToken's transaction and replace-on-conflict behaviour, so a paging token and a
    // regular token land in the same table under the same rules.
    return insertToken(token);
  }

  @Override
  public Maybe<EkoChannelQueryToken> queryToken(SupportSQLiteQuery query) {
    final SupportSQLiteQuery _internalQuery = query;
         // If the callable returns null because no row matched, the Maybe completes empty instead
         // of emitting a value.
         return Maybe.fromCallable(new Callable<EkoChannelQueryToken>() {
          @Override
          public EkoChannelQueryToken call() throws Exception {
            // The SQL comes entirely from the caller, so the choice of row depends on that query's
            // WHERE and ORDER BY; the false and null arguments run it directly, with no copy step
            // and no cancellation signal.
            final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
            try {
              final EkoChannelQueryToken _result;
              // Only the first row is read, and any further rows are ignored.
              if (_cursor.moveToFirst()) {
                _result = __entityCursorConverter_comSyvaviaEkosdkInternalDataModelEkoChannelQueryToken(_cursor);
              } else {
                _result = null;
              }
              return _result;
            } finally {
              // The cursor is closed even when row conversion throws.
              _cursor.close();
            }
          }

        });
  }

  /**
   * Columns are found with getColumnIndex, which returns -1 when a column is absent. A query that
   * selects only some columns still works, and each missing field keeps the value set by the
   * no-argument constructor.
   */
  private EkoChannelQueryToken __entityCursorConverter_comSyvaviaEkosdkInternalDataModelEkoChannelQueryToken(
      Cursor cursor) {
    final int _cursorIndexOfTypes = cursor.getColumnIndex("types");
    final int _cursorIndexOfFilter = cursor.getColumnIndex("filter");
    final int _cursorIndexOfIncludingTags = cursor.getColumnIndex("includingTags");
    final int _cursorIndexOfExcludingTags = cursor.getColumnIndex("excludingTags");
    final int _cursorIndexOfPrevious = cursor.getColumnIndex("previous");
    final int _cursorIndexOfNext = cursor.getColumnIndex("next");
    final int _cursorIndexOfPageNumber = cursor.getColumnIndex("pageNumber");
    final int _cursorIndexOfIds = cursor.getColumnIndex("ids");
    final int _cursorIndexOfUpdatedAt = cursor.getColumnIndex("updatedAt");
    final EkoChannelQueryToken result = new EkoChannelQueryToken();
    if (_cursorIndexOfTypes != -1) {
      final String _tmp;
      // A NULL column reaches the converter as null, and the converter decides what null turns
      // into.
      if (cursor.isNull(_cursorIndexOfTypes)) {
        _tmp = null;
      } else {
        _tmp = cursor.getString(_cursorIndexOfTypes);
      }
      result.types = __amityChannelTypesConverter.jsonToType(_tmp);
    }
    if (_cursorIndexOfFilter != -1) {
      final String _tmp_1;
      if (cursor.isNull(_cursorIndexOfFilter)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getString(_cursorIndexOfFilter);
      }
      result.filter = __ekoChannelQueryFilterTypeConverter.apiKeyToFilter(_tmp_1);
    }
    if (_cursorIndexOfIncludingTags != -1) {
      final String _tmp_2;
      if (cursor.isNull(_cursorIndexOfIncludingTags)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = cursor.getString(_cursorIndexOfIncludingTags);
      }
      result.includingTags = __ekoTagsTypeConverter.stringToEkoTags(_tmp_2);
    }
    if (_cursorIndexOfExcludingTags != -1) {
      final String _tmp_3;
      if (cursor.isNull(_cursorIndexOfExcludingTags)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = cursor.getString(_cursorIndexOfExcludingTags);
      }
      result.excludingTags = __ekoTagsTypeConverter.stringToEkoTags(_tmp_3);
    }
    if (_cursorIndexOfPrevious != -1) {
      final String _tmp_4;
      if (cursor.isNull(_cursorIndexOfPrevious)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = cursor.getString(_cursorIndexOfPrevious);
      }
      result.setPrevious(_tmp_4);
    }
    if (_cursorIndexOfNext != -1) {
      final String _tmp_5;
      if (cursor.isNull(_cursorIndexOfNext)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = cursor.getString(_cursorIndexOfNext);
      }
      result.setNext(_tmp_5);
    }
    if (_cursorIndexOfPageNumber != -1) {
      final int _tmp_6;
      // This column has no isNull check, unlike the string columns, so a stored NULL is read
      // through getInt like any other value.
      _tmp_6 = cursor.getInt(_cursorIndexOfPageNumber);
      result.setPageNumber(_tmp_6);
    }
    if (_cursorIndexOfIds != -1) {
      final String _tmp_7;
      if (cursor.isNull(_cursorIndexOfIds)) {
        _tmp_7 = null;
      } else {
        _tmp_7 = cursor.getString(_cursorIndexOfIds);
      }
      result.setIds(__stringListConverter.stringToStringList(_tmp_7));
    }
    if (_cursorIndexOfUpdatedAt != -1) {
      final String _tmp_8;
      if (cursor.isNull(_cursorIndexOfUpdatedAt)) {
        _tmp_8 = null;
      } else {
        _tmp_8 = cursor.getString(_cursorIndexOfUpdatedAt);
      }
      result.setUpdatedAt(__dateTimeTypeConverter.stringToDateTime(_tmp_8));
    }
    return result;
  }

  /**
   * Returns an empty list, so the database supplies no converter instances; each converter this
   * DAO uses is created in its own fields.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
