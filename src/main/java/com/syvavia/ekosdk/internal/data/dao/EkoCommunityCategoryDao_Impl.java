/*
 * Stores and reads community category rows in the community_category table through Room. The
 * constructor builds four reusable statements over one RoomDatabase: an insert-or-replace adapter,
 * a delete-by-categoryId adapter, an update-by-categoryId adapter and a shared delete-everything
 * statement. Each write method wraps its adapter call in a begin, set-successful, end transaction,
 * and the public insert and update methods also wrap the inherited logic in an outer transaction.
 * Reads go through one of two paths: a paged LimitOffsetDataSource factory, with an optional
 * deleted filter and one of three sort orders, or an immediate lookup by a list of ids. Both paths
 * turn cursor rows back into CommunityCategoryEntity objects with the same two converters that
 * encoded them.
 */
package com.syvavia.ekosdk.internal.data.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvivik.socialcloud.sdk.socket.util.DateTimeTypeConverter;
import com.syvavia.ekosdk.community.category.CommunityCategoryEntity;
import com.syvavia.ekosdk.internal.data.converter.JsonObjectTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EkoCommunityCategoryDao_Impl extends EkoCommunityCategoryDao {
  /**
   * Database that every statement, transaction and query in this class runs against; it is set
   * once in the constructor and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Binds an entity to the seven-column INSERT OR REPLACE, so a row with the same categoryId is
   * replaced instead of raising a conflict error.
   */
  private final EntityInsertionAdapter<CommunityCategoryEntity> __insertionAdapterOfCommunityCategoryEntity;

  /**
   * Converter instances owned by this DAO and shared by the write adapters and the row readers, so
   * metadata and timestamps are read back with the same text encoding they were written with.
   */
  private final JsonObjectTypeConverter __jsonObjectTypeConverter = new JsonObjectTypeConverter();

  private final DateTimeTypeConverter __dateTimeTypeConverter = new DateTimeTypeConverter();

  /**
   * Deletes by categoryId alone; every other field of the passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<CommunityCategoryEntity> __deletionAdapterOfCommunityCategoryEntity;

  /**
   * Rewrites all seven columns of the row matching categoryId; OR ABORT means a constraint failure
   * aborts the statement.
   */
  private final EntityDeletionOrUpdateAdapter<CommunityCategoryEntity> __updateAdapterOfCommunityCategoryEntity;

  /**
   * One compiled DELETE of the whole table, acquired and released around each deleteAll call so it
   * can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EkoCommunityCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommunityCategoryEntity = new EntityInsertionAdapter<CommunityCategoryEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order must match the bind indexes below: 1 is categoryId and 7 is updatedAt.
        return "INSERT OR REPLACE INTO `community_category` (`categoryId`,`name`,`avatarFileId`,`metadata`,`isDeleted`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CommunityCategoryEntity value) {
        // Each nullable string column is bound as SQL NULL when absent, because Android's
        // bindString rejects a null value.
        if (value.getCategoryId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getCategoryId());
        }
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        if (value.getAvatarFileId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getAvatarFileId());
        }
        // Metadata is stored as JSON text, and a null result from the converter leaves the column
        // NULL.
        final String _tmp = __jsonObjectTypeConverter.jsonObjectToString(value.getMetadata());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        // isDeleted is stored as an integer flag, 1 for true and 0 for false, so this adapter
        // never writes NULL into that column.
        final int _tmp_1 = value.isDeleted() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        // Timestamps are stored in the converter's string form, and a null result is written as
        // NULL.
        final String _tmp_2 = __dateTimeTypeConverter.dateTimeToString(value.getCreatedAt());
        if (_tmp_2 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_2);
        }
        final String _tmp_3 = __dateTimeTypeConverter.dateTimeToString(value.getUpdatedAt());
        if (_tmp_3 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_3);
        }
      }
    };
    this.__deletionAdapterOfCommunityCategoryEntity = new EntityDeletionOrUpdateAdapter<CommunityCategoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `community_category` WHERE `categoryId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CommunityCategoryEntity value) {
        // A null categoryId binds NULL, and NULL = NULL is not true in SQL, so the delete then
        // removes nothing.
        if (value.getCategoryId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getCategoryId());
        }
      }
    };
    this.__updateAdapterOfCommunityCategoryEntity = new EntityDeletionOrUpdateAdapter<CommunityCategoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `community_category` SET `categoryId` = ?,`name` = ?,`avatarFileId` = ?,`metadata` = ?,`isDeleted` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `categoryId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CommunityCategoryEntity value) {
        if (value.getCategoryId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getCategoryId());
        }
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        if (value.getAvatarFileId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getAvatarFileId());
        }
        final String _tmp = __jsonObjectTypeConverter.jsonObjectToString(value.getMetadata());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        final int _tmp_1 = value.isDeleted() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        final String _tmp_2 = __dateTimeTypeConverter.dateTimeToString(value.getCreatedAt());
        if (_tmp_2 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_2);
        }
        final String _tmp_3 = __dateTimeTypeConverter.dateTimeToString(value.getUpdatedAt());
        if (_tmp_3 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_3);
        }
        // Parameter 8 is the WHERE key and gets the same categoryId as parameter 1, so an update
        // never moves a row to a different key, and an entity with no matching row changes
        // nothing.
        if (value.getCategoryId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getCategoryId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE from community_category";
      }
    };
  }

  /**
   * No type converters have to be supplied from outside, because both converters are created as
   * fields here.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(CommunityCategoryEntity user) {
    // Outer transaction around the inherited insert: if it throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back everything it wrote.
    __db.beginTransaction();
    try {
      super.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void insertImpl(CommunityCategoryEntity user) {
    // Blocking write, so Room's check rejects a call made from within a suspending transaction
    // before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Without setTransactionSuccessful before endTransaction, this insert would be rolled back.
      __insertionAdapterOfCommunityCategoryEntity.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<CommunityCategoryEntity> users) {
    __db.beginTransaction();
    try {
      super.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void insertImpl(List<CommunityCategoryEntity> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go through one compiled statement in one transaction, so a failure partway
      // rolls back the whole batch.
      __insertionAdapterOfCommunityCategoryEntity.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CommunityCategoryEntity user) {
    // Same outer-transaction wrapping as insert, here around the inherited update.
    __db.beginTransaction();
    try {
      super.update(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void updateImpl(CommunityCategoryEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE keyed on categoryId; its affected-row count is not used, so a
      // missing row is a silent no-op.
      __updateAdapterOfCommunityCategoryEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CommunityCategoryEntity user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Removes at most the one row keyed by this entity's categoryId.
      __deletionAdapterOfCommunityCategoryEntity.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<CommunityCategoryEntity> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each entity's row within one transaction; an empty list deletes nothing.
      __deletionAdapterOfCommunityCategoryEntity.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and released in finally after the
    // transaction ends, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  DataSource.Factory<Integer, CommunityCategoryEntity> getAllImpl(boolean isSortByDisplayName,
      boolean isSortByCreatedACS, Boolean isDeleted) {
    // Placeholders 1 and 2 are the deleted filter, 3, 4 and 6 the display-name flag, and 5 and 7
    // the created-ascending flag. A null filter makes the CASE yield the column itself, so every
    // row with a non-null isDeleted matches. A display-name flag of true sorts by name ascending;
    // otherwise the created-ascending flag picks createdAt ascending or descending. Example: flags
    // false and true bind 3=0, 4=0, 5=1, 6=0, 7=1, so only the second CASE is non-null and rows
    // come oldest first.
    final String _sql = "SELECT * from community_category where community_category.isDeleted = (case when ? is null then isDeleted else ? end) order by case when ? = 1 then community_category.name end asc, case when ? = 0 and ? = 1 then community_category.createdAt end asc, case when ? = 0 and ? = 0 then community_category.createdAt end desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    final Integer _tmp;
    // A null Boolean is bound as SQL NULL rather than false, so it selects the no-filter branch of
    // the CASE.
    if (isDeleted == null) {
      _tmp = null;
    } else {
      _tmp = isDeleted ? 1 : 0;
    }
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, _tmp);
    }
    final Integer _tmp_1;
    if (isDeleted == null) {
      _tmp_1 = null;
    } else {
      _tmp_1 = isDeleted ? 1 : 0;
    }
    if (_tmp_1 == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindLong(2, _tmp_1);
    }
    // Each ? is a separate parameter, so a flag is bound again at every position where the SQL
    // reads it, in the order 3, 4, 6 and 5, 7 fixed by the SQL text.
    final int _tmp_2 = isSortByDisplayName ? 1 : 0;
    _statement.bindLong(3, _tmp_2);
    final int _tmp_3 = isSortByDisplayName ? 1 : 0;
    _statement.bindLong(4, _tmp_3);
    final int _tmp_4 = isSortByCreatedACS ? 1 : 0;
    _statement.bindLong(5, _tmp_4);
    final int _tmp_5 = isSortByDisplayName ? 1 : 0;
    _statement.bindLong(6, _tmp_5);
    final int _tmp_6 = isSortByCreatedACS ? 1 : 0;
    _statement.bindLong(7, _tmp_6);
    // The query is bound once here and shared by every data source this factory creates, so each
    // new page source reruns the same filter and order.
    return new DataSource.Factory<Integer, CommunityCategoryEntity>() {
      @Override
      public LimitOffsetDataSource<CommunityCategoryEntity> create() {
        // Wraps the query with LIMIT/OFFSET paging, and the table list makes the source observe
        // community_category, so later writes to that table invalidate the loaded pages.
        return new LimitOffsetDataSource<CommunityCategoryEntity>(__db, _statement, false, true, new String[]{"community_category"}) {
          @Override
          protected List<CommunityCategoryEntity> convertRows(Cursor cursor) {
            // Column indexes are looked up by name once per cursor and throw if a column is
            // missing, so the loop can then read by index.
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfAvatarFileId = CursorUtil.getColumnIndexOrThrow(cursor, "avatarFileId");
            final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(cursor, "metadata");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            // Capacity is preset to the cursor's row count to avoid resizing.
            final List<CommunityCategoryEntity> _result = new ArrayList<CommunityCategoryEntity>(cursor.getCount());
            while(cursor.moveToNext()) {
              final CommunityCategoryEntity _item;
              _item = new CommunityCategoryEntity();
              final String _tmpCategoryId;
              if (cursor.isNull(_cursorIndexOfCategoryId)) {
                _tmpCategoryId = null;
              } else {
                _tmpCategoryId = cursor.getString(_cursorIndexOfCategoryId);
              }
              _item.setCategoryId(_tmpCategoryId);
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              _item.setName(_tmpName);
              final String _tmpAvatarFileId;
              if (cursor.isNull(_cursorIndexOfAvatarFileId)) {
                _tmpAvatarFileId = null;
              } else {
                _tmpAvatarFileId = cursor.getString(_cursorIndexOfAvatarFileId);
              }
              _item.setAvatarFileId(_tmpAvatarFileId);
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfMetadata)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfMetadata);
              }
              _item.setMetadata(__jsonObjectTypeConverter.stringToJsonObject(_tmp));
              final boolean _tmpIsDeleted;
              final int _tmp_1;
              // Any non-zero stored value reads as deleted.
              _tmp_1 = cursor.getInt(_cursorIndexOfIsDeleted);
              _tmpIsDeleted = _tmp_1 != 0;
              _item.setDeleted(_tmpIsDeleted);
              final String _tmp_2;
              if (cursor.isNull(_cursorIndexOfCreatedAt)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getString(_cursorIndexOfCreatedAt);
              }
              // Strings go back through the same converters used for writing, so what a NULL
              // column becomes depends on what the converter returns for null.
              _item.setCreatedAt(__dateTimeTypeConverter.stringToDateTime(_tmp_2));
              final String _tmp_3;
              if (cursor.isNull(_cursorIndexOfUpdatedAt)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = cursor.getString(_cursorIndexOfUpdatedAt);
              }
              _item.setUpdatedAt(__dateTimeTypeConverter.stringToDateTime(_tmp_3));
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  List<CommunityCategoryEntity> getByIdsNowImpl(List<String> categoryIds) {
    // Builds the IN list with one ? per id: for ids ["a", "b"] the SQL ends in IN (?,?), and the
    // two ids are bound at indexes 1 and 2 in list order.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from community_category where community_category.categoryId IN (");
    final int _inputSize = categoryIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : categoryIds) {
      // A null id binds NULL, which never equals any categoryId under IN, so it adds no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Runs the query at once on the calling thread, with no transaction of its own.
    __db.assertNotSuspendingTransaction();
    // Rows are read straight from the live cursor without copying, and no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatarFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarFileId");
      final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      // Rows come back in the order SQLite returns them, not in the order of categoryIds, and an
      // id repeated in the input still yields its row once.
      final List<CommunityCategoryEntity> _result = new ArrayList<CommunityCategoryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommunityCategoryEntity _item_1;
        _item_1 = new CommunityCategoryEntity();
        final String _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        }
        _item_1.setCategoryId(_tmpCategoryId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item_1.setName(_tmpName);
        final String _tmpAvatarFileId;
        if (_cursor.isNull(_cursorIndexOfAvatarFileId)) {
          _tmpAvatarFileId = null;
        } else {
          _tmpAvatarFileId = _cursor.getString(_cursorIndexOfAvatarFileId);
        }
        _item_1.setAvatarFileId(_tmpAvatarFileId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfMetadata)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMetadata);
        }
        _item_1.setMetadata(__jsonObjectTypeConverter.stringToJsonObject(_tmp));
        final boolean _tmpIsDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_1 != 0;
        _item_1.setDeleted(_tmpIsDeleted);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _item_1.setCreatedAt(__dateTimeTypeConverter.stringToDateTime(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item_1.setUpdatedAt(__dateTimeTypeConverter.stringToDateTime(_tmp_3));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if converting a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
