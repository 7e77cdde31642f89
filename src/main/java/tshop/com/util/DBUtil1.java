/*
 * Keeps a string-to-string table, kvData, in tshop.db, which is the same file name and table that
 * DBUtil uses, so both helpers read and write the same rows. onCreate builds the table, and
 * onUpgrade drops and rebuilds it. addData first reads through getData, then updates, and inserts
 * only if no row was changed. deleteData removes a key, and execQuery returns any query's rows as
 * column-name maps. Every data method is synchronized on the instance, opens the database through
 * the helper and closes it in finally.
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

public class DBUtil1 extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static DBUtil1 sqlDB = null;

    /**
     * An existing database at a lower version is wiped by onUpgrade when opened with this.
     */
    private static int DATABASE_VERSION = 2;// version
    private static final String TABLE_NAME = "kvData";// table
    private static final String COLUMN_ID = "_id";// column
    /**
     * Not unique in the schema, so several rows per key can exist if inserted outside addData.
     */
    private static final String COLUMN_NAME = "key";// column
    private static final String COLUMN_VALUE = "value";// column

    public DBUtil1(Context context, String dbName) {
        super(context, dbName, null, DATABASE_VERSION);
    }

    /**
     * The parameter shadows the static version, so each instance can open the file at its own
     * version.
     */
    public DBUtil1(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int DATABASE_VERSION) {
        super(context, dbName, factory, DATABASE_VERSION);
    }

    /** 单例模式-示例 **/
    public static DBUtil1 getInstance(Context context) {
        // Later calls ignore their context and return the object built with the first one.
        if (sqlDB == null)
            sqlDB = new DBUtil1(context, "tshop.db");
        return sqlDB;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The declared lengths are not enforced by SQLite; both columns store text.
        StringBuffer strbuf = new StringBuffer("Create Table ").append(TABLE_NAME).append(" (").append(COLUMN_ID).append(" Integer Primary Key Autoincrement, ").append(COLUMN_NAME).append(" Varchar(20), ").append(COLUMN_VALUE).append(" Varchar(655424))");
        db.execSQL(strbuf.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping before recreating discards every key and value.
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
            // A row id above zero means the insert happened; failure gives -1.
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
     * Always answers true, even when the write failed.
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
     * Changes every row whose key matches, and returns true if any changed.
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
     * Null stands for no row, a stored null, or a caught exception alike.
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
     * Deletes all rows with the key; false if none existed or deletion threw.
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
     * The statement is passed unchanged to rawQuery, and errors are printed and give an empty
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
