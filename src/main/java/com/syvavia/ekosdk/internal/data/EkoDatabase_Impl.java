/*
 * Concrete Room database behind EkoDatabase; Room's builder finds a database's implementation by
 * adding "_Impl" to its class name, so the two names must stay in step. RoomOpenHelper drives the
 * schema through the anonymous delegate in createOpenHelper, createInvalidationTracker names the
 * tables observers may watch, clearAllTables empties them, and each accessor builds its DAO once,
 * on first call. The create, drop, tracker and delete lists name the same eight tables, and a new
 * table has to be added to all four.
 */
package com.syvavia.ekosdk.internal.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.syvavia.ekosdk.internal.data.dao.EkoAccountDao;
import com.syvavia.ekosdk.internal.data.dao.EkoAccountDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoApiKeyDao;
import com.syvavia.ekosdk.internal.data.dao.EkoApiKeyDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoHttpUrlDao;
import com.syvavia.ekosdk.internal.data.dao.EkoHttpUrlDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoMqttUrlDao;
import com.syvavia.ekosdk.internal.data.dao.EkoMqttUrlDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoSocketUrlDao;
import com.syvavia.ekosdk.internal.data.dao.EkoSocketUrlDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoPushConfigDao;
import com.syvavia.ekosdk.internal.data.dao.EkoPushConfigDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoFcmTokenDao;
import com.syvavia.ekosdk.internal.data.dao.EkoFcmTokenDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoBaiduTokenDao;
import com.syvavia.ekosdk.internal.data.dao.EkoBaiduTokenDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room implementation of EkoDatabase (written by hand in the generated form, since no annotation
 * processor runs): the tables `account`, `api_key`, `http_url`, `socket_url`, `mqtt_url`, `push_config`,
 * `fcm_token`, `baidu_token`.
 */
public final class EkoDatabase_Impl extends EkoDatabase {
  /**
   * Written into room_master_table at creation and given to RoomOpenHelper as both identity and
   * legacy hash; on open RoomOpenHelper compares it with the stored value and throws when they
   * differ, so changing this string makes an existing file fail to open.
   */
  private static final String IDENTITY_HASH = "eko-database-1";

  /**
   * Volatile so that a DAO stored by one thread inside the lock is seen fully built by threads
   * reading it on the unlocked fast path; the fields below work the same way.
   */
  private volatile EkoAccountDao _ekoAccountDao;

  private volatile EkoApiKeyDao _ekoApiKeyDao;

  private volatile EkoHttpUrlDao _ekoHttpUrlDao;

  private volatile EkoSocketUrlDao _ekoSocketUrlDao;

  private volatile EkoMqttUrlDao _ekoMqttUrlDao;

  private volatile EkoPushConfigDao _ekoPushConfigDao;

  private volatile EkoFcmTokenDao _ekoFcmTokenDao;

  private volatile EkoBaiduTokenDao _ekoBaiduTokenDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets schema version 1; a version change with no migration, under the destructive
    // fallback that BaseRoomDatabase.init turns on, runs dropAllTables then createAllTables and
    // loses every stored row.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `account` (`userId` TEXT NOT NULL, `displayName` TEXT, `deviceId` TEXT, `isActive` INTEGER NOT NULL, `refreshToken` TEXT, `accessToken` TEXT, `lastInactiveChannelIdsQuery` TEXT, PRIMARY KEY(`userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `api_key` (`id` TEXT NOT NULL, `apiKey` TEXT, `updateAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `http_url` (`id` TEXT NOT NULL, `httpUrl` TEXT, `updateAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `socket_url` (`id` TEXT NOT NULL, `socketUrl` TEXT, `updateAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mqtt_url` (`id` TEXT NOT NULL, `mqttUrl` TEXT, `updateAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `push_config` (`userId` TEXT NOT NULL, `deviceId` TEXT, `state` TEXT, PRIMARY KEY(`userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fcm_token` (`id` TEXT NOT NULL, `token` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `baidu_token` (`id` TEXT NOT NULL, `apiKey` TEXT, `token` TEXT, `userId` TEXT, `channelId` TEXT, PRIMARY KEY(`id`))");
        // Room's own bookkeeping table; INSERT OR REPLACE lets createAllTables run again after
        // dropAllTables without a key clash on the row with id 42.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      // Drops only the data tables; room_master_table stays, and createAllTables overwrites its
      // row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `account`");
        _db.execSQL("DROP TABLE IF EXISTS `api_key`");
        _db.execSQL("DROP TABLE IF EXISTS `http_url`");
        _db.execSQL("DROP TABLE IF EXISTS `socket_url`");
        _db.execSQL("DROP TABLE IF EXISTS `mqtt_url`");
        _db.execSQL("DROP TABLE IF EXISTS `push_config`");
        _db.execSQL("DROP TABLE IF EXISTS `fcm_token`");
        _db.execSQL("DROP TABLE IF EXISTS `baidu_token`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      // Stores the open connection in RoomDatabase's mDatabase and installs the invalidation
      // tracker on it; without this step observers of these tables would not hear of writes.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      // Reports every schema as valid, so the columns of an existing file are never compared with
      // the CREATE statements above; a mismatch shows up only when a DAO's SQL runs.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * Room rejects an observer for a table not named here; the two maps are empty because there are
   * no FTS shadow tables and no views.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "account", "api_key", "http_url", "socket_url", "mqtt_url", "push_config", "fcm_token", "baidu_token");
  }

  /**
   * Deletes every row in one transaction, so a failure part-way rolls all the deletes back; the
   * tables and the file remain.
   */
  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries are allowed, which
    // BaseRoomDatabase.init turns on, so with that builder the check passes on any thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `account`");
      _db.execSQL("DELETE FROM `api_key`");
      _db.execSQL("DELETE FROM `http_url`");
      _db.execSQL("DELETE FROM `socket_url`");
      _db.execSQL("DELETE FROM `mqtt_url`");
      _db.execSQL("DELETE FROM `push_config`");
      _db.execSQL("DELETE FROM `fcm_token`");
      _db.execSQL("DELETE FROM `baidu_token`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in the finally block even when a delete failed; a full checkpoint copies
      // write-ahead-log pages into the main file, and since only that side effect is wanted the
      // cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller wrapped this call
      // in an outer transaction that endTransaction left open; otherwise it shrinks the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: an existing DAO comes back without locking, and the synchronized
   * re-check makes two racing threads build only one. Every accessor below follows these steps.
   */
  @Override
  public EkoAccountDao accountDao() {
    if (_ekoAccountDao != null) {
      return _ekoAccountDao;
    }
    synchronized (this) {
      if (_ekoAccountDao == null) {
        _ekoAccountDao = new EkoAccountDao_Impl(this);
      }
      return _ekoAccountDao;
    }
  }

  @Override
  public EkoApiKeyDao apiKeyDao() {
    if (_ekoApiKeyDao != null) {
      return _ekoApiKeyDao;
    }
    synchronized (this) {
      if (_ekoApiKeyDao == null) {
        _ekoApiKeyDao = new EkoApiKeyDao_Impl(this);
      }
      return _ekoApiKeyDao;
    }
  }

  @Override
  public EkoHttpUrlDao httpUrlDao() {
    if (_ekoHttpUrlDao != null) {
      return _ekoHttpUrlDao;
    }
    synchronized (this) {
      if (_ekoHttpUrlDao == null) {
        _ekoHttpUrlDao = new EkoHttpUrlDao_Impl(this);
      }
      return _ekoHttpUrlDao;
    }
  }

  @Override
  public EkoSocketUrlDao socketUrlDao() {
    if (_ekoSocketUrlDao != null) {
      return _ekoSocketUrlDao;
    }
    synchronized (this) {
      if (_ekoSocketUrlDao == null) {
        _ekoSocketUrlDao = new EkoSocketUrlDao_Impl(this);
      }
      return _ekoSocketUrlDao;
    }
  }

  @Override
  public EkoMqttUrlDao mqttUrlDao() {
    if (_ekoMqttUrlDao != null) {
      return _ekoMqttUrlDao;
    }
    synchronized (this) {
      if (_ekoMqttUrlDao == null) {
        _ekoMqttUrlDao = new EkoMqttUrlDao_Impl(this);
      }
      return _ekoMqttUrlDao;
    }
  }

  @Override
  public EkoPushConfigDao pushConfigDao() {
    if (_ekoPushConfigDao != null) {
      return _ekoPushConfigDao;
    }
    synchronized (this) {
      if (_ekoPushConfigDao == null) {
        _ekoPushConfigDao = new EkoPushConfigDao_Impl(this);
      }
      return _ekoPushConfigDao;
    }
  }

  @Override
  public EkoFcmTokenDao fcmTokenDao() {
    if (_ekoFcmTokenDao != null) {
      return _ekoFcmTokenDao;
    }
    synchronized (this) {
      if (_ekoFcmTokenDao == null) {
        _ekoFcmTokenDao = new EkoFcmTokenDao_Impl(this);
      }
      return _ekoFcmTokenDao;
    }
  }

  /**
   * As with the other accessors, the DAO built here lasts as long as this database object;
   * clearAllTables removes rows but keeps the cached DAOs.
   */
  @Override
  public EkoBaiduTokenDao baiduTokenDao() {
    if (_ekoBaiduTokenDao != null) {
      return _ekoBaiduTokenDao;
    }
    synchronized (this) {
      if (_ekoBaiduTokenDao == null) {
        _ekoBaiduTokenDao = new EkoBaiduTokenDao_Impl(this);
      }
      return _ekoBaiduTokenDao;
    }
  }
}
