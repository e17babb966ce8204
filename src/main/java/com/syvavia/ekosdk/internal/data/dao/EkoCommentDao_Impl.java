/*
 * Stores CommentEntity rows in the SQLite table comment through Room and reads them back as single
 * objects, lists, RxJava Flowables and paged data sources. Writes go through three entity adapters
 * (insert-or-replace, delete by commentId, update by commentId) and six reusable shared statements
 * for bulk updates, and each write runs inside a transaction that commits only once
 * setTransactionSuccessful has been reached. Reads bind their parameters in placeholder order, run
 * fixed SQL and turn each cursor row into a CommentEntity with the same converter instances the
 * write side uses, so JSON, list, map, mention and date columns round-trip through one set of
 * converters. Several queries join comment_flag on commentId, which drops comments that have no
 * flag row, while the blocking lookups and the observe-after queries read comment alone.
 * Observable results re-run their query whenever Room reports a change to the tables they name.
 */
package com.syvavia.ekosdk.internal.data.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvivik.socialcloud.sdk.socket.util.DateTimeTypeConverter;
import com.syvavia.ekosdk.internal.api.dto.EkoMentioneesDto;
import com.syvavia.ekosdk.internal.data.converter.EkoReactionMapConverter;
import com.syvavia.ekosdk.internal.data.converter.JsonObjectTypeConverter;
import com.syvavia.ekosdk.internal.data.converter.MentioneesConverter;
import com.syvavia.ekosdk.internal.data.converter.StringListConverter;
import com.syvavia.ekosdk.internal.data.model.AmityReactionMap;
import com.syvavia.ekosdk.internal.entity.CommentEntity;
import com.google.gson.JsonObject;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Concrete comment data-access object: it owns the database handle, the adapters, the converters
 * and the shared statements, and it overrides each abstract or overridable operation of
 * EkoCommentDao with fixed SQL. Fields are created once in the constructor and reused on every
 * call, so shared statements must be acquired and released in pairs, and the bind order in each
 * method must match the placeholder order of its SQL. Reads either run at once on the calling
 * thread or hand a bound query to a Flowable or paging factory that runs it later, possibly many
 * times.
 */
@SuppressWarnings("unchecked")
public final class EkoCommentDao_Impl extends EkoCommentDao {
  /**
   * Database handle every method runs against; it provides the transactions, the
   * compiled-statement cache behind the shared statements, and the change tracking that the
   * Flowables and paging sources rely on to re-run their queries.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole entity with INSERT OR REPLACE, so inserting an entity whose commentId already
   * has a row replaces that row rather than failing; the key is commentId, the column the delete
   * and update adapters match on.
   */
  private final EntityInsertionAdapter<CommentEntity> __insertionAdapterOfCommentEntity;

  /**
   * Deletes the one row whose commentId equals the entity's; every other field of the passed
   * entity is ignored, so a partly filled entity that carries the right id is enough.
   */
  private final EntityDeletionOrUpdateAdapter<CommentEntity> __deletionAdapterOfCommentEntity;

  /**
   * Overwrites all 21 columns of the row that matches the entity's commentId; OR ABORT makes a
   * constraint conflict abort the statement and throw, instead of replacing or skipping rows
   * silently.
   */
  private final EntityDeletionOrUpdateAdapter<CommentEntity> __updateAdapterOfCommentEntity;

  /**
   * Turns the myReactions list into one text column and back; the same instance serves the write
   * adapters and every row reader below.
   */
  private final StringListConverter __stringListConverter = new StringListConverter();

  /**
   * Serialises both the data and the metadata JSON objects to text columns and parses them back
   * when rows are read.
   */
  private final JsonObjectTypeConverter __jsonObjectTypeConverter = new JsonObjectTypeConverter();

  /**
   * Converts the reactions map to and from its stored text form, used at bind index 14 and in
   * every row reader.
   */
  private final EkoReactionMapConverter __ekoReactionMapConverter = new EkoReactionMapConverter();

  /**
   * Formats DateTime values as text for editedAt, createdAt and updatedAt, and for the createdAt
   * bounds in the time-filter queries; because those bounds are compared as text, this converter's
   * output format decides how the comparisons sort.
   */
  private final DateTimeTypeConverter __dateTimeTypeConverter = new DateTimeTypeConverter();

  /**
   * Converts the list of mentionees to a JSON string for storage and parses it back into
   * EkoMentioneesDto objects on read.
   */
  private final MentioneesConverter __mentioneesConverter = new MentioneesConverter();

  /**
   * Rewrites syncState from 'syncing' to 'failed' across the whole table; compiled once and reused
   * by initSyncStateOnStartup.
   */
  private final SharedSQLiteStatement __preparedStmtOfInitSyncStateOnStartup;

  /**
   * Removes every row of the comment table in one statement, used by deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Soft delete by id: it sets isDeleted to 1 and keeps the row, so the row still appears in
   * queries that don't filter on isDeleted.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCommentByCommentId;

  /**
   * Assigns commentId to itself for one id, producing a write on comment that changes no stored
   * value.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateComment;

  /**
   * Flags as deleted every comment whose stored createdAt text sorts strictly below a bound.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkAllDeletedBeforeCreatedAt;

  /**
   * Flags as deleted every comment whose stored createdAt text sorts strictly above a bound.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkAllDeletedAfterCreatedAt;

  /**
   * Builds every adapter and shared statement up front against the given database; each compiles
   * its SQL lazily on first acquire and then keeps the compiled statement for reuse across calls.
   */
  public EkoCommentDao_Impl(RoomDatabase __db) {
    // Stored before the adapters are created, since each anonymous adapter below reads this handle
    // for its own statements.
    this.__db = __db;
    // Insertion adapter: createQuery supplies the SQL and bind fills its 21 placeholders from one
    // entity, so the column list and the bind indexes must stay in the same order.
    this.__insertionAdapterOfCommentEntity = new EntityInsertionAdapter<CommentEntity>(__db) {
      @Override
      public String createQuery() {
        // Columns start with myReactions and end with createdAt and updatedAt, matching bind
        // indexes 1 to 21 below; OR REPLACE removes a conflicting row and writes the new one, so
        // every column takes the new entity's value, nulls included.
        return "INSERT OR REPLACE INTO `comment` (`myReactions`,`commentId`,`path`,`referenceType`,`referenceId`,`userId`,`parentId`,`rootId`,`dataType`,`data`,`metadata`,`childrenNumber`,`flagCount`,`reactions`,`reactionCount`,`isDeleted`,`editedAt`,`syncState`,`mentionees`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CommentEntity entity) {
        final String _tmp;
        // myReactions goes through the list converter first; a null result from the converter is
        // stored as NULL at index 1.
        _tmp = __stringListConverter.stringListToString(entity.getMyReactions());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, _tmp);
        }
        // commentId at index 2 is the value that the delete and update adapters later match on.
        if (entity.getCommentId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCommentId());
        }
        // path through dataType (indexes 3 to 9) are plain strings, bound as given or as NULL when
        // the getter returns null.
        if (entity.getPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPath());
        }
        if (entity.getReferenceType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getReferenceType());
        }
        if (entity.getReferenceId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getReferenceId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getUserId());
        }
        if (entity.getParentId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getParentId());
        }
        if (entity.getRootId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getRootId());
        }
        if (entity.getDataType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDataType());
        }
        final String _tmp_1;
        // data and metadata share one JSON converter; index 10 holds data and index 11 holds
        // metadata, each NULL when the converter yields null.
        _tmp_1 = __jsonObjectTypeConverter.jsonObjectToString(entity.getData());
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __jsonObjectTypeConverter.jsonObjectToString(entity.getMetadata());
        if (_tmp_2 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_2);
        }
        // childrenNumber and flagCount are nullable Integers; bindLong widens them to 64 bits, and
        // a null stays NULL instead of turning into 0.
        if (entity.getChildrenNumber() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getChildrenNumber());
        }
        if (entity.getFlagCount() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getFlagCount());
        }
        final String _tmp_3;
        // The reactions map becomes text at index 14 through the reaction-map converter.
        _tmp_3 = __ekoReactionMapConverter.stringIntMapToString(entity.getReactions());
        if (_tmp_3 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_3);
        }
        // reactionCount is a primitive int, so it is bound directly with no null branch and this
        // adapter never writes NULL into that column.
        statement.bindLong(15, entity.getReactionCount());
        // isDeleted is a nullable Boolean kept three-way: true becomes 1, false 0 and null NULL.
        // Queries below that test isDeleted = 0 or = 1 skip rows stored as NULL.
        final Integer _tmp_4;
        if (entity.isDeleted() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = entity.isDeleted() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, _tmp_4);
        }
        final String _tmp_5;
        // editedAt is written as text by the date converter at index 17; a null date is stored as
        // NULL.
        _tmp_5 = __dateTimeTypeConverter.dateTimeToString(entity.getEditedAt());
        if (_tmp_5 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_5);
        }
        // syncState is stored verbatim; initSyncStateOnStartup later matches it against the
        // literal text 'syncing'.
        if (entity.getSyncState() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getSyncState());
        }
        final String _tmp_6;
        // The mentionees list is serialised to JSON at index 19.
        _tmp_6 = __mentioneesConverter.mentioneesToJson(entity.getMentionees());
        if (_tmp_6 == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, _tmp_6);
        }
        final String _tmp_7;
        // createdAt text at index 20; the time-bounded queries and the markAllDeleted statements
        // compare against this stored text, not against a numeric time.
        _tmp_7 = __dateTimeTypeConverter.dateTimeToString(entity.getCreatedAt());
        if (_tmp_7 == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, _tmp_7);
        }
        final String _tmp_8;
        // updatedAt at index 21, the last placeholder of the insert.
        _tmp_8 = __dateTimeTypeConverter.dateTimeToString(entity.getUpdatedAt());
        if (_tmp_8 == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, _tmp_8);
        }
      }
    };
    // Deletion adapter: only the key is bound, so an entity holding just a commentId is enough to
    // delete its row; a null commentId binds NULL and, because commentId = NULL is never true,
    // deletes nothing.
    this.__deletionAdapterOfCommentEntity = new EntityDeletionOrUpdateAdapter<CommentEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `comment` WHERE `commentId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CommentEntity entity) {
        if (entity.getCommentId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCommentId());
        }
      }
    };
    // Update adapter: indexes 1 to 21 mirror the insertion adapter's columns, and index 22 repeats
    // commentId for the WHERE clause.
    this.__updateAdapterOfCommentEntity = new EntityDeletionOrUpdateAdapter<CommentEntity>(__db) {
      @Override
      public String createQuery() {
        // commentId is both set and matched from the same entity, so the key stays the same: an
        // entity with id c1 runs SET commentId = 'c1' WHERE commentId = 'c1'. When no row has that
        // id, nothing is updated and, unlike the insertion adapter, no row is created.
        return "UPDATE OR ABORT `comment` SET `myReactions` = ?,`commentId` = ?,`path` = ?,`referenceType` = ?,`referenceId` = ?,`userId` = ?,`parentId` = ?,`rootId` = ?,`dataType` = ?,`data` = ?,`metadata` = ?,`childrenNumber` = ?,`flagCount` = ?,`reactions` = ?,`reactionCount` = ?,`isDeleted` = ?,`editedAt` = ?,`syncState` = ?,`mentionees` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `commentId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CommentEntity entity) {
        final String _tmp;
        // Same conversions and null handling as the insertion bind and in the same order; changing
        // one list of columns without the other would shift values into the wrong columns.
        _tmp = __stringListConverter.stringListToString(entity.getMyReactions());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, _tmp);
        }
        if (entity.getCommentId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCommentId());
        }
        if (entity.getPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPath());
        }
        if (entity.getReferenceType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getReferenceType());
        }
        if (entity.getReferenceId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getReferenceId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getUserId());
        }
        if (entity.getParentId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getParentId());
        }
        if (entity.getRootId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getRootId());
        }
        if (entity.getDataType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDataType());
        }
        final String _tmp_1;
        _tmp_1 = __jsonObjectTypeConverter.jsonObjectToString(entity.getData());
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __jsonObjectTypeConverter.jsonObjectToString(entity.getMetadata());
        if (_tmp_2 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_2);
        }
        if (entity.getChildrenNumber() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getChildrenNumber());
        }
        if (entity.getFlagCount() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getFlagCount());
        }
        final String _tmp_3;
        _tmp_3 = __ekoReactionMapConverter.stringIntMapToString(entity.getReactions());
        if (_tmp_3 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_3);
        }
        // reactionCount is again bound straight from the primitive int, with no NULL case.
        statement.bindLong(15, entity.getReactionCount());
        // Nullable isDeleted mapped to 1, 0 or NULL exactly as on insert, so an update can clear
        // the flag back to NULL.
        final Integer _tmp_4;
        if (entity.isDeleted() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = entity.isDeleted() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __dateTimeTypeConverter.dateTimeToString(entity.getEditedAt());
        if (_tmp_5 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_5);
        }
        if (entity.getSyncState() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getSyncState());
        }
        final String _tmp_6;
        _tmp_6 = __mentioneesConverter.mentioneesToJson(entity.getMentionees());
        if (_tmp_6 == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = __dateTimeTypeConverter.dateTimeToString(entity.getCreatedAt());
        if (_tmp_7 == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, _tmp_7);
        }
        final String _tmp_8;
        _tmp_8 = __dateTimeTypeConverter.dateTimeToString(entity.getUpdatedAt());
        if (_tmp_8 == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, _tmp_8);
        }
        // Index 22 feeds the WHERE clause; a null commentId binds NULL and updates no row.
        if (entity.getCommentId() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getCommentId());
        }
      }
    };
    // Startup reset: each row left in 'syncing' is set to 'failed', while rows in any other state
    // are left as they are.
    this.__preparedStmtOfInitSyncStateOnStartup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE comment set syncState = 'failed' where syncState = 'syncing'";
        return _query;
      }
    };
    // Unfiltered delete of the whole comment table; only this statement's table is touched.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from comment";
        return _query;
      }
    };
    // Soft delete for one id; the parameter is the commentId to flag.
    this.__preparedStmtOfDeleteCommentByCommentId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE comment set isDeleted = 1 where commentId = ?";
        return _query;
      }
    };
    // Self-assignment of commentId: the row's data stays the same, but the UPDATE still counts as
    // a write on comment for Room's change tracking when a row matches.
    this.__preparedStmtOfUpdateComment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE comment set commentId = commentId where commentId = ?";
        return _query;
      }
    };
    // Strict lower-than test on the createdAt text; a row exactly equal to the bound is not
    // flagged.
    this.__preparedStmtOfMarkAllDeletedBeforeCreatedAt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE comment set isDeleted = 1 where createdAt < ?";
        return _query;
      }
    };
    // Strict greater-than test on the createdAt text; a row exactly equal to the bound is not
    // flagged.
    this.__preparedStmtOfMarkAllDeletedAfterCreatedAt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE comment set isDeleted = 1 where createdAt > ?";
        return _query;
      }
    };
  }

  /**
   * Reports no converters for the database builder to supply: the five converters used here are
   * created directly as fields of this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }

  /**
   * Runs the base class's single insert inside one transaction, so whatever it writes commits
   * together at endTransaction, and an exception before setTransactionSuccessful rolls all of it
   * back.
   */
  @Override
  public void insert(final CommentEntity comment) {
    // Transactions on one connection nest, so a write inside super.insert that opens its own
    // transaction joins this one instead of committing on its own.
    __db.beginTransaction();
    try {
      super.insert(comment);
      // Reached only when super.insert returns normally; without this call endTransaction would
      // roll the work back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path; after an exception the transaction is rolled back and the exception
      // carries on to the caller.
      __db.endTransaction();
    }
  }

  /**
   * List form: everything the base class writes for the list commits as one unit, so a failure
   * partway through leaves none of the entities written.
   */
  @Override
  public void insert(final List<CommentEntity> comments) {
    __db.beginTransaction();
    try {
      super.insert(comments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the base class's update inside one transaction with the same commit-or-roll-back rule as
   * insert.
   */
  @Override
  public void update(final CommentEntity comment) {
    __db.beginTransaction();
    try {
      super.update(comment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes one entity through the INSERT OR REPLACE adapter inside its own transaction; when
   * called from insert above, that transaction nests inside the outer one.
   */
  @Override
  void insertImpl(final CommentEntity comment) {
    // Throws if called from inside a coroutine-based suspending transaction, which this blocking
    // method can't take part in.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires its compiled statement, binds the entity, executes and releases the
      // statement itself.
      __insertionAdapterOfCommentEntity.insert(comment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts each entity of the list with the same compiled statement in one transaction; an empty
   * list writes nothing, and a failure on any element rolls back the ones already inserted.
   */
  @Override
  void insertImpl(final List<CommentEntity> comments) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommentEntity.insert(comments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the row with the entity's commentId through the update adapter; if no row has that id
   * nothing changes and, unlike insertImpl, no row is added.
   */
  @Override
  void updateImpl(final CommentEntity comment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is dropped here, so a missing row is not
      // reported to the caller.
      __updateAdapterOfCommentEntity.handle(comment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Hard delete of the row with the entity's commentId, unlike deleteCommentByCommentId which only
   * sets the isDeleted flag.
   */
  @Override
  public void delete(final CommentEntity comment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCommentEntity.handle(comment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each entity's row inside one transaction; entities whose id has no row are skipped
   * without error, and an empty list deletes nothing.
   */
  @Override
  public void delete(final List<CommentEntity> comment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCommentEntity.handleMultiple(comment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Marks each comment stuck in 'syncing' as 'failed'. Example: rows in the states syncing, synced
   * and failed end up as failed, synced and failed.
   */
  @Override
  public void initSyncStateOnStartup() {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the cached compiled statement, or compiles it the first time; it is
    // released in finally so the next call can reuse it instead of compiling a fresh copy.
    final SupportSQLiteStatement _stmt = __preparedStmtOfInitSyncStateOnStartup.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows changed, which is discarded here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returning the statement after endTransaction frees the shared slot on every path,
      // including when the update threw.
      __preparedStmtOfInitSyncStateOnStartup.release(_stmt);
    }
  }

  /**
   * Removes all rows from comment, soft-deleted ones included; comment_flag rows are not touched
   * by this statement.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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

  /**
   * Soft delete: sets isDeleted to 1 on the matching row and keeps it, so paging queries asked for
   * isDeleted = false skip it while getByIdImpl and getByIdNowImpl still return it.
   */
  @Override
  public void deleteCommentByCommentId(final String commentId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCommentByCommentId.acquire();
    // The parameter is bound before the transaction begins; a null id binds NULL and, since
    // commentId = NULL is never true, flags nothing.
    if (commentId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, commentId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCommentByCommentId.release(_stmt);
    }
  }

  /**
   * Touches one row: commentId is set to its own value, so no data changes, but the UPDATE fires
   * Room's change tracking on comment and each Flowable or paging source reading comment re-runs
   * its query. If no row has the id, no row is updated and nothing is signalled.
   */
  @Override
  public void updateComment(final String commentId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateComment.acquire();
    // A null id binds NULL, which matches no row, so the call then has no effect at all.
    if (commentId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, commentId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateComment.release(_stmt);
    }
  }

  /**
   * Soft-deletes each comment, across all references, whose createdAt text sorts before the
   * converted bound. Example: with bound text T, rows with createdAt below T get isDeleted = 1, a
   * row equal to T is kept, and rows with a NULL createdAt never match.
   */
  @Override
  public void markAllDeletedBeforeCreatedAt(final org.joda.time.DateTime createdAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllDeletedBeforeCreatedAt.acquire();
    final String _tmp;
    // The bound is converted by the same date converter that wrote the stored values, so both
    // sides are text in one format and compare character by character.
    _tmp = __dateTimeTypeConverter.dateTimeToString(createdAt);
    // A null bound binds NULL, the comparison createdAt < NULL is never true, and no row is
    // flagged.
    if (_tmp == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, _tmp);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAllDeletedBeforeCreatedAt.release(_stmt);
    }
  }

  /**
   * Mirror of markAllDeletedBeforeCreatedAt using greater-than: rows strictly newer than the bound
   * are flagged, across all references, and a row exactly at the bound is left alone.
   */
  @Override
  public void markAllDeletedAfterCreatedAt(final org.joda.time.DateTime createdAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllDeletedAfterCreatedAt.acquire();
    final String _tmp;
    // Same text conversion as the stored createdAt values; a null bound again flags nothing.
    _tmp = __dateTimeTypeConverter.dateTimeToString(createdAt);
    if (_tmp == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, _tmp);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAllDeletedAfterCreatedAt.release(_stmt);
    }
  }

  /**
   * Observes the comments whose ids are in the given list, ordered by createdAt in the requested
   * direction. The SQL is built per call because the IN list needs one placeholder per id, and the
   * result re-emits whenever comment changes.
   */
  @Override
  Flowable<List<CommentEntity>> getAllByIdsImpl(final List<String> commentIds,
      final Boolean isAsc) {
    // Builder used to assemble the SQL text, since the placeholder count is only known from the
    // list size.
    final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT comment.* from comment where comment.commentId in (");
    // A null list throws here; an empty list yields in (), which SQLite accepts as matching
    // nothing, so the Flowable emits empty lists.
    final int _inputSize = commentIds.size();
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Ordering trick: when the flag is 1 the first CASE yields createdAt and the second yields
    // NULL for every row, giving ascending order; when it is 0 the roles swap and order is
    // descending; a null flag makes both CASEs NULL, so no order is imposed.
    _stringBuilder.append(")  order by case when ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 1 then comment.createdAt end asc, case when ");
    _stringBuilder.append("?");
    _stringBuilder.append(" = 0 then comment.createdAt end desc");
    final String _sql = _stringBuilder.toString();
    // Two extra parameters follow the ids because the direction flag appears twice. Example: ids
    // a, b, c give 5 parameters, 1 to 3 for the ids and 4 and 5 for the flag.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids fill indexes 1 to n in list order; a null id binds NULL, which never matches inside IN.
    for (String _item : commentIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Index n + 1 is the flag tested by the first CASE.
    _argIndex = 1 + _inputSize;
    final Integer _tmp;
    // Boolean to 1 or 0, with null kept as NULL so that neither CASE orders the rows.
    if (isAsc == null) {
      _tmp = null;
    } else {
      _tmp = isAsc ? 1 : 0;
    }
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // Index n + 2, the flag of the second CASE, gets the same value as n + 1.
    _argIndex = 1 + _inputSize + 1;
    final Integer _tmp_1;
    if (isAsc == null) {
      _tmp_1 = null;
    } else {
      _tmp_1 = isAsc ? 1 : 0;
    }
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    // The Flowable watches only the comment table: it runs call() once at subscription and again
    // after each change to comment, emitting a fresh list each time; false means the query is not
    // wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"comment"}, new Callable<List<CommentEntity>>() {
      @Override
      public List<CommentEntity> call() throws Exception {
        // Runs the already bound statement; the same statement serves every re-run, which is why
        // it is released in finalize rather than after the first read.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run; getColumnIndexOrThrow throws when
          // the result lacks a column, for example after a schema change that removes one.
          final int _cursorIndexOfMyReactions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "myReactions");
          final int _cursorIndexOfCommentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "commentId");
          final int _cursorIndexOfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfReferenceType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "referenceType");
          final int _cursorIndexOfReferenceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "referenceId");
          final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfParentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfRootId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rootId");
          final int _cursorIndexOfDataType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
          final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfMetadata = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
          final int _cursorIndexOfChildrenNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "childrenNumber");
          final int _cursorIndexOfFlagCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flagCount");
          final int _cursorIndexOfReactions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reactions");
          final int _cursorIndexOfReactionCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reactionCount");
          final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfEditedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "editedAt");
          final int _cursorIndexOfSyncState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
          final int _cursorIndexOfMentionees = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mentionees");
          final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          // Pre-sized to the row count so the list doesn't grow during the loop.
          final List<CommentEntity> _result = new ArrayList<CommentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CommentEntity _item;
            final String _tmpCommentId;
            // Each nullable column is tested with isNull first, so NULLs come back as Java nulls
            // rather than empty strings or zero.
            if (_cursor.isNull(_cursorIndexOfCommentId)) {
              _tmpCommentId = null;
            } else {
              _tmpCommentId = _cursor.getString(_cursorIndexOfCommentId);
            }
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpReferenceType;
            if (_cursor.isNull(_cursorIndexOfReferenceType)) {
              _tmpReferenceType = null;
            } else {
              _tmpReferenceType = _cursor.getString(_cursorIndexOfReferenceType);
            }
            final String _tmpReferenceId;
            if (_cursor.isNull(_cursorIndexOfReferenceId)) {
              _tmpReferenceId = null;
            } else {
              _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            }
            final String _tmpRootId;
            if (_cursor.isNull(_cursorIndexOfRootId)) {
              _tmpRootId = null;
            } else {
              _tmpRootId = _cursor.getString(_cursorIndexOfRootId);
            }
            final String _tmpDataType;
            if (_cursor.isNull(_cursorIndexOfDataType)) {
              _tmpDataType = null;
            } else {
              _tmpDataType = _cursor.getString(_cursorIndexOfDataType);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfData);
            }
            final JsonObject _tmpData;
            // The stored JSON text is parsed back into a JsonObject by the same converter instance
            // that wrote it.
            _tmpData = __jsonObjectTypeConverter.stringToJsonObject(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMetadata)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMetadata);
            }
            final JsonObject _tmpMetadata;
            _tmpMetadata = __jsonObjectTypeConverter.stringToJsonObject(_tmp_1);
            final Integer _tmpChildrenNumber;
            if (_cursor.isNull(_cursorIndexOfChildrenNumber)) {
              _tmpChildrenNumber = null;
            } else {
              // getInt narrows the stored integer to a Java int; a value beyond int range would
              // not survive unchanged.
              _tmpChildrenNumber = _cursor.getInt(_cursorIndexOfChildrenNumber);
            }
            final Integer _tmpFlagCount;
            if (_cursor.isNull(_cursorIndexOfFlagCount)) {
              _tmpFlagCount = null;
            } else {
              _tmpFlagCount = _cursor.getInt(_cursorIndexOfFlagCount);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfReactions)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfReactions);
            }
            final AmityReactionMap _tmpReactions;
            // Reaction map rebuilt from its text form through the reaction-map converter.
            _tmpReactions = __ekoReactionMapConverter.stringToStringIntMap(_tmp_2);
            final int _tmpReactionCount;
            // reactionCount is read with getInt and no null check; a NULL in that column would
            // come back as 0.
            _tmpReactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
            }
            final Boolean _tmpIsDeleted;
            if (_tmp_3 == null) {
              _tmpIsDeleted = null;
            } else {
              // Any nonzero stored value reads as true, 0 as false and NULL as null, reversing the
              // 1, 0 or NULL mapping used when binding.
              _tmpIsDeleted = _tmp_3 != 0;
            }
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEditedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfEditedAt);
            }
            final org.joda.time.DateTime _tmpEditedAt;
            // editedAt text is turned back into a DateTime by the shared date converter.
            _tmpEditedAt = __dateTimeTypeConverter.stringToDateTime(_tmp_4);
            final String _tmpSyncState;
            if (_cursor.isNull(_cursorIndexOfSyncState)) {
              _tmpSyncState = null;
            } else {
              _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
            }
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfMentionees)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfMentionees);
            }
            final List<EkoMentioneesDto> _tmpMentionees;
            // Mentionees JSON is parsed back into a list of EkoMentioneesDto objects.
            _tmpMentionees = __mentioneesConverter.jsonToMentionees(_tmp_5);
            // The constructor takes these 18 values in this order; myReactions, createdAt and
            // updatedAt aren't among them and are set through setters right after.
            _item = new CommentEntity(_tmpCommentId,_tmpPath,_tmpReferenceType,_tmpReferenceId,_tmpUserId,_tmpParentId,_tmpRootId,_tmpDataType,_tmpData,_tmpMetadata,_tmpChildrenNumber,_tmpFlagCount,_tmpReactions,_tmpReactionCount,_tmpIsDeleted,_tmpEditedAt,_tmpSyncState,_tmpMentionees);
            final String _tmpMyReactions;
            if (_cursor.isNull(_cursorIndexOfMyReactions)) {
              _tmpMyReactions = null;
            } else {
              _tmpMyReactions = _cursor.getString(_cursorIndexOfMyReactions);
            }
            // myReactions is restored after construction from its stored list text.
            _item.setMyReactions(__stringListConverter.stringToStringList(_tmpMyReactions));
            final String _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            // createdAt is set after construction, so any value the constructor itself assigns to
            // it is overwritten here.
            _item.setCreatedAt(__dateTimeTypeConverter.stringToDateTime(_tmpCreatedAt));
            final String _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            // updatedAt is set the same way, after construction, from its stored text.
            _item.setUpdatedAt(__dateTimeTypeConverter.stringToDateTime(_tmpUpdatedAt));
            _result.add(_item);
          }
          // Rows keep the order produced by the ORDER BY; with a null isAsc they come in whatever
          // order SQLite returns.
          return _result;
        } finally {
          // The cursor is closed on every path, including when a converter throws partway through
          // the rows.
          _cursor.close();
        }
      }

      // The bound statement outlives each emission and goes back to Room's pool only when this
      // callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Pages the comments of one reference, optionally filtered by isDeleted and ordered by
   * createdAt. The bound query is captured by a factory whose data sources re-read it page by
   * page, and comments without a comment_flag row are left out by the join.
   */
  @Override
  DataSource.Factory<Integer, CommentEntity> getAllImpl(final String referenceType,
      final String referenceId, final Boolean isDeleted, final Boolean isAsc) {
    // The inner join on comment_flag drops comments without a flag row. The isDeleted test uses
    // CASE: with isDeleted false, parameters 2 and 3 are 0 and the test becomes isDeleted = 0;
    // with null it becomes isDeleted = isDeleted, which holds for 0 and 1 but not for a NULL
    // column. Flag columns get a flag_ prefix so no second column is named commentId.
    final String _sql = "SELECT comment.*, comment_flag.commentId as flag_commentId, comment_flag.flag as flag_flag, comment_flag.localFlag as flag_localFlag from comment, comment_flag where comment.referenceType = ?  and comment.isDeleted = (case when ? is null then isDeleted else ? end) and comment.referenceId = ? and comment.commentId = comment_flag.commentId order by case when ? = 1 then comment.createdAt end asc, case when ? = 0 then comment.createdAt end desc";
    // Six placeholders in SQL order: referenceType, isDeleted twice, referenceId, then isAsc
    // twice.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (referenceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceType);
    }
    // The same isDeleted value is bound at 2 and 3 because the SQL uses it twice: once for the
    // null test and once as the compared value.
    _argIndex = 2;
    final Integer _tmp;
    if (isDeleted == null) {
      _tmp = null;
    } else {
      _tmp = isDeleted ? 1 : 0;
    }
    // Null stays NULL, which turns the isDeleted filter off except for rows whose column is NULL.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    final Integer _tmp_1;
    if (isDeleted == null) {
      _tmp_1 = null;
    } else {
      _tmp_1 = isDeleted ? 1 : 0;
    }
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    // referenceId at index 4, following both isDeleted placeholders in the SQL text.
    _argIndex = 4;
    if (referenceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceId);
    }
    // isAsc fills indexes 5 and 6, the two CASE flags; true gives ascending, false descending,
    // null no defined order.
    _argIndex = 5;
    final Integer _tmp_2;
    if (isAsc == null) {
      _tmp_2 = null;
    } else {
      _tmp_2 = isAsc ? 1 : 0;
    }
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    _argIndex = 6;
    final Integer _tmp_3;
    if (isAsc == null) {
      _tmp_3 = null;
    } else {
      _tmp_3 = isAsc ? 1 : 0;
    }
    if (_tmp_3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_3);
    }
    // Each create() makes a new data source over the same bound statement; the paging library
    // calls create again after the current source is invalidated by a change to comment or
    // comment_flag.
    return new DataSource.Factory<Integer, CommentEntity>() {
      @Override
      public androidx.room.paging.LimitOffsetDataSource<CommentEntity> create() {
        // Room's limit-offset source wraps this query with LIMIT and OFFSET for each page, counts
        // its rows for the total, and invalidates itself when either named table changes.
        return new androidx.room.paging.LimitOffsetDataSource<CommentEntity>(__db, _statement, false, true, "comment", "comment_flag") {
          @Override
          protected List<CommentEntity> convertRows(Cursor cursor) {
            // The name lookup finds comment's own commentId because the flag table's columns were
            // aliased with the flag_ prefix, leaving just one column called commentId.
            final int _cursorIndexOfMyReactions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "myReactions");
            final int _cursorIndexOfCommentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentId");
            final int _cursorIndexOfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "path");
            final int _cursorIndexOfReferenceType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "referenceType");
            final int _cursorIndexOfReferenceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "referenceId");
            final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            final int _cursorIndexOfParentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "parentId");
            final int _cursorIndexOfRootId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "rootId");
            final int _cursorIndexOfDataType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "dataType");
            final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "data");
            final int _cursorIndexOfMetadata = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "metadata");
            final int _cursorIndexOfChildrenNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "childrenNumber");
            final int _cursorIndexOfFlagCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "flagCount");
            final int _cursorIndexOfReactions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "reactions");
            final int _cursorIndexOfReactionCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "reactionCount");
            final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
            final int _cursorIndexOfEditedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "editedAt");
            final int _cursorIndexOfSyncState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "syncState");
            final int _cursorIndexOfMentionees = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mentionees");
            final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            // Holds the rows of one page only; the data source calls convertRows once per loaded
            // range.
            final List<CommentEntity> _res = new ArrayList<CommentEntity>(cursor.getCount());
            // Walks the page's cursor from its current position; the data source owns and closes
            // this cursor, so it isn't closed here.
            while(cursor.moveToNext()) {
              final CommentEntity _item;
              final String _tmpCommentId;
              if (cursor.isNull(_cursorIndexOfCommentId)) {
                _tmpCommentId = null;
              } else {
                _tmpCommentId = cursor.getString(_cursorIndexOfCommentId);
              }
              final String _tmpPath;
              if (cursor.isNull(_cursorIndexOfPath)) {
                _tmpPath = null;
              } else {
                _tmpPath = cursor.getString(_cursorIndexOfPath);
              }
              final String _tmpReferenceType;
              if (cursor.isNull(_cursorIndexOfReferenceType)) {
                _tmpReferenceType = null;
              } else {
                _tmpReferenceType = cursor.getString(_cursorIndexOfReferenceType);
              }
              final String _tmpReferenceId;
              if (cursor.isNull(_cursorIndexOfReferenceId)) {
                _tmpReferenceId = null;
              } else {
                _tmpReferenceId = cursor.getString(_cursorIndexOfReferenceId);
              }
              final String _tmpUserId;
              if (cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              }
              final String _tmpParentId;
              if (cursor.isNull(_cursorIndexOfParentId)) {
                _tmpParentId = null;
              } else {
                _tmpParentId = cursor.getString(_cursorIndexOfParentId);
              }
              final String _tmpRootId;
              if (cursor.isNull(_cursorIndexOfRootId)) {
                _tmpRootId = null;
              } else {
                _tmpRootId = cursor.getString(_cursorIndexOfRootId);
              }
              final String _tmpDataType;
              if (cursor.isNull(_cursorIndexOfDataType)) {
                _tmpDataType = null;
              } else {
                _tmpDataType = cursor.getString(_cursorIndexOfDataType);
              }
              final String _tmp_4;
              if (cursor.isNull(_cursorIndexOfData)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = cursor.getString(_cursorIndexOfData);
              }
              final JsonObject _tmpData;
              // Same JSON parsing as the Flowable readers, so paged rows and observed rows carry
              // identical data objects.
              _tmpData = __jsonObjectTypeConverter.stringToJsonObject(_tmp_4);
              final String _tmp_5;
              if (cursor.isNull(_cursorIndexOfMetadata)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = cursor.getString(_cursorIndexOfMetadata);
              }
              final JsonObject _tmpMetadata;
              _tmpMetadata = __jsonObjectTypeConverter.stringToJsonObject(_tmp_5);
              final Integer _tmpChildrenNumber;
              if (cursor.isNull(_cursorIndexOfChildrenNumber)) {
                _tmpChildrenNumber = null;
              } else {
                _tmpChildrenNumber = cursor.getInt(_cursorIndexOfChildrenNumber);
              }
              final Integer _tmpFlagCount;
              if (cursor.isNull(_cursorIndexOfFlagCount)) {
                _tmpFlagCount = null;
              } else {
                _tmpFlagCount = cursor.getInt(_cursorIndexOfFlagCount);
              }
              final String _tmp_6;
              if (cursor.isNull(_cursorIndexOfReactions)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = cursor.getString(_cursorIndexOfReactions);
              }
              final AmityReactionMap _tmpReactions;
              _tmpReactions = __ekoReactionMapConverter.stringToStringIntMap(_tmp_6);
              final int _tmpReactionCount;
              // As in the other readers, a NULL reactionCount would read as 0 here.
              _tmpReactionCount = cursor.getInt(_cursorIndexOfReactionCount);
              final Integer _tmp_7;
              if (cursor.isNull(_cursorIndexOfIsDeleted)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = cursor.getInt(_cursorIndexOfIsDeleted);
              }
              final Boolean _tmpIsDeleted;
              if (_tmp_7 == null) {
                _tmpIsDeleted = null;
              } else {
                // Nonzero reads as true, 0 as false, NULL as null.
                _tmpIsDeleted = _tmp_7 != 0;
              }
              final String _tmp_8;
              if (cursor.isNull(_cursorIndexOfEditedAt)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = cursor.getString(_cursorIndexOfEditedAt);
              }
              final org.joda.time.DateTime _tmpEditedAt;
              _tmpEditedAt = __dateTimeTypeConverter.stringToDateTime(_tmp_8);
              final String _tmpSyncState;
              if (cursor.isNull(_cursorIndexOfSyncState)) {
                _tmpSyncState = null;
              } else {
                _tmpSyncState = cursor.getString(_cursorIndexOfSyncState);
              }
              final String _tmp_9;
              if (cursor.isNull(_cursorIndexOfMentionees)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = cursor.getString(_cursorIndexOfMentionees);
              }
              final List<EkoMentioneesDto> _tmpMentionees;
              _tmpMentionees = __mentioneesConverter.jsonToMentionees(_tmp_9);
              // Same 18-value constructor call as every other reader, followed by the three
              // setters for myReactions, createdAt and updatedAt.
              _item = new CommentEntity(_tmpCommentId,_tmpPath,_tmpReferenceType,_tmpReferenceId,_tmpUserId,_tmpParentId,_tmpRootId,_tmpDataType,_tmpData,_tmpMetadata,_tmpChildrenNumber,_tmpFlagCount,_tmpReactions,_tmpReactionCount,_tmpIsDeleted,_tmpEditedAt,_tmpSyncState,_tmpMentionees);
              final String _tmpMyReactions;
              if (cursor.isNull(_cursorIndexOfMyReactions)) {
                _tmpMyReactions = null;
              } else {
                _tmpMyReactions = cursor.getString(_cursorIndexOfMyReactions);
              }
              _item.setMyReactions(__stringListConverter.stringToStringList(_tmpMyReactions));
              final String _tmpCreatedAt;
              if (cursor.isNull(_cursorIndexOfCreatedAt)) {
                _tmpCreatedAt = null;
              } else {
                _tmpCreatedAt = cursor.getString(_cursorIndexOfCreatedAt);
              }
              _item.setCreatedAt(__dateTimeTypeConverter.stringToDateTime(_tmpCreatedAt));
              final String _tmpUpdatedAt;
              if (cursor.isNull(_cursorIndexOfUpdatedAt)) {
                _tmpUpdatedAt = null;
              } else {
                _tmpUpdatedAt = cursor.getString(_cursorIndexOfUpdatedAt);
              }
              _item.setUpdatedAt(__dateTimeTypeConverter.stringToDateTime(_tmpUpdatedAt));
              _res.add(_item);
            }
            // Returned in cursor order, which follows the ORDER BY of the wrapped query.
            return _res;
          }
        };
      }
    };
  }

  /**
   * Pages the replies to one parent comment within a reference, with the same isDeleted and
   * direction rules as getAllImpl; a null parentId binds NULL and, because parentId = NULL is
   * never true, yields no rows, so top-level comments need the four-argument overload.
   */
  @Override
  DataSource.Factory<Integer, CommentEntity> getAllByParentIdImpl(String referenceType,
      String referenceId, String parentId, Boolean isDeleted, Boolean isAsc) {
    // Same join and CASE filters as getAllImpl plus parentId = ?; comments without a comment_flag
    // row are again excluded.
    final String _sql = "SELECT comment.*, comment_flag.commentId as flag_commentId, comment_flag.flag as flag_flag, comment_flag.localFlag as flag_localFlag from comment, comment_flag where comment.referenceType = ? and comment.isDeleted = (case when ? is null then isDeleted else ? end) and comment.referenceId = ? and comment.parentId = ? and comment.commentId = comment_flag.commentId order by case when ? = 1 then comment.createdAt end asc, case when ? = 0 then comment.createdAt end desc";
    // Seven placeholders: referenceType, isDeleted twice, referenceId, parentId, then isAsc twice.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    if (referenceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceType);
    }
    _argIndex = 2;
    final Integer _tmp;
    if (isDeleted == null) {
      _tmp = null;
    } else {
      _tmp = isDeleted ? 1 : 0;
    }
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // Index 3 repeats the isDeleted value so the CASE can both test it for null and compare
    // against it.
    _argIndex = 3;
    final Integer _tmp_1;
    if (isDeleted == null) {
      _tmp_1 = null;
    } else {
      _tmp_1 = isDeleted ? 1 : 0;
    }
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 4;
    if (referenceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceId);
    }
    // parentId sits at index 5, between referenceId and the ordering flags.
    _argIndex = 5;
    if (parentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentId);
    }
    // Ordering flags at 6 and 7; with both 1, rows come oldest first, with both 0 newest first.
    _argIndex = 6;
    final Integer _tmp_2;
    if (isAsc == null) {
      _tmp_2 = null;
    } else {
      _tmp_2 = isAsc ? 1 : 0;
    }
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    _argIndex = 7;
    final Integer _tmp_3;
    if (isAsc == null) {
      _tmp_3 = null;
    } else {
      _tmp_3 = isAsc ? 1 : 0;
    }
    if (_tmp_3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_3);
    }
    // New data sources come from this factory after each invalidation triggered by comment or
    // comment_flag.
    return new DataSource.Factory<Integer, CommentEntity>() {
      @Override
      public androidx.room.paging.LimitOffsetDataSource<CommentEntity> create() {
        // Watches both comment and comment_flag, so a flag change on a reply also refreshes the
        // page.
        return new androidx.room.paging.LimitOffsetDataSource<CommentEntity>(__db, _statement, false, true, "comment", "comment_flag") {
          @Override
          protected List<CommentEntity> convertRows(Cursor cursor) {
            // Lookups by name work because flag columns were renamed with the flag_ prefix.
            final int _cursorIndexOfMyReactions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "myReactions");
            final int _cursorIndexOfCommentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentId");
            final int _cursorIndexOfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "path");
            final int _cursorIndexOfReferenceType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "referenceType");
            final int _cursorIndexOfReferenceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "referenceId");
            final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            final int _cursorIndexOfParentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "parentId");
            final int _cursorIndexOfRootId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "rootId");
            final int _cursorIndexOfDataType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "dataType");
            final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "data");
            final int _cursorIndexOfMetadata = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "metadata");
            final int _cursorIndexOfChildrenNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "childrenNumber");
            final int _cursorIndexOfFlagCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "flagCount");
            final int _cursorIndexOfReactions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "reactions");
            final int _cursorIndexOfReactionCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "reactionCount");
            final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
            final int _cursorIndexOfEditedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "editedAt");
            final int _cursorIndexOfSyncState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "syncState");
            final int _cursorIndexOfMentionees = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mentionees");
            final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            final List<CommentEntity> _res = new ArrayList<CommentEntity>(cursor.getCount());
            while(cursor.moveToNext()) {
              final CommentEntity _item;
              final String _tmpCommentId;
              if (cursor.isNull(_cursorIndexOfCommentId)) {
                _tmpCommentId = null;
              } else {
                _tmpCommentId = cursor.getString(_cursorIndexOfCommentId);
              }
              final String _tmpPath;
              if (cursor.isNull(_cursorIndexOfPath)) {
                _tmpPath = null;
              } else {
                _tmpPath = cursor.getString(_cursorIndexOfPath);
              }
              final String _tmpReferenceType;
              if (cursor.isNull(_cursorIndexOfReferenceType)) {
                _tmpReferenceType = null;
              } else {
                _tmpReferenceType = cursor.getString(_cursorIndexOfReferenceType);
              }
              final String _tmpReferenceId;
              if (cursor.isNull(_cursorIndexOfReferenceId)) {
                _tmpReferenceId = null;
              } else {
                _tmpReferenceId = cursor.getString(_cursorIndexOfReferenceId);
              }
              final String _tmpUserId;
              if (cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              }
              final String _tmpParentId;
              if (cursor.isNull(_cursorIndexOfParentId)) {
                _tmpParentId = null;
              } else {
                _tmpParentId = cursor.getString(_cursorIndexOfParentId);
              }
              final String _tmpRootId;
              if (cursor.isNull(_cursorIndexOfRootId)) {
                _tmpRootId = null;
              } else {
                _tmpRootId = cursor.getString(_cursorIndexOfRootId);
              }
              final String _tmpDataType;
              if (cursor.isNull(_cursorIndexOfDataType)) {
                _tmpDataType = null;
              } else {
                _tmpDataType = cursor.getString(_cursorIndexOfDataType);
              }
              final String _tmp_4;
              if (cursor.isNull(_cursorIndexOfData)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = cursor.getString(_cursorIndexOfData);
              }
              final JsonObject _tmpData;
              _tmpData = __jsonObjectTypeConverter.stringToJsonObject(_tmp_4);
              final String _tmp_5;
              if (cursor.isNull(_cursorIndexOfMetadata)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = cursor.getString(_cursorIndexOfMetadata);
              }
              final JsonObject _tmpMetadata;
              _tmpMetadata = __jsonObjectTypeConverter.stringToJsonObject(_tmp_5);
              final Integer _tmpChildrenNumber;
              if (cursor.isNull(_cursorIndexOfChildrenNumber)) {
                _tmpChildrenNumber = null;
              } else {
                _tmpChildrenNumber = cursor.getInt(_cursorIndexOfChildrenNumber);
              }
              final Integer _tmpFlagCount;
              if (cursor.isNull(_cursorIndexOfFlagCount)) {
                _tmpFlagCount = null;
              } else {
                _tmpFlagCount = cursor.getInt(_cursorIndexOfFlagCount);
              }
              final String _tmp_6;
              if (cursor.isNull(_cursorIndexOfReactions)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = cursor.getString(_cursorIndexOfReactions);
              }
              final AmityReactionMap _tmpReactions;
              _tmpReactions = __ekoReactionMapConverter.stringToStringIntMap(_tmp_6);
              final int _tmpReactionCount;
              _tmpReactionCount = cursor.getInt(_cursorIndexOfReactionCount);
              final Integer _tmp_7;
              if (cursor.isNull(_cursorIndexOfIsDeleted)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = cursor.getInt(_cursorIndexOfIsDeleted);
              }
              final Boolean _tmpIsDeleted;
              if (_tmp_7 == null) {
                _tmpIsDeleted = null;
              } else {
                _tmpIsDeleted = _tmp_7 != 0;
              }
              final String _tmp_8;
              if (cursor.isNull(_cursorIndexOfEditedAt)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = cursor.getString(_cursorIndexOfEditedAt);
              }
              final org.joda.time.DateTime _tmpEditedAt;
              _tmpEditedAt = __dateTimeTypeConverter.stringToDateTime(_tmp_8);
              final String _tmpSyncState;
              if (cursor.isNull(_cursorIndexOfSyncState)) {
                _tmpSyncState = null;
              } else {
                _tmpSyncState = cursor.getString(_cursorIndexOfSyncState);
              }
              final String _tmp_9;
              if (cursor.isNull(_cursorIndexOfMentionees)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = cursor.getString(_cursorIndexOfMentionees);
              }
              final List<EkoMentioneesDto> _tmpMentionees;
              _tmpMentionees = __mentioneesConverter.jsonToMentionees(_tmp_9);
              // Reply rows map through the same 18-value constructor; parentId is one of those
              // values.
              _item = new CommentEntity(_tmpCommentId,_tmpPath,_tmpReferenceType,_tmpReferenceId,_tmpUserId,_tmpParentId,_tmpRootId,_tmpDataType,_tmpData,_tmpMetadata,_tmpChildrenNumber,_tmpFlagCount,_tmpReactions,_tmpReactionCount,_tmpIsDeleted,_tmpEditedAt,_tmpSyncState,_tmpMentionees);
              final String _tmpMyReactions;
              if (cursor.isNull(_cursorIndexOfMyReactions)) {
                _tmpMyReactions = null;
              } else {
                _tmpMyReactions = cursor.getString(_cursorIndexOfMyReactions);
              }
              _item.setMyReactions(__stringListConverter.stringToStringList(_tmpMyReactions));
              final String _tmpCreatedAt;
              if (cursor.isNull(_cursorIndexOfCreatedAt)) {
                _tmpCreatedAt = null;
              } else {
                _tmpCreatedAt = cursor.getString(_cursorIndexOfCreatedAt);
              }
              _item.setCreatedAt(__dateTimeTypeConverter.stringToDateTime(_tmpCreatedAt));
              final String _tmpUpdatedAt;
              if (cursor.isNull(_cursorIndexOfUpdatedAt)) {
                _tmpUpdatedAt = null;
              } else {
                _tmpUpdatedAt = cursor.getString(_cursorIndexOfUpdatedAt);
              }
              _item.setUpdatedAt(__dateTimeTypeConverter.stringToDateTime(_tmpUpdatedAt));
              _res.add(_item);
            }
            // One page of replies in the requested order.
            return _res;
          }
        };
      }
    };
  }

  /**
   * Pages top-level comments of one reference: the SQL tests parentId is null instead of binding a
   * parent. Parameter layout matches getAllImpl, six placeholders.
   */
  @Override
  DataSource.Factory<Integer, CommentEntity> getAllByParentIdImpl(String referenceType,
      String referenceId, Boolean isDeleted, Boolean isAsc) {
    // parentId is null selects comments with no parent; the join still drops comments that have no
    // comment_flag row.
    final String _sql = "SELECT comment.*, comment_flag.commentId as flag_commentId, comment_flag.flag as flag_flag, comment_flag.localFlag as flag_localFlag from comment, comment_flag where comment.referenceType = ? and comment.isDeleted = (case when ? is null then isDeleted else ? end) and comment.referenceId = ? and comment.parentId is null and comment.commentId = comment_flag.commentId order by case when ? = 1 then comment.createdAt end asc, case when ? = 0 then comment.createdAt end desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (referenceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceType);
    }
    _argIndex = 2;
    final Integer _tmp;
    if (isDeleted == null) {
      _tmp = null;
    } else {
      _tmp = isDeleted ? 1 : 0;
    }
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // Index 3 takes the same isDeleted value as index 2, for the CASE's value branch.
    _argIndex = 3;
    final Integer _tmp_1;
    if (isDeleted == null) {
      _tmp_1 = null;
    } else {
      _tmp_1 = isDeleted ? 1 : 0;
    }
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 4;
    if (referenceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceId);
    }
    // isAsc at 5 and 6; a null isAsc leaves both CASEs NULL and the page order undefined.
    _argIndex = 5;
    final Integer _tmp_2;
    if (isAsc == null) {
      _tmp_2 = null;
    } else {
      _tmp_2 = isAsc ? 1 : 0;
    }
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    _argIndex = 6;
    final Integer _tmp_3;
    if (isAsc == null) {
      _tmp_3 = null;
    } else {
      _tmp_3 = isAsc ? 1 : 0;
    }
    if (_tmp_3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_3);
    }
    // Same factory pattern: each create() builds a fresh source over the shared bound statement.
    return new DataSource.Factory<Integer, CommentEntity>() {
      @Override
      public androidx.room.paging.LimitOffsetDataSource<CommentEntity> create() {
        // Invalidated by writes to comment or comment_flag, such as the soft deletes and
        // updateComment above.
        return new androidx.room.paging.LimitOffsetDataSource<CommentEntity>(__db, _statement, false, true, "comment", "comment_flag") {
          @Override
          protected List<CommentEntity> convertRows(Cursor cursor) {
            // Column positions resolved by name for each page, throwing if one is absent.
            final int _cursorIndexOfMyReactions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "myReactions");
            final int _cursorIndexOfCommentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "commentId");
            final int _cursorIndexOfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "path");
            final int _cursorIndexOfReferenceType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "referenceType");
            final int _cursorIndexOfReferenceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "referenceId");
            final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            final int _cursorIndexOfParentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "parentId");
            final int _cursorIndexOfRootId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "rootId");
            final int _cursorIndexOfDataType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "dataType");
            final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "data");
            final int _cursorIndexOfMetadata = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "metadata");
            final int _cursorIndexOfChildrenNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "childrenNumber");
            final int _cursorIndexOfFlagCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "flagCount");
            final int _cursorIndexOfReactions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "reactions");
            final int _cursorIndexOfReactionCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "reactionCount");
            final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isDeleted");
            final int _cursorIndexOfEditedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "editedAt");
            final int _cursorIndexOfSyncState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "syncState");
            final int _cursorIndexOfMentionees = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "mentionees");
            final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            final List<CommentEntity> _res = new ArrayList<CommentEntity>(cursor.getCount());
            while(cursor.moveToNext()) {
              final CommentEntity _item;
              final String _tmpCommentId;
              if (cursor.isNull(_cursorIndexOfCommentId)) {
                _tmpCommentId = null;
              } else {
                _tmpCommentId = cursor.getString(_cursorIndexOfCommentId);
              }
              final String _tmpPath;
              if (cursor.isNull(_cursorIndexOfPath)) {
                _tmpPath = null;
              } else {
                _tmpPath = cursor.getString(_cursorIndexOfPath);
              }
              final String _tmpReferenceType;
              if (cursor.isNull(_cursorIndexOfReferenceType)) {
                _tmpReferenceType = null;
              } else {
                _tmpReferenceType = cursor.getString(_cursorIndexOfReferenceType);
              }
              final String _tmpReferenceId;
              if (cursor.isNull(_cursorIndexOfReferenceId)) {
                _tmpReferenceId = null;
              } else {
                _tmpReferenceId = cursor.getString(_cursorIndexOfReferenceId);
              }
              final String _tmpUserId;
              if (cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              }
              final String _tmpParentId;
              if (cursor.isNull(_cursorIndexOfParentId)) {
                _tmpParentId = null;
              } else {
                _tmpParentId = cursor.getString(_cursorIndexOfParentId);
              }
              final String _tmpRootId;
              if (cursor.isNull(_cursorIndexOfRootId)) {
                _tmpRootId = null;
              } else {
                _tmpRootId = cursor.getString(_cursorIndexOfRootId);
              }
              final String _tmpDataType;
              if (cursor.isNull(_cursorIndexOfDataType)) {
                _tmpDataType = null;
              } else {
                _tmpDataType = cursor.getString(_cursorIndexOfDataType);
              }
              final String _tmp_4;
              if (cursor.isNull(_cursorIndexOfData)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = cursor.getString(_cursorIndexOfData);
              }
              final JsonObject _tmpData;
              _tmpData = __jsonObjectTypeConverter.stringToJsonObject(_tmp_4);
              final String _tmp_5;
              if (cursor.isNull(_cursorIndexOfMetadata)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = cursor.getString(_cursorIndexOfMetadata);
              }
              final JsonObject _tmpMetadata;
              _tmpMetadata = __jsonObjectTypeConverter.stringToJsonObject(_tmp_5);
              final Integer _tmpChildrenNumber;
              if (cursor.isNull(_cursorIndexOfChildrenNumber)) {
                _tmpChildrenNumber = null;
              } else {
                _tmpChildrenNumber = cursor.getInt(_cursorIndexOfChildrenNumber);
              }
              final Integer _tmpFlagCount;
              if (cursor.isNull(_cursorIndexOfFlagCount)) {
                _tmpFlagCount = null;
              } else {
                _tmpFlagCount = cursor.getInt(_cursorIndexOfFlagCount);
              }
              final String _tmp_6;
              if (cursor.isNull(_cursorIndexOfReactions)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = cursor.getString(_cursorIndexOfReactions);
              }
              final AmityReactionMap _tmpReactions;
              _tmpReactions = __ekoReactionMapConverter.stringToStringIntMap(_tmp_6);
              final int _tmpReactionCount;
              _tmpReactionCount = cursor.getInt(_cursorIndexOfReactionCount);
              final Integer _tmp_7;
              if (cursor.isNull(_cursorIndexOfIsDeleted)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = cursor.getInt(_cursorIndexOfIsDeleted);
              }
              final Boolean _tmpIsDeleted;
              if (_tmp_7 == null) {
                _tmpIsDeleted = null;
              } else {
                _tmpIsDeleted = _tmp_7 != 0;
              }
              final String _tmp_8;
              if (cursor.isNull(_cursorIndexOfEditedAt)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = cursor.getString(_cursorIndexOfEditedAt);
              }
              final org.joda.time.DateTime _tmpEditedAt;
              _tmpEditedAt = __dateTimeTypeConverter.stringToDateTime(_tmp_8);
              final String _tmpSyncState;
              if (cursor.isNull(_cursorIndexOfSyncState)) {
                _tmpSyncState = null;
              } else {
                _tmpSyncState = cursor.getString(_cursorIndexOfSyncState);
              }
              final String _tmp_9;
              if (cursor.isNull(_cursorIndexOfMentionees)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = cursor.getString(_cursorIndexOfMentionees);
              }
              final List<EkoMentioneesDto> _tmpMentionees;
              _tmpMentionees = __mentioneesConverter.jsonToMentionees(_tmp_9);
              // Top-level rows carry a null parentId into the constructor.
              _item = new CommentEntity(_tmpCommentId,_tmpPath,_tmpReferenceType,_tmpReferenceId,_tmpUserId,_tmpParentId,_tmpRootId,_tmpDataType,_tmpData,_tmpMetadata,_tmpChildrenNumber,_tmpFlagCount,_tmpReactions,_tmpReactionCount,_tmpIsDeleted,_tmpEditedAt,_tmpSyncState,_tmpMentionees);
              final String _tmpMyReactions;
              if (cursor.isNull(_cursorIndexOfMyReactions)) {
                _tmpMyReactions = null;
              } else {
                _tmpMyReactions = cursor.getString(_cursorIndexOfMyReactions);
              }
              _item.setMyReactions(__stringListConverter.stringToStringList(_tmpMyReactions));
              final String _tmpCreatedAt;
              if (cursor.isNull(_cursorIndexOfCreatedAt)) {
                _tmpCreatedAt = null;
              } else {
                _tmpCreatedAt = cursor.getString(_cursorIndexOfCreatedAt);
              }
              _item.setCreatedAt(__dateTimeTypeConverter.stringToDateTime(_tmpCreatedAt));
              final String _tmpUpdatedAt;
              if (cursor.isNull(_cursorIndexOfUpdatedAt)) {
                _tmpUpdatedAt = null;
              } else {
                _tmpUpdatedAt = cursor.getString(_cursorIndexOfUpdatedAt);
              }
              _item.setUpdatedAt(__dateTimeTypeConverter.stringToDateTime(_tmpUpdatedAt));
              _res.add(_item);
            }
            // One page of top-level comments.
            return _res;
          }
        };
      }
    };
  }

  /**
   * Observes one comment joined with its flag row; the result updates on changes to comment or
   * comment_flag. isDeleted is not filtered, so a soft-deleted comment is still returned.
   */
  @Override
  Flowable<CommentEntity> getByIdImpl(final String commentId) {
    // LIMIT 1 plus the join: if the comment exists but has no comment_flag row, the query returns
    // nothing.
    final String _sql = "SELECT comment.*, comment_flag.commentId as flag_commentId, comment_flag.flag as flag_flag, comment_flag.localFlag as flag_localFlag from comment, comment_flag where comment.commentId = ? and comment.commentId = comment_flag.commentId LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (commentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, commentId);
    }
    // Watches both tables because the join makes the result depend on comment_flag as well.
    return RxRoom.createFlowable(__db, false, new String[]{"comment","comment_flag"}, new Callable<CommentEntity>() {
      @Override
      public CommentEntity call() throws Exception {
        // Each run reuses the same bound statement, released only in finalize.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMyReactions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "myReactions");
          final int _cursorIndexOfCommentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "commentId");
          final int _cursorIndexOfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfReferenceType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "referenceType");
          final int _cursorIndexOfReferenceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "referenceId");
          final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfParentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfRootId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rootId");
          final int _cursorIndexOfDataType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
          final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfMetadata = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
          final int _cursorIndexOfChildrenNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "childrenNumber");
          final int _cursorIndexOfFlagCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flagCount");
          final int _cursorIndexOfReactions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reactions");
          final int _cursorIndexOfReactionCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reactionCount");
          final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfEditedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "editedAt");
          final int _cursorIndexOfSyncState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
          final int _cursorIndexOfMentionees = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mentionees");
          final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final CommentEntity _result;
          // Only the first row is read; LIMIT 1 guarantees there is at most one.
          if(_cursor.moveToFirst()) {
            final CommentEntity _item;
            final String _tmpCommentId;
            if (_cursor.isNull(_cursorIndexOfCommentId)) {
              _tmpCommentId = null;
            } else {
              _tmpCommentId = _cursor.getString(_cursorIndexOfCommentId);
            }
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpReferenceType;
            if (_cursor.isNull(_cursorIndexOfReferenceType)) {
              _tmpReferenceType = null;
            } else {
              _tmpReferenceType = _cursor.getString(_cursorIndexOfReferenceType);
            }
            final String _tmpReferenceId;
            if (_cursor.isNull(_cursorIndexOfReferenceId)) {
              _tmpReferenceId = null;
            } else {
              _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            }
            final String _tmpRootId;
            if (_cursor.isNull(_cursorIndexOfRootId)) {
              _tmpRootId = null;
            } else {
              _tmpRootId = _cursor.getString(_cursorIndexOfRootId);
            }
            final String _tmpDataType;
            if (_cursor.isNull(_cursorIndexOfDataType)) {
              _tmpDataType = null;
            } else {
              _tmpDataType = _cursor.getString(_cursorIndexOfDataType);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfData);
            }
            final JsonObject _tmpData;
            _tmpData = __jsonObjectTypeConverter.stringToJsonObject(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMetadata)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfMetadata);
            }
            final JsonObject _tmpMetadata;
            _tmpMetadata = __jsonObjectTypeConverter.stringToJsonObject(_tmp_1);
            final Integer _tmpChildrenNumber;
            if (_cursor.isNull(_cursorIndexOfChildrenNumber)) {
              _tmpChildrenNumber = null;
            } else {
              _tmpChildrenNumber = _cursor.getInt(_cursorIndexOfChildrenNumber);
            }
            final Integer _tmpFlagCount;
            if (_cursor.isNull(_cursorIndexOfFlagCount)) {
              _tmpFlagCount = null;
            } else {
              _tmpFlagCount = _cursor.getInt(_cursorIndexOfFlagCount);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfReactions)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfReactions);
            }
            final AmityReactionMap _tmpReactions;
            _tmpReactions = __ekoReactionMapConverter.stringToStringIntMap(_tmp_2);
            final int _tmpReactionCount;
            _tmpReactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
            }
            final Boolean _tmpIsDeleted;
            if (_tmp_3 == null) {
              _tmpIsDeleted = null;
            } else {
              _tmpIsDeleted = _tmp_3 != 0;
            }
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEditedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfEditedAt);
            }
            final org.joda.time.DateTime _tmpEditedAt;
            _tmpEditedAt = __dateTimeTypeConverter.stringToDateTime(_tmp_4);
            final String _tmpSyncState;
            if (_cursor.isNull(_cursorIndexOfSyncState)) {
              _tmpSyncState = null;
            } else {
              _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
            }
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfMentionees)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfMentionees);
            }
            final List<EkoMentioneesDto> _tmpMentionees;
            _tmpMentionees = __mentioneesConverter.jsonToMentionees(_tmp_5);
            // The single row maps through the same 18-value constructor as the list readers.
            _item = new CommentEntity(_tmpCommentId,_tmpPath,_tmpReferenceType,_tmpReferenceId,_tmpUserId,_tmpParentId,_tmpRootId,_tmpDataType,_tmpData,_tmpMetadata,_tmpChildrenNumber,_tmpFlagCount,_tmpReactions,_tmpReactionCount,_tmpIsDeleted,_tmpEditedAt,_tmpSyncState,_tmpMentionees);
            final String _tmpMyReactions;
            if (_cursor.isNull(_cursorIndexOfMyReactions)) {
              _tmpMyReactions = null;
            } else {
              _tmpMyReactions = _cursor.getString(_cursorIndexOfMyReactions);
            }
            _item.setMyReactions(__stringListConverter.stringToStringList(_tmpMyReactions));
            final String _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            _item.setCreatedAt(__dateTimeTypeConverter.stringToDateTime(_tmpCreatedAt));
            final String _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            _item.setUpdatedAt(__dateTimeTypeConverter.stringToDateTime(_tmpUpdatedAt));
            _result = _item;
          } else {
            // No matching row gives null; Room's Flowable does not pass null downstream, so
            // subscribers get no item until a matching row appears.
            _result = null;
          }
          return _result;
        } finally {
          // Closed whether or not a row was found or a converter threw.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking lookup of one comment by id on the calling thread, reading comment alone: no join, no
   * isDeleted filter, and null when no row has the id.
   */
  @Override
  CommentEntity getByIdNowImpl(final String commentId) {
    // Without the comment_flag join, comments lacking a flag row are still found here.
    final String _sql = "SELECT * from comment where comment.commentId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (commentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, commentId);
    }
    // Checked after binding and before querying; it throws inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMyReactions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "myReactions");
      final int _cursorIndexOfCommentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "commentId");
      final int _cursorIndexOfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfReferenceType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "referenceType");
      final int _cursorIndexOfReferenceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "referenceId");
      final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfParentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfRootId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rootId");
      final int _cursorIndexOfDataType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
      final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfMetadata = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
      final int _cursorIndexOfChildrenNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "childrenNumber");
      final int _cursorIndexOfFlagCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flagCount");
      final int _cursorIndexOfReactions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reactions");
      final int _cursorIndexOfReactionCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reactionCount");
      final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfEditedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "editedAt");
      final int _cursorIndexOfSyncState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
      final int _cursorIndexOfMentionees = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mentionees");
      final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final CommentEntity _result;
      // Only the first row is used; with LIMIT 1 there is at most one.
      if(_cursor.moveToFirst()) {
        final CommentEntity _item;
        final String _tmpCommentId;
        if (_cursor.isNull(_cursorIndexOfCommentId)) {
          _tmpCommentId = null;
        } else {
          _tmpCommentId = _cursor.getString(_cursorIndexOfCommentId);
        }
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final String _tmpReferenceType;
        if (_cursor.isNull(_cursorIndexOfReferenceType)) {
          _tmpReferenceType = null;
        } else {
          _tmpReferenceType = _cursor.getString(_cursorIndexOfReferenceType);
        }
        final String _tmpReferenceId;
        if (_cursor.isNull(_cursorIndexOfReferenceId)) {
          _tmpReferenceId = null;
        } else {
          _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpParentId;
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParentId = null;
        } else {
          _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        }
        final String _tmpRootId;
        if (_cursor.isNull(_cursorIndexOfRootId)) {
          _tmpRootId = null;
        } else {
          _tmpRootId = _cursor.getString(_cursorIndexOfRootId);
        }
        final String _tmpDataType;
        if (_cursor.isNull(_cursorIndexOfDataType)) {
          _tmpDataType = null;
        } else {
          _tmpDataType = _cursor.getString(_cursorIndexOfDataType);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfData);
        }
        final JsonObject _tmpData;
        _tmpData = __jsonObjectTypeConverter.stringToJsonObject(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMetadata)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfMetadata);
        }
        final JsonObject _tmpMetadata;
        _tmpMetadata = __jsonObjectTypeConverter.stringToJsonObject(_tmp_1);
        final Integer _tmpChildrenNumber;
        if (_cursor.isNull(_cursorIndexOfChildrenNumber)) {
          _tmpChildrenNumber = null;
        } else {
          _tmpChildrenNumber = _cursor.getInt(_cursorIndexOfChildrenNumber);
        }
        final Integer _tmpFlagCount;
        if (_cursor.isNull(_cursorIndexOfFlagCount)) {
          _tmpFlagCount = null;
        } else {
          _tmpFlagCount = _cursor.getInt(_cursorIndexOfFlagCount);
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfReactions)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfReactions);
        }
        final AmityReactionMap _tmpReactions;
        _tmpReactions = __ekoReactionMapConverter.stringToStringIntMap(_tmp_2);
        final int _tmpReactionCount;
        _tmpReactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        final Boolean _tmpIsDeleted;
        if (_tmp_3 == null) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _tmp_3 != 0;
        }
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfEditedAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfEditedAt);
        }
        final org.joda.time.DateTime _tmpEditedAt;
        _tmpEditedAt = __dateTimeTypeConverter.stringToDateTime(_tmp_4);
        final String _tmpSyncState;
        if (_cursor.isNull(_cursorIndexOfSyncState)) {
          _tmpSyncState = null;
        } else {
          _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
        }
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMentionees)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMentionees);
        }
        final List<EkoMentioneesDto> _tmpMentionees;
        _tmpMentionees = __mentioneesConverter.jsonToMentionees(_tmp_5);
        _item = new CommentEntity(_tmpCommentId,_tmpPath,_tmpReferenceType,_tmpReferenceId,_tmpUserId,_tmpParentId,_tmpRootId,_tmpDataType,_tmpData,_tmpMetadata,_tmpChildrenNumber,_tmpFlagCount,_tmpReactions,_tmpReactionCount,_tmpIsDeleted,_tmpEditedAt,_tmpSyncState,_tmpMentionees);
        final String _tmpMyReactions;
        if (_cursor.isNull(_cursorIndexOfMyReactions)) {
          _tmpMyReactions = null;
        } else {
          _tmpMyReactions = _cursor.getString(_cursorIndexOfMyReactions);
        }
        _item.setMyReactions(__stringListConverter.stringToStringList(_tmpMyReactions));
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(__dateTimeTypeConverter.stringToDateTime(_tmpCreatedAt));
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(__dateTimeTypeConverter.stringToDateTime(_tmpUpdatedAt));
        _result = _item;
      } else {
        // No row yields null to the caller, which must handle it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Single-use statement, so it goes back to Room's pool as soon as the cursor is closed.
      _statement.release();
    }
  }

  /**
   * Blocking lookup by id with the same SQL, binding and mapping as getByIdNowImpl; both read
   * comment alone and return null when the id is absent.
   */
  @Override
  CommentEntity getByCommentIdNowImpl(final String commentId) {
    final String _sql = "SELECT * from comment where comment.commentId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (commentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, commentId);
    }
    // Throws if called within a suspending transaction, like the other blocking reads.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMyReactions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "myReactions");
      final int _cursorIndexOfCommentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "commentId");
      final int _cursorIndexOfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfReferenceType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "referenceType");
      final int _cursorIndexOfReferenceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "referenceId");
      final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfParentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfRootId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rootId");
      final int _cursorIndexOfDataType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
      final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfMetadata = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
      final int _cursorIndexOfChildrenNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "childrenNumber");
      final int _cursorIndexOfFlagCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flagCount");
      final int _cursorIndexOfReactions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reactions");
      final int _cursorIndexOfReactionCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reactionCount");
      final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfEditedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "editedAt");
      final int _cursorIndexOfSyncState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
      final int _cursorIndexOfMentionees = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mentionees");
      final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final CommentEntity _result;
      // At most one row because of LIMIT 1; only that row is mapped.
      if(_cursor.moveToFirst()) {
        final CommentEntity _item;
        final String _tmpCommentId;
        if (_cursor.isNull(_cursorIndexOfCommentId)) {
          _tmpCommentId = null;
        } else {
          _tmpCommentId = _cursor.getString(_cursorIndexOfCommentId);
        }
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final String _tmpReferenceType;
        if (_cursor.isNull(_cursorIndexOfReferenceType)) {
          _tmpReferenceType = null;
        } else {
          _tmpReferenceType = _cursor.getString(_cursorIndexOfReferenceType);
        }
        final String _tmpReferenceId;
        if (_cursor.isNull(_cursorIndexOfReferenceId)) {
          _tmpReferenceId = null;
        } else {
          _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpParentId;
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParentId = null;
        } else {
          _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        }
        final String _tmpRootId;
        if (_cursor.isNull(_cursorIndexOfRootId)) {
          _tmpRootId = null;
        } else {
          _tmpRootId = _cursor.getString(_cursorIndexOfRootId);
        }
        final String _tmpDataType;
        if (_cursor.isNull(_cursorIndexOfDataType)) {
          _tmpDataType = null;
        } else {
          _tmpDataType = _cursor.getString(_cursorIndexOfDataType);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfData);
        }
        final JsonObject _tmpData;
        _tmpData = __jsonObjectTypeConverter.stringToJsonObject(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMetadata)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfMetadata);
        }
        final JsonObject _tmpMetadata;
        _tmpMetadata = __jsonObjectTypeConverter.stringToJsonObject(_tmp_1);
        final Integer _tmpChildrenNumber;
        if (_cursor.isNull(_cursorIndexOfChildrenNumber)) {
          _tmpChildrenNumber = null;
        } else {
          _tmpChildrenNumber = _cursor.getInt(_cursorIndexOfChildrenNumber);
        }
        final Integer _tmpFlagCount;
        if (_cursor.isNull(_cursorIndexOfFlagCount)) {
          _tmpFlagCount = null;
        } else {
          _tmpFlagCount = _cursor.getInt(_cursorIndexOfFlagCount);
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfReactions)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfReactions);
        }
        final AmityReactionMap _tmpReactions;
        _tmpReactions = __ekoReactionMapConverter.stringToStringIntMap(_tmp_2);
        final int _tmpReactionCount;
        _tmpReactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        final Boolean _tmpIsDeleted;
        if (_tmp_3 == null) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _tmp_3 != 0;
        }
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfEditedAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfEditedAt);
        }
        final org.joda.time.DateTime _tmpEditedAt;
        _tmpEditedAt = __dateTimeTypeConverter.stringToDateTime(_tmp_4);
        final String _tmpSyncState;
        if (_cursor.isNull(_cursorIndexOfSyncState)) {
          _tmpSyncState = null;
        } else {
          _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
        }
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMentionees)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMentionees);
        }
        final List<EkoMentioneesDto> _tmpMentionees;
        _tmpMentionees = __mentioneesConverter.jsonToMentionees(_tmp_5);
        _item = new CommentEntity(_tmpCommentId,_tmpPath,_tmpReferenceType,_tmpReferenceId,_tmpUserId,_tmpParentId,_tmpRootId,_tmpDataType,_tmpData,_tmpMetadata,_tmpChildrenNumber,_tmpFlagCount,_tmpReactions,_tmpReactionCount,_tmpIsDeleted,_tmpEditedAt,_tmpSyncState,_tmpMentionees);
        final String _tmpMyReactions;
        if (_cursor.isNull(_cursorIndexOfMyReactions)) {
          _tmpMyReactions = null;
        } else {
          _tmpMyReactions = _cursor.getString(_cursorIndexOfMyReactions);
        }
        _item.setMyReactions(__stringListConverter.stringToStringList(_tmpMyReactions));
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(__dateTimeTypeConverter.stringToDateTime(_tmpCreatedAt));
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(__dateTimeTypeConverter.stringToDateTime(_tmpUpdatedAt));
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after the single read, unlike the Flowable queries that keep their
      // statement.
      _statement.release();
    }
  }

  /**
   * Blocking lookup of all comments whose id is in the list. There is no ORDER BY, so result order
   * is not tied to input order; a duplicate id in the list still matches its row once, and ids
   * with no row are simply absent.
   */
  @Override
  List<CommentEntity> getByIdsNowImpl(final List<String> commentIds) {
    final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from comment where comment.commentId IN (");
    // A null list throws here; an empty list builds IN (), which matches nothing and returns an
    // empty list.
    final int _inputSize = commentIds.size();
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Parameter count equals the id count, with no extra parameters. Example: three ids give the
    // placeholders (?,?,?) and indexes 1 to 3.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids bound in list order from index 1; null ids bind NULL and match no row.
    for (String _item : commentIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMyReactions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "myReactions");
      final int _cursorIndexOfCommentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "commentId");
      final int _cursorIndexOfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfReferenceType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "referenceType");
      final int _cursorIndexOfReferenceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "referenceId");
      final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfParentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfRootId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rootId");
      final int _cursorIndexOfDataType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
      final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfMetadata = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
      final int _cursorIndexOfChildrenNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "childrenNumber");
      final int _cursorIndexOfFlagCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flagCount");
      final int _cursorIndexOfReactions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reactions");
      final int _cursorIndexOfReactionCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reactionCount");
      final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfEditedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "editedAt");
      final int _cursorIndexOfSyncState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
      final int _cursorIndexOfMentionees = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mentionees");
      final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      // Sized to the number of matched rows, which can be fewer than the ids given.
      final List<CommentEntity> _result = new ArrayList<CommentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Named _item_1 because _item is already the loop variable over the ids above.
        final CommentEntity _item_1;
        final String _tmpCommentId;
        if (_cursor.isNull(_cursorIndexOfCommentId)) {
          _tmpCommentId = null;
        } else {
          _tmpCommentId = _cursor.getString(_cursorIndexOfCommentId);
        }
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final String _tmpReferenceType;
        if (_cursor.isNull(_cursorIndexOfReferenceType)) {
          _tmpReferenceType = null;
        } else {
          _tmpReferenceType = _cursor.getString(_cursorIndexOfReferenceType);
        }
        final String _tmpReferenceId;
        if (_cursor.isNull(_cursorIndexOfReferenceId)) {
          _tmpReferenceId = null;
        } else {
          _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpParentId;
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParentId = null;
        } else {
          _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        }
        final String _tmpRootId;
        if (_cursor.isNull(_cursorIndexOfRootId)) {
          _tmpRootId = null;
        } else {
          _tmpRootId = _cursor.getString(_cursorIndexOfRootId);
        }
        final String _tmpDataType;
        if (_cursor.isNull(_cursorIndexOfDataType)) {
          _tmpDataType = null;
        } else {
          _tmpDataType = _cursor.getString(_cursorIndexOfDataType);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfData);
        }
        final JsonObject _tmpData;
        _tmpData = __jsonObjectTypeConverter.stringToJsonObject(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMetadata)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfMetadata);
        }
        final JsonObject _tmpMetadata;
        _tmpMetadata = __jsonObjectTypeConverter.stringToJsonObject(_tmp_1);
        final Integer _tmpChildrenNumber;
        if (_cursor.isNull(_cursorIndexOfChildrenNumber)) {
          _tmpChildrenNumber = null;
        } else {
          _tmpChildrenNumber = _cursor.getInt(_cursorIndexOfChildrenNumber);
        }
        final Integer _tmpFlagCount;
        if (_cursor.isNull(_cursorIndexOfFlagCount)) {
          _tmpFlagCount = null;
        } else {
          _tmpFlagCount = _cursor.getInt(_cursorIndexOfFlagCount);
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfReactions)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfReactions);
        }
        final AmityReactionMap _tmpReactions;
        _tmpReactions = __ekoReactionMapConverter.stringToStringIntMap(_tmp_2);
        final int _tmpReactionCount;
        _tmpReactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        final Boolean _tmpIsDeleted;
        if (_tmp_3 == null) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _tmp_3 != 0;
        }
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfEditedAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfEditedAt);
        }
        final org.joda.time.DateTime _tmpEditedAt;
        _tmpEditedAt = __dateTimeTypeConverter.stringToDateTime(_tmp_4);
        final String _tmpSyncState;
        if (_cursor.isNull(_cursorIndexOfSyncState)) {
          _tmpSyncState = null;
        } else {
          _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
        }
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMentionees)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMentionees);
        }
        final List<EkoMentioneesDto> _tmpMentionees;
        _tmpMentionees = __mentioneesConverter.jsonToMentionees(_tmp_5);
        _item_1 = new CommentEntity(_tmpCommentId,_tmpPath,_tmpReferenceType,_tmpReferenceId,_tmpUserId,_tmpParentId,_tmpRootId,_tmpDataType,_tmpData,_tmpMetadata,_tmpChildrenNumber,_tmpFlagCount,_tmpReactions,_tmpReactionCount,_tmpIsDeleted,_tmpEditedAt,_tmpSyncState,_tmpMentionees);
        final String _tmpMyReactions;
        if (_cursor.isNull(_cursorIndexOfMyReactions)) {
          _tmpMyReactions = null;
        } else {
          _tmpMyReactions = _cursor.getString(_cursorIndexOfMyReactions);
        }
        _item_1.setMyReactions(__stringListConverter.stringToStringList(_tmpMyReactions));
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _item_1.setCreatedAt(__dateTimeTypeConverter.stringToDateTime(_tmpCreatedAt));
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item_1.setUpdatedAt(__dateTimeTypeConverter.stringToDateTime(_tmpUpdatedAt));
        // Each matched row appended in cursor order.
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking read of up to five newest top-level, not-deleted comments for one referenceId, across
   * any referenceType; only comments that have a comment_flag row qualify.
   */
  @Override
  List<CommentEntity> getLatestCommentsImpl(String referenceId) {
    // isDeleted = 0 excludes both deleted rows and rows whose flag is NULL; createdAt DESC LIMIT 5
    // keeps the five with the greatest createdAt text.
    final String _sql = "SELECT comment.*, comment_flag.commentId as flag_commentId, comment_flag.flag as flag_flag, comment_flag.localFlag as flag_localFlag from comment, comment_flag where comment.referenceId = ? and comment.commentId = comment_flag.commentId and comment.isDeleted = 0 and comment.parentId is null order by createdAt DESC LIMIT 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (referenceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceId);
    }
    // Blocking read; throws if called inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMyReactions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "myReactions");
      final int _cursorIndexOfCommentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "commentId");
      final int _cursorIndexOfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfReferenceType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "referenceType");
      final int _cursorIndexOfReferenceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "referenceId");
      final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfParentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfRootId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rootId");
      final int _cursorIndexOfDataType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
      final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfMetadata = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
      final int _cursorIndexOfChildrenNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "childrenNumber");
      final int _cursorIndexOfFlagCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flagCount");
      final int _cursorIndexOfReactions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reactions");
      final int _cursorIndexOfReactionCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reactionCount");
      final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfEditedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "editedAt");
      final int _cursorIndexOfSyncState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
      final int _cursorIndexOfMentionees = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mentionees");
      final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      // At most five entries because of LIMIT 5.
      final List<CommentEntity> _result = new ArrayList<CommentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommentEntity _item;
        final String _tmpCommentId;
        if (_cursor.isNull(_cursorIndexOfCommentId)) {
          _tmpCommentId = null;
        } else {
          _tmpCommentId = _cursor.getString(_cursorIndexOfCommentId);
        }
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final String _tmpReferenceType;
        if (_cursor.isNull(_cursorIndexOfReferenceType)) {
          _tmpReferenceType = null;
        } else {
          _tmpReferenceType = _cursor.getString(_cursorIndexOfReferenceType);
        }
        final String _tmpReferenceId;
        if (_cursor.isNull(_cursorIndexOfReferenceId)) {
          _tmpReferenceId = null;
        } else {
          _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpParentId;
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParentId = null;
        } else {
          _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        }
        final String _tmpRootId;
        if (_cursor.isNull(_cursorIndexOfRootId)) {
          _tmpRootId = null;
        } else {
          _tmpRootId = _cursor.getString(_cursorIndexOfRootId);
        }
        final String _tmpDataType;
        if (_cursor.isNull(_cursorIndexOfDataType)) {
          _tmpDataType = null;
        } else {
          _tmpDataType = _cursor.getString(_cursorIndexOfDataType);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfData);
        }
        final JsonObject _tmpData;
        _tmpData = __jsonObjectTypeConverter.stringToJsonObject(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMetadata)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfMetadata);
        }
        final JsonObject _tmpMetadata;
        _tmpMetadata = __jsonObjectTypeConverter.stringToJsonObject(_tmp_1);
        final Integer _tmpChildrenNumber;
        if (_cursor.isNull(_cursorIndexOfChildrenNumber)) {
          _tmpChildrenNumber = null;
        } else {
          _tmpChildrenNumber = _cursor.getInt(_cursorIndexOfChildrenNumber);
        }
        final Integer _tmpFlagCount;
        if (_cursor.isNull(_cursorIndexOfFlagCount)) {
          _tmpFlagCount = null;
        } else {
          _tmpFlagCount = _cursor.getInt(_cursorIndexOfFlagCount);
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfReactions)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfReactions);
        }
        final AmityReactionMap _tmpReactions;
        _tmpReactions = __ekoReactionMapConverter.stringToStringIntMap(_tmp_2);
        final int _tmpReactionCount;
        _tmpReactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        final Boolean _tmpIsDeleted;
        if (_tmp_3 == null) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _tmp_3 != 0;
        }
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfEditedAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfEditedAt);
        }
        final org.joda.time.DateTime _tmpEditedAt;
        _tmpEditedAt = __dateTimeTypeConverter.stringToDateTime(_tmp_4);
        final String _tmpSyncState;
        if (_cursor.isNull(_cursorIndexOfSyncState)) {
          _tmpSyncState = null;
        } else {
          _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
        }
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMentionees)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMentionees);
        }
        final List<EkoMentioneesDto> _tmpMentionees;
        _tmpMentionees = __mentioneesConverter.jsonToMentionees(_tmp_5);
        _item = new CommentEntity(_tmpCommentId,_tmpPath,_tmpReferenceType,_tmpReferenceId,_tmpUserId,_tmpParentId,_tmpRootId,_tmpDataType,_tmpData,_tmpMetadata,_tmpChildrenNumber,_tmpFlagCount,_tmpReactions,_tmpReactionCount,_tmpIsDeleted,_tmpEditedAt,_tmpSyncState,_tmpMentionees);
        final String _tmpMyReactions;
        if (_cursor.isNull(_cursorIndexOfMyReactions)) {
          _tmpMyReactions = null;
        } else {
          _tmpMyReactions = _cursor.getString(_cursorIndexOfMyReactions);
        }
        _item.setMyReactions(__stringListConverter.stringToStringList(_tmpMyReactions));
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(__dateTimeTypeConverter.stringToDateTime(_tmpCreatedAt));
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(__dateTimeTypeConverter.stringToDateTime(_tmpUpdatedAt));
        _result.add(_item);
      }
      // Newest first, as ordered by createdAt DESC.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking read of up to five replies to one parent within a reference, only those with a
   * comment_flag row. isAsc true returns the five oldest in ascending order, false the five newest
   * in descending order; soft-deleted replies are included because isDeleted is not tested.
   */
  @Override
  List<CommentEntity> getLatestRepliesImpl(String parentId, String referenceType,
      String referenceId, boolean isAsc) {
    // Parameter order differs from the paging queries: parentId, referenceId, referenceType, then
    // the two ordering flags.
    final String _sql = "SELECT comment.*, comment_flag.commentId as flag_commentId, comment_flag.flag as flag_flag, comment_flag.localFlag as flag_localFlag from comment, comment_flag where comment.parentId = ? and comment.referenceId = ? and comment.referenceType = ? and comment.commentId = comment_flag.commentId order by case when ? = 1 then comment.createdAt end asc, case when ? = 0 then comment.createdAt end desc LIMIT 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (parentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentId);
    }
    _argIndex = 2;
    if (referenceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceId);
    }
    _argIndex = 3;
    if (referenceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceType);
    }
    _argIndex = 4;
    // isAsc is a primitive boolean here, so there is no NULL case and the order is always defined.
    final int _tmp = isAsc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 5;
    // Second CASE flag, bound to the same value as the first.
    final int _tmp_1 = isAsc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    // Blocking read; throws inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMyReactions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "myReactions");
      final int _cursorIndexOfCommentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "commentId");
      final int _cursorIndexOfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfReferenceType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "referenceType");
      final int _cursorIndexOfReferenceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "referenceId");
      final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfParentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfRootId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rootId");
      final int _cursorIndexOfDataType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
      final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfMetadata = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
      final int _cursorIndexOfChildrenNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "childrenNumber");
      final int _cursorIndexOfFlagCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flagCount");
      final int _cursorIndexOfReactions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reactions");
      final int _cursorIndexOfReactionCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reactionCount");
      final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfEditedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "editedAt");
      final int _cursorIndexOfSyncState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
      final int _cursorIndexOfMentionees = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mentionees");
      final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      // Holds at most five replies.
      final List<CommentEntity> _result = new ArrayList<CommentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommentEntity _item;
        final String _tmpCommentId;
        if (_cursor.isNull(_cursorIndexOfCommentId)) {
          _tmpCommentId = null;
        } else {
          _tmpCommentId = _cursor.getString(_cursorIndexOfCommentId);
        }
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final String _tmpReferenceType;
        if (_cursor.isNull(_cursorIndexOfReferenceType)) {
          _tmpReferenceType = null;
        } else {
          _tmpReferenceType = _cursor.getString(_cursorIndexOfReferenceType);
        }
        final String _tmpReferenceId;
        if (_cursor.isNull(_cursorIndexOfReferenceId)) {
          _tmpReferenceId = null;
        } else {
          _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpParentId;
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParentId = null;
        } else {
          _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        }
        final String _tmpRootId;
        if (_cursor.isNull(_cursorIndexOfRootId)) {
          _tmpRootId = null;
        } else {
          _tmpRootId = _cursor.getString(_cursorIndexOfRootId);
        }
        final String _tmpDataType;
        if (_cursor.isNull(_cursorIndexOfDataType)) {
          _tmpDataType = null;
        } else {
          _tmpDataType = _cursor.getString(_cursorIndexOfDataType);
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfData);
        }
        final JsonObject _tmpData;
        _tmpData = __jsonObjectTypeConverter.stringToJsonObject(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfMetadata)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfMetadata);
        }
        final JsonObject _tmpMetadata;
        _tmpMetadata = __jsonObjectTypeConverter.stringToJsonObject(_tmp_3);
        final Integer _tmpChildrenNumber;
        if (_cursor.isNull(_cursorIndexOfChildrenNumber)) {
          _tmpChildrenNumber = null;
        } else {
          _tmpChildrenNumber = _cursor.getInt(_cursorIndexOfChildrenNumber);
        }
        final Integer _tmpFlagCount;
        if (_cursor.isNull(_cursorIndexOfFlagCount)) {
          _tmpFlagCount = null;
        } else {
          _tmpFlagCount = _cursor.getInt(_cursorIndexOfFlagCount);
        }
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfReactions)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfReactions);
        }
        final AmityReactionMap _tmpReactions;
        _tmpReactions = __ekoReactionMapConverter.stringToStringIntMap(_tmp_4);
        final int _tmpReactionCount;
        _tmpReactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        final Boolean _tmpIsDeleted;
        if (_tmp_5 == null) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _tmp_5 != 0;
        }
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfEditedAt)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfEditedAt);
        }
        final org.joda.time.DateTime _tmpEditedAt;
        _tmpEditedAt = __dateTimeTypeConverter.stringToDateTime(_tmp_6);
        final String _tmpSyncState;
        if (_cursor.isNull(_cursorIndexOfSyncState)) {
          _tmpSyncState = null;
        } else {
          _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
        }
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfMentionees)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfMentionees);
        }
        final List<EkoMentioneesDto> _tmpMentionees;
        _tmpMentionees = __mentioneesConverter.jsonToMentionees(_tmp_7);
        _item = new CommentEntity(_tmpCommentId,_tmpPath,_tmpReferenceType,_tmpReferenceId,_tmpUserId,_tmpParentId,_tmpRootId,_tmpDataType,_tmpData,_tmpMetadata,_tmpChildrenNumber,_tmpFlagCount,_tmpReactions,_tmpReactionCount,_tmpIsDeleted,_tmpEditedAt,_tmpSyncState,_tmpMentionees);
        final String _tmpMyReactions;
        if (_cursor.isNull(_cursorIndexOfMyReactions)) {
          _tmpMyReactions = null;
        } else {
          _tmpMyReactions = _cursor.getString(_cursorIndexOfMyReactions);
        }
        _item.setMyReactions(__stringListConverter.stringToStringList(_tmpMyReactions));
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _item.setCreatedAt(__dateTimeTypeConverter.stringToDateTime(_tmpCreatedAt));
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item.setUpdatedAt(__dateTimeTypeConverter.stringToDateTime(_tmpUpdatedAt));
        _result.add(_item);
      }
      // Replies in the requested createdAt direction.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observes the comments of one parent, within one reference, created strictly after a given
   * time, re-emitting on any change to comment. It reads comment alone, so comments without a
   * comment_flag row and soft-deleted ones are included.
   */
  @Override
  Flowable<List<CommentEntity>> observeCommentAfterFilterByParentImpl(String referenceType,
      String referenceId, String parentId, boolean isAsc, org.joda.time.DateTime createdAt) {
    // createdAt > ? compares text produced by the date converter on both sides; a row exactly at
    // the bound is excluded.
    final String _sql = "SELECT * from comment where comment.referenceType = ? and comment.referenceId = ? and comment.parentId = ? and comment.createdAt > ? order by case when ? = 1 then comment.createdAt end asc, case when ? = 0 then comment.createdAt end desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (referenceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceType);
    }
    _argIndex = 2;
    if (referenceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceId);
    }
    _argIndex = 3;
    // A null parentId binds NULL and, since parentId = NULL is never true, the Flowable emits only
    // empty lists.
    if (parentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentId);
    }
    _argIndex = 4;
    final String _tmp;
    // Bound converted with the same converter as the stored values; a null bound binds NULL and
    // every emission is an empty list.
    _tmp = __dateTimeTypeConverter.dateTimeToString(createdAt);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 5;
    // Primitive boolean, so both CASE flags are 1 or 0 and the order is always defined.
    final int _tmp_1 = isAsc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    _argIndex = 6;
    final int _tmp_2 = isAsc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_2);
    // Watches comment only; the query has no join, so flag changes don't trigger a re-run.
    return RxRoom.createFlowable(__db, false, new String[]{"comment"}, new Callable<List<CommentEntity>>() {
      @Override
      public List<CommentEntity> call() throws Exception {
        // Re-executes the same bound statement on each change to comment.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMyReactions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "myReactions");
          final int _cursorIndexOfCommentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "commentId");
          final int _cursorIndexOfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfReferenceType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "referenceType");
          final int _cursorIndexOfReferenceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "referenceId");
          final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfParentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfRootId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rootId");
          final int _cursorIndexOfDataType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
          final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfMetadata = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
          final int _cursorIndexOfChildrenNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "childrenNumber");
          final int _cursorIndexOfFlagCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flagCount");
          final int _cursorIndexOfReactions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reactions");
          final int _cursorIndexOfReactionCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reactionCount");
          final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfEditedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "editedAt");
          final int _cursorIndexOfSyncState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
          final int _cursorIndexOfMentionees = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mentionees");
          final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          // Sized to the current match count on each emission.
          final List<CommentEntity> _result = new ArrayList<CommentEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CommentEntity _item;
            final String _tmpCommentId;
            if (_cursor.isNull(_cursorIndexOfCommentId)) {
              _tmpCommentId = null;
            } else {
              _tmpCommentId = _cursor.getString(_cursorIndexOfCommentId);
            }
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpReferenceType;
            if (_cursor.isNull(_cursorIndexOfReferenceType)) {
              _tmpReferenceType = null;
            } else {
              _tmpReferenceType = _cursor.getString(_cursorIndexOfReferenceType);
            }
            final String _tmpReferenceId;
            if (_cursor.isNull(_cursorIndexOfReferenceId)) {
              _tmpReferenceId = null;
            } else {
              _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            }
            final String _tmpRootId;
            if (_cursor.isNull(_cursorIndexOfRootId)) {
              _tmpRootId = null;
            } else {
              _tmpRootId = _cursor.getString(_cursorIndexOfRootId);
            }
            final String _tmpDataType;
            if (_cursor.isNull(_cursorIndexOfDataType)) {
              _tmpDataType = null;
            } else {
              _tmpDataType = _cursor.getString(_cursorIndexOfDataType);
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfData);
            }
            final JsonObject _tmpData;
            _tmpData = __jsonObjectTypeConverter.stringToJsonObject(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfMetadata)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfMetadata);
            }
            final JsonObject _tmpMetadata;
            _tmpMetadata = __jsonObjectTypeConverter.stringToJsonObject(_tmp_4);
            final Integer _tmpChildrenNumber;
            if (_cursor.isNull(_cursorIndexOfChildrenNumber)) {
              _tmpChildrenNumber = null;
            } else {
              _tmpChildrenNumber = _cursor.getInt(_cursorIndexOfChildrenNumber);
            }
            final Integer _tmpFlagCount;
            if (_cursor.isNull(_cursorIndexOfFlagCount)) {
              _tmpFlagCount = null;
            } else {
              _tmpFlagCount = _cursor.getInt(_cursorIndexOfFlagCount);
            }
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfReactions)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfReactions);
            }
            final AmityReactionMap _tmpReactions;
            _tmpReactions = __ekoReactionMapConverter.stringToStringIntMap(_tmp_5);
            final int _tmpReactionCount;
            _tmpReactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsDeleted);
            }
            final Boolean _tmpIsDeleted;
            if (_tmp_6 == null) {
              _tmpIsDeleted = null;
            } else {
              _tmpIsDeleted = _tmp_6 != 0;
            }
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfEditedAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfEditedAt);
            }
            final org.joda.time.DateTime _tmpEditedAt;
            _tmpEditedAt = __dateTimeTypeConverter.stringToDateTime(_tmp_7);
            final String _tmpSyncState;
            if (_cursor.isNull(_cursorIndexOfSyncState)) {
              _tmpSyncState = null;
            } else {
              _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
            }
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfMentionees)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfMentionees);
            }
            final List<EkoMentioneesDto> _tmpMentionees;
            _tmpMentionees = __mentioneesConverter.jsonToMentionees(_tmp_8);
            // Same 18-value construction followed by the three setters as in the other readers.
            _item = new CommentEntity(_tmpCommentId,_tmpPath,_tmpReferenceType,_tmpReferenceId,_tmpUserId,_tmpParentId,_tmpRootId,_tmpDataType,_tmpData,_tmpMetadata,_tmpChildrenNumber,_tmpFlagCount,_tmpReactions,_tmpReactionCount,_tmpIsDeleted,_tmpEditedAt,_tmpSyncState,_tmpMentionees);
            final String _tmpMyReactions;
            if (_cursor.isNull(_cursorIndexOfMyReactions)) {
              _tmpMyReactions = null;
            } else {
              _tmpMyReactions = _cursor.getString(_cursorIndexOfMyReactions);
            }
            _item.setMyReactions(__stringListConverter.stringToStringList(_tmpMyReactions));
            final String _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            _item.setCreatedAt(__dateTimeTypeConverter.stringToDateTime(_tmpCreatedAt));
            final String _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            _item.setUpdatedAt(__dateTimeTypeConverter.stringToDateTime(_tmpUpdatedAt));
            _result.add(_item);
          }
          // Emits rows in the requested createdAt direction.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is returned to Room's pool when this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observes comments of one reference created strictly after a given time, top-level and replies
   * alike; like the parent variant it reads comment alone and includes soft-deleted rows.
   */
  @Override
  Flowable<List<CommentEntity>> observeCommentAfterImpl(String referenceType, String referenceId,
      boolean isAsc, org.joda.time.DateTime createdAt) {
    // Five placeholders: referenceType, referenceId, the createdAt bound, then the two ordering
    // flags.
    final String _sql = "SELECT * from comment where comment.referenceType = ? and comment.referenceId = ? and comment.createdAt > ? order by case when ? = 1 then comment.createdAt end asc, case when ? = 0 then comment.createdAt end desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (referenceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceType);
    }
    _argIndex = 2;
    if (referenceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceId);
    }
    _argIndex = 3;
    final String _tmp;
    // Null bound binds NULL and yields empty lists; otherwise text compared against stored
    // createdAt text.
    _tmp = __dateTimeTypeConverter.dateTimeToString(createdAt);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 4;
    // Flags 4 and 5 take 1 for ascending or 0 for descending.
    final int _tmp_1 = isAsc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    _argIndex = 5;
    final int _tmp_2 = isAsc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_2);
    // Re-runs on each change to comment, including the soft deletes and the updateComment
    // self-assignment.
    return RxRoom.createFlowable(__db, false, new String[]{"comment"}, new Callable<List<CommentEntity>>() {
      @Override
      public List<CommentEntity> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMyReactions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "myReactions");
          final int _cursorIndexOfCommentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "commentId");
          final int _cursorIndexOfPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfReferenceType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "referenceType");
          final int _cursorIndexOfReferenceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "referenceId");
          final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfParentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfRootId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rootId");
          final int _cursorIndexOfDataType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
          final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfMetadata = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
          final int _cursorIndexOfChildrenNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "childrenNumber");
          final int _cursorIndexOfFlagCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flagCount");
          final int _cursorIndexOfReactions = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reactions");
          final int _cursorIndexOfReactionCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reactionCount");
          final int _cursorIndexOfIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfEditedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "editedAt");
          final int _cursorIndexOfSyncState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
          final int _cursorIndexOfMentionees = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mentionees");
          final int _cursorIndexOfCreatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          // Pre-sized to the rows matched on this run.
          final List<CommentEntity> _result = new ArrayList<CommentEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CommentEntity _item;
            final String _tmpCommentId;
            if (_cursor.isNull(_cursorIndexOfCommentId)) {
              _tmpCommentId = null;
            } else {
              _tmpCommentId = _cursor.getString(_cursorIndexOfCommentId);
            }
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpReferenceType;
            if (_cursor.isNull(_cursorIndexOfReferenceType)) {
              _tmpReferenceType = null;
            } else {
              _tmpReferenceType = _cursor.getString(_cursorIndexOfReferenceType);
            }
            final String _tmpReferenceId;
            if (_cursor.isNull(_cursorIndexOfReferenceId)) {
              _tmpReferenceId = null;
            } else {
              _tmpReferenceId = _cursor.getString(_cursorIndexOfReferenceId);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            }
            final String _tmpRootId;
            if (_cursor.isNull(_cursorIndexOfRootId)) {
              _tmpRootId = null;
            } else {
              _tmpRootId = _cursor.getString(_cursorIndexOfRootId);
            }
            final String _tmpDataType;
            if (_cursor.isNull(_cursorIndexOfDataType)) {
              _tmpDataType = null;
            } else {
              _tmpDataType = _cursor.getString(_cursorIndexOfDataType);
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfData);
            }
            final JsonObject _tmpData;
            _tmpData = __jsonObjectTypeConverter.stringToJsonObject(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfMetadata)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfMetadata);
            }
            final JsonObject _tmpMetadata;
            _tmpMetadata = __jsonObjectTypeConverter.stringToJsonObject(_tmp_4);
            final Integer _tmpChildrenNumber;
            if (_cursor.isNull(_cursorIndexOfChildrenNumber)) {
              _tmpChildrenNumber = null;
            } else {
              _tmpChildrenNumber = _cursor.getInt(_cursorIndexOfChildrenNumber);
            }
            final Integer _tmpFlagCount;
            if (_cursor.isNull(_cursorIndexOfFlagCount)) {
              _tmpFlagCount = null;
            } else {
              _tmpFlagCount = _cursor.getInt(_cursorIndexOfFlagCount);
            }
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfReactions)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfReactions);
            }
            final AmityReactionMap _tmpReactions;
            _tmpReactions = __ekoReactionMapConverter.stringToStringIntMap(_tmp_5);
            final int _tmpReactionCount;
            _tmpReactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsDeleted);
            }
            final Boolean _tmpIsDeleted;
            if (_tmp_6 == null) {
              _tmpIsDeleted = null;
            } else {
              _tmpIsDeleted = _tmp_6 != 0;
            }
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfEditedAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfEditedAt);
            }
            final org.joda.time.DateTime _tmpEditedAt;
            _tmpEditedAt = __dateTimeTypeConverter.stringToDateTime(_tmp_7);
            final String _tmpSyncState;
            if (_cursor.isNull(_cursorIndexOfSyncState)) {
              _tmpSyncState = null;
            } else {
              _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
            }
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfMentionees)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfMentionees);
            }
            final List<EkoMentioneesDto> _tmpMentionees;
            _tmpMentionees = __mentioneesConverter.jsonToMentionees(_tmp_8);
            _item = new CommentEntity(_tmpCommentId,_tmpPath,_tmpReferenceType,_tmpReferenceId,_tmpUserId,_tmpParentId,_tmpRootId,_tmpDataType,_tmpData,_tmpMetadata,_tmpChildrenNumber,_tmpFlagCount,_tmpReactions,_tmpReactionCount,_tmpIsDeleted,_tmpEditedAt,_tmpSyncState,_tmpMentionees);
            final String _tmpMyReactions;
            if (_cursor.isNull(_cursorIndexOfMyReactions)) {
              _tmpMyReactions = null;
            } else {
              _tmpMyReactions = _cursor.getString(_cursorIndexOfMyReactions);
            }
            _item.setMyReactions(__stringListConverter.stringToStringList(_tmpMyReactions));
            final String _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            _item.setCreatedAt(__dateTimeTypeConverter.stringToDateTime(_tmpCreatedAt));
            final String _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            _item.setUpdatedAt(__dateTimeTypeConverter.stringToDateTime(_tmpUpdatedAt));
            _result.add(_item);
          }
          // List in the requested createdAt order.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking read of one comment's createdAt; returns null when no row has the id or when the
   * stored value is NULL.
   */
  @Override
  public org.joda.time.DateTime getCommentCreatedTime(final String commentId) {
    // Selects only createdAt, so the value sits at column 0; with commentId as the key there is at
    // most one row.
    final String _sql = "SELECT createdAt from comment where commentId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (commentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, commentId);
    }
    // Throws if called inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final org.joda.time.DateTime _result;
      // Only the first row is read; an absent id leaves the cursor empty and the result null.
      if(_cursor.moveToFirst()) {
        final String _tmp;
        // Column index 0 because createdAt is the only selected column.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(0);
        }
        // The stored text goes back through the shared date converter.
        _result = __dateTimeTypeConverter.stringToDateTime(_tmp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Single-use statement released once the cursor is closed.
      _statement.release();
    }
  }
}
