/*
 * Implements FriendDao over a RoomDatabase by pairing each method with a prepared SQL statement.
 * The constructor builds three reusable helpers once: an insert adapter, a delete-by-key adapter
 * and a shared delete-all statement. The write methods wrap these helpers in a transaction. The
 * two reads bind their arguments, run a query and copy every cursor row into a new Friend. All
 * methods block the calling thread.
 */
package tshop.com.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class FriendDao_Impl implements FriendDao {
  /**
   * The database that every statement and transaction goes through, received from
   * FriendDatabase_Impl.friendDao.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Friend> __insertionAdapterOfFriend;

  private final EntityDeletionOrUpdateAdapter<Friend> __deletionAdapterOfFriend;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFriend;

  public FriendDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFriend = new EntityInsertionAdapter<Friend>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind positions used in bind below, with STATUS at 1 and
        // AVATAR at 7; reordering one without the other writes values into the wrong columns.
        return "INSERT OR REPLACE INTO `FriendTable` (`STATUS`,`USER_ID`,`CHAT_ID`,`SEX`,`USERNAME`,`NICKNAME`,`AVATAR`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Friend value) {
        stmt.bindLong(1, value.getSTATUS());
        stmt.bindLong(2, value.getUSER_ID());
        // bindString may not be given null, so each nullable String column takes bindNull instead,
        // while the int and long columns are bound directly.
        if (value.getCHAT_ID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCHAT_ID());
        }
        stmt.bindLong(4, value.getSEX());
        if (value.getUSERNAME() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUSERNAME());
        }
        if (value.getNICKNAME() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNICKNAME());
        }
        if (value.getAVATAR() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAVATAR());
        }
      }
    };
    this.__deletionAdapterOfFriend = new EntityDeletionOrUpdateAdapter<Friend>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key decides which row goes, so the other fields of the Friend passed to
        // deleteFriend are ignored.
        return "DELETE FROM `FriendTable` WHERE `USER_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Friend value) {
        stmt.bindLong(1, value.getUSER_ID());
      }
    };
    // One compiled statement shared across calls: acquire hands it out and release returns it for
    // reuse.
    this.__preparedStmtOfDeleteAllFriend = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FriendTable";
        return _query;
      }
    };
  }

  @Override
  public void insertFriend(Friend... friend) {
    // Throws when the caller is inside a suspending transaction, which blocking DAO calls may not
    // join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts each element in order inside the one transaction, so a failure part way through
      // leaves none of them written.
      __insertionAdapterOfFriend.insert(friend);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only if setTransactionSuccessful was reached; an exception skips that call and the
      // transaction rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public int deleteFriend(Friend friend) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows deleted: 1 if a row with that USER_ID existed and 0
      // otherwise, so the caller learns whether anything was removed.
      _total +=__deletionAdapterOfFriend.handle(friend);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAllFriend() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFriend.acquire();
    __db.beginTransaction();
    try {
      // Returns the count of rows removed, for example 3 when the table held three friends and 0
      // when it was empty.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even on failure, so the shared statement is free for
      // the next call.
      __preparedStmtOfDeleteAllFriend.release(_stmt);
    }
  }

  @Override
  public List<Friend> getAll() {
    final String _sql = "SELECT * FROM FriendTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs without a cancellation signal, and the cursor stays open until the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once before the loop, and a missing column throws rather than
      // yielding -1.
      final int _cursorIndexOfSTATUS = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
      final int _cursorIndexOfUSERID = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_ID");
      final int _cursorIndexOfCHATID = CursorUtil.getColumnIndexOrThrow(_cursor, "CHAT_ID");
      final int _cursorIndexOfSEX = CursorUtil.getColumnIndexOrThrow(_cursor, "SEX");
      final int _cursorIndexOfUSERNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "USERNAME");
      final int _cursorIndexOfNICKNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "NICKNAME");
      final int _cursorIndexOfAVATAR = CursorUtil.getColumnIndexOrThrow(_cursor, "AVATAR");
      // Sized to the row count so the list never has to grow; an empty table gives an empty list,
      // never null.
      final List<Friend> _result = new ArrayList<Friend>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Friend _item;
        _item = new Friend();
        final int _tmpSTATUS;
        _tmpSTATUS = _cursor.getInt(_cursorIndexOfSTATUS);
        _item.setSTATUS(_tmpSTATUS);
        final long _tmpUSER_ID;
        _tmpUSER_ID = _cursor.getLong(_cursorIndexOfUSERID);
        _item.setUSER_ID(_tmpUSER_ID);
        final String _tmpCHAT_ID;
        // getString returns null for a NULL column, so nullable fields come back as null.
        _tmpCHAT_ID = _cursor.getString(_cursorIndexOfCHATID);
        _item.setCHAT_ID(_tmpCHAT_ID);
        final int _tmpSEX;
        _tmpSEX = _cursor.getInt(_cursorIndexOfSEX);
        _item.setSEX(_tmpSEX);
        final String _tmpUSERNAME;
        _tmpUSERNAME = _cursor.getString(_cursorIndexOfUSERNAME);
        _item.setUSERNAME(_tmpUSERNAME);
        final String _tmpNICKNAME;
        _tmpNICKNAME = _cursor.getString(_cursorIndexOfNICKNAME);
        _item.setNICKNAME(_tmpNICKNAME);
        final String _tmpAVATAR;
        _tmpAVATAR = _cursor.getString(_cursorIndexOfAVATAR);
        _item.setAVATAR(_tmpAVATAR);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the pooled query released whether or not reading a row throws.
      _statement.release();
    }
  }

  @Override
  public List<Friend> getFriend(long userId) {
    final String _sql = "SELECT * FROM FriendTable WHERE USER_ID == ?";
    // Acquires a pooled query with room for one argument, which is then bound at position 1 to
    // userId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSTATUS = CursorUtil.getColumnIndexOrThrow(_cursor, "STATUS");
      final int _cursorIndexOfUSERID = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_ID");
      final int _cursorIndexOfCHATID = CursorUtil.getColumnIndexOrThrow(_cursor, "CHAT_ID");
      final int _cursorIndexOfSEX = CursorUtil.getColumnIndexOrThrow(_cursor, "SEX");
      final int _cursorIndexOfUSERNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "USERNAME");
      final int _cursorIndexOfNICKNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "NICKNAME");
      final int _cursorIndexOfAVATAR = CursorUtil.getColumnIndexOrThrow(_cursor, "AVATAR");
      final List<Friend> _result = new ArrayList<Friend>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Friend _item;
        _item = new Friend();
        final int _tmpSTATUS;
        _tmpSTATUS = _cursor.getInt(_cursorIndexOfSTATUS);
        _item.setSTATUS(_tmpSTATUS);
        final long _tmpUSER_ID;
        _tmpUSER_ID = _cursor.getLong(_cursorIndexOfUSERID);
        _item.setUSER_ID(_tmpUSER_ID);
        final String _tmpCHAT_ID;
        _tmpCHAT_ID = _cursor.getString(_cursorIndexOfCHATID);
        _item.setCHAT_ID(_tmpCHAT_ID);
        final int _tmpSEX;
        _tmpSEX = _cursor.getInt(_cursorIndexOfSEX);
        _item.setSEX(_tmpSEX);
        final String _tmpUSERNAME;
        _tmpUSERNAME = _cursor.getString(_cursorIndexOfUSERNAME);
        _item.setUSERNAME(_tmpUSERNAME);
        final String _tmpNICKNAME;
        _tmpNICKNAME = _cursor.getString(_cursorIndexOfNICKNAME);
        _item.setNICKNAME(_tmpNICKNAME);
        final String _tmpAVATAR;
        _tmpAVATAR = _cursor.getString(_cursorIndexOfAVATAR);
        _item.setAVATAR(_tmpAVATAR);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
