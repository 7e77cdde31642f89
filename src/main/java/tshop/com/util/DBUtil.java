/*
 * Stores string values under string keys in one SQLite table, kvData, in the tshop.db file that
 * getInstance opens. The helper builds the table in onCreate, and drops and rebuilds it in
 * onUpgrade when the version rises. addData reads the key through getData, then tries updateData,
 * and calls insertData only when no row matched. deleteData removes a key, and execQuery runs any
 * SQL and returns its rows as maps. Each data method is synchronized on the instance and closes
 * the database in its finally block, so every call reopens it.
 */
package tshop.com.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBUtil extends SQLiteOpenHelper {

    /**
     * Cached by getInstance on the first call and never cleared.
     */
    private static DBUtil sqlDB = null;

    /**
     * Raising this makes the helper run onUpgrade on an existing file, which wipes the table.
     */
    private static int DATABASE_VERSION = 2;// version
    private static final String TABLE_NAME = "kvData";// table
    private static final String COLUMN_ID = "_id";// column
    /**
     * The schema does not make this column unique, so one row per key holds only because addData
     * updates before it inserts.
     */
    private static final String COLUMN_NAME = "key";// column
    private static final String COLUMN_VALUE = "value";// column

    public DBUtil(Context context, String dbName) {
        super(context, dbName, null, DATABASE_VERSION);
    }

    /**
     * The version parameter hides the static field, so the helper uses the caller's number
     * instead.
     */
    public DBUtil(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int DATABASE_VERSION) {
        super(context, dbName, factory, DATABASE_VERSION);
    }

    /** 单例模式-示例 **/
    public static DBUtil getInstance(Context context) {
        // Only the first call's context is used; later calls get the same object whatever they
        // pass.
        if (sqlDB == null)
            sqlDB = new DBUtil(context, "tshop.db");
        return sqlDB;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite reads both Varchar columns as text affinity and does not enforce the declared
        // lengths.
        StringBuffer strbuf = new StringBuffer("Create Table ").append(TABLE_NAME).append(" (").append(COLUMN_ID).append(" Integer Primary Key Autoincrement, ").append(COLUMN_NAME)
                .append(" Varchar(20), ").append(COLUMN_VALUE).append(" Varchar(655424))");
        db.execSQL(strbuf.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All stored pairs are lost, because the table is dropped before onCreate rebuilds it
        // empty.
        db.execSQL(new StringBuffer("Drop Table IF EXISTS ").append(TABLE_NAME).toString());
        onCreate(db);
    }

    private final synchronized boolean insertData(String key, String value) {
        SQLiteDatabase db = null;
        boolean result = false;
        try {
            db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_NAME, key); // 列名，值
            cv.put(COLUMN_VALUE, value); // 列名，值
            // insert returns the new row id, or -1 on failure, so any positive id counts as
            // success.
            if (db.insert(TABLE_NAME, null, cv) > 0)
                result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != db && db.isOpen())
                db.close();
        }
        return result;
    }

    /**
     * Returns true in every case, so a failed update or insert shows only as a printed stack
     * trace.
     */
    public final synchronized boolean addData(String key, String value) {
        String originData = getData(key);
        // A stored null or empty value reads as absent, so the update is still tried first and only
        // a key with no row is inserted.
        if (!TextUtils.isEmpty(originData)) {
            updateData(key, value);
        } else if (!updateData(key, value)) {
            insertData(key, value);
        }
        return true;
    }

    /**
     * Sets the value on every row with this key, and returns true when at least one row changed.
     */
    private final synchronized boolean updateData(String key, String value) {
        SQLiteDatabase db = null;
        boolean result = false;
        try {
            db = getWritableDatabase();
            String[] args = { key };
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_VALUE, value);// 需要更改的列名，值
            if (db.update(TABLE_NAME, cv, "key = ? ", args) > 0)
                result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != db && db.isOpen())
                db.close();
        }

        return result;
    }

    /**
     * Gives the first matching row's value, or null when no row matches, when the stored value is
     * null, or when the query throws.
     */
    public final synchronized String getData(String key) {
        StringBuffer strbuf = new StringBuffer("Select ").append(COLUMN_VALUE).append(" From ").append(TABLE_NAME).append(" Where ").append(COLUMN_NAME).append(" = ? ");
        Cursor cursor = null;
        SQLiteDatabase db = null;
        String value = null;
        try {
            db = getReadableDatabase();
            cursor = db.rawQuery(strbuf.toString(), new String[] { key });
            if (cursor.moveToFirst())
                value = cursor.getString(cursor.getColumnIndex(COLUMN_VALUE));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed())
                cursor.close();
            if (null != db && db.isOpen())
                db.close();
        }
        return value;
    }

    /**
     * Removes every row with this key, and returns true only if at least one was removed.
     */
    public final synchronized boolean deleteData(String key) {
        SQLiteDatabase db = null;
        boolean result = false;
        try {
            db = getWritableDatabase();
            String where = COLUMN_NAME + " = ?";
            String[] whereValue = { key };
            if (db.delete(TABLE_NAME, where, whereValue) > 0)
                result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != db && db.isOpen())
                db.close();
        }
        return result;
    }

    /**
     * Runs the SQL as given with no bind arguments. An error or an empty result yields an empty
     * list.
     */
    public final synchronized List<Map<String, String>> execQuery(String sql) {
        List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    Map<String, String> mapData = new HashMap<String, String>();
                    for (int n = 0; n < cursor.getColumnCount(); n++)
                        mapData.put(cursor.getColumnName(n), cursor.getString(n));
                    listMap.add(mapData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed())
                cursor.close();
            if (null != db && db.isOpen())
                db.close();
        }
        return listMap;
    }

}
