/*
 * Implements the Room database with two tables, User and Chat, each keyed by a text id.
 * createOpenHelper hands a delegate to RoomOpenHelper, which creates, validates or drops the
 * tables when the SQLite file is opened at schema version 1. The invalidation tracker watches the
 * same two tables, and clearAllTables empties them. applicationDao lazily builds one
 * ApplicationDao_Impl bound to this database and returns it to every caller. Table names and
 * column lists are repeated across these methods and must stay in step.
 */
package com.zalvania.gamechat.models;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ApplicationDB_Impl extends ApplicationDB {
  // Holds the one DAO instance; volatile so a thread reading it outside the lock in applicationDao
  // sees a fully constructed object.
  private volatile ApplicationDao _applicationDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1; the first hash passed after the delegate must equal
    // the one createAllTables stores in room_master_table, or the identity check fails on open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // creates all tables and the room master table
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`name` TEXT NOT NULL, `id` TEXT NOT NULL, `email` TEXT NOT NULL, `description` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `imageName` TEXT NOT NULL, `status` TEXT NOT NULL, `token` TEXT NOT NULL, `search` TEXT NOT NULL, `friendsAndStatus` TEXT NOT NULL, `requests` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Chat` (`senderId` TEXT NOT NULL, `receiverId` TEXT NOT NULL, `message` TEXT NOT NULL, `isSeen` INTEGER NOT NULL, `sentAt` INTEGER NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row however often the tables are created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '191fa7e33403806594147ef83815201a')");
      }

      // drops all tables
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `Chat`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      // keeps the opened database and notifies the callbacks
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored first, then the invalidation tracker is set up on it, then each
        // registered callback gets onOpen in list order; a null callback list is skipped.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's full-text sync triggers before migrating; the create statements above add
        // none.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // compares the expected table layouts with the ones in the database
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(11);
        // Column arguments are name, type, not-null, primary-key position (0 means not in the key,
        // 1 the first key column), default value and definition source; id is the only key column.
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsUser.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsUser.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsUser.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0, null, 1));
        _columnsUser.put("imageName", new TableInfo.Column("imageName", "TEXT", true, 0, null, 1));
        _columnsUser.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsUser.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, 1));
        _columnsUser.put("search", new TableInfo.Column("search", "TEXT", true, 0, null, 1));
        _columnsUser.put("friendsAndStatus", new TableInfo.Column("friendsAndStatus", "TEXT", true, 0, null, 1));
        _columnsUser.put("requests", new TableInfo.Column("requests", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        // Any difference between the live table and the expected layout in columns, types,
        // nullability, keys, foreign keys or indices makes equals fail.
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        if (! _infoUser.equals(_existingUser)) {
          // Returns at the first mismatching table, so Chat is not checked when User already
          // differs; the message shows both layouts.
          return new RoomOpenHelper.ValidationResult(false, "User(com.zalvania.gamechat.models.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsChat = new HashMap<String, TableInfo.Column>(6);
        _columnsChat.put("senderId", new TableInfo.Column("senderId", "TEXT", true, 0, null, 1));
        _columnsChat.put("receiverId", new TableInfo.Column("receiverId", "TEXT", true, 0, null, 1));
        _columnsChat.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
        _columnsChat.put("isSeen", new TableInfo.Column("isSeen", "INTEGER", true, 0, null, 1));
        _columnsChat.put("sentAt", new TableInfo.Column("sentAt", "INTEGER", true, 0, null, 1));
        _columnsChat.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChat = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChat = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChat = new TableInfo("Chat", _columnsChat, _foreignKeysChat, _indicesChat);
        final TableInfo _existingChat = TableInfo.read(_db, "Chat");
        if (! _infoChat.equals(_existingChat)) {
          return new RoomOpenHelper.ValidationResult(false, "Chat(com.zalvania.gamechat.models.Chat).\n"
                  + " Expected:\n" + _infoChat + "\n"
                  + " Found:\n" + _existingChat);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "191fa7e33403806594147ef83815201a", "36f512211fc03f924e7f020801d7c1e9");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // A null context is rejected before the helper configuration is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build());
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so only writes to User and Chat notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User","Chat");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or, on failure,
      // neither changes.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `Chat`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, even after a failed delete; the full WAL checkpoint copies committed
      // pages into the main file so VACUUM can then shrink it.
      _db.query(new SimpleSQLiteQuery("PRAGMA wal_checkpoint(FULL)")).close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ApplicationDao applicationDao() {
    // The fast path skips the lock once the DAO exists; the second check under the lock stops two
    // threads from each creating one.
    if (_applicationDao != null) {
      return _applicationDao;
    } else {
      synchronized(this) {
        if(_applicationDao == null) {
          _applicationDao = new ApplicationDao_Impl(this);
        }
        return _applicationDao;
      }
    }
  }
}
