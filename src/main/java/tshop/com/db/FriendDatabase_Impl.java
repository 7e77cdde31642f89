/*
 * Implements FriendDatabase for Room. It builds the SQLite open helper whose callbacks create,
 * validate and drop FriendTable, sets up change tracking for that table, and hands out a single
 * FriendDao. On open, the stored table is compared with the columns Friend declares, and any
 * mismatch is reported as a failed validation. clearAllTables empties the table and then compacts
 * the file.
 */
package tshop.com.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class FriendDatabase_Impl extends FriendDatabase {
  /**
   * Volatile so that a DAO built under the lock in friendDao is seen fully built by threads that
   * read the field without the lock.
   */
  private volatile FriendDao _friendDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 here is the schema version, the same value FriendDatabase declares.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Creates FriendTable with USER_ID as its primary key; IF NOT EXISTS lets this run on a
        // file that already has the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FriendTable` (`STATUS` INTEGER NOT NULL, `USER_ID` INTEGER NOT NULL, `CHAT_ID` TEXT, `SEX` INTEGER NOT NULL, `USERNAME` TEXT, `NICKNAME` TEXT, `AVATAR` TEXT, PRIMARY KEY(`USER_ID`))");
        // room_master_table keeps one row, id 42, holding the identity hash that Room compares on
        // later opens to detect a schema that changed without a version bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cdfddc487320c4145a59337c07529b57')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the table, then tells every registered callback that a destructive migration
        // happened, so their copies of the data are gone.
        _db.execSQL("DROP TABLE IF EXISTS `FriendTable`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's full-text-search sync triggers before any migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each entry gives the column name, its SQL type, its NOT NULL flag and its position in
        // the primary key, where 1 marks USER_ID and 0 marks any column outside the key.
        final HashMap<String, TableInfo.Column> _columnsFriendTable = new HashMap<String, TableInfo.Column>(7);
        _columnsFriendTable.put("STATUS", new TableInfo.Column("STATUS", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendTable.put("USER_ID", new TableInfo.Column("USER_ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendTable.put("CHAT_ID", new TableInfo.Column("CHAT_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendTable.put("SEX", new TableInfo.Column("SEX", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendTable.put("USERNAME", new TableInfo.Column("USERNAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendTable.put("NICKNAME", new TableInfo.Column("NICKNAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendTable.put("AVATAR", new TableInfo.Column("AVATAR", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFriendTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFriendTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFriendTable = new TableInfo("FriendTable", _columnsFriendTable, _foreignKeysFriendTable, _indicesFriendTable);
        final TableInfo _existingFriendTable = TableInfo.read(_db, "FriendTable");
        // A mismatch returns a failed result whose message holds both the expected and the found
        // table descriptions, for example when a column was added to Friend without a version
        // change.
        if (! _infoFriendTable.equals(_existingFriendTable)) {
          return new RoomOpenHelper.ValidationResult(false, "FriendTable(tshop.com.db.Friend).\n"
                  + " Expected:\n" + _infoFriendTable + "\n"
                  + " Found:\n" + _existingFriendTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cdfddc487320c4145a59337c07529b57", "2b897a8b99abc686e77237286d444958");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views, so only FriendTable
    // is watched for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FriendTable");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed when the database was
    // built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FriendTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves the deleted pages into the main file, and then VACUUM shrinks
      // the file. VACUUM is skipped while an outer transaction is still open, because SQLite
      // rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FriendDao friendDao() {
    // The fast path skips the lock once the DAO exists, and the second null check under the lock
    // keeps two threads from each building one.
    if (_friendDao != null) {
      return _friendDao;
    } else {
      synchronized(this) {
        if(_friendDao == null) {
          _friendDao = new FriendDao_Impl(this);
        }
        return _friendDao;
      }
    }
  }
}
