/*
 * Room database at schema version 1 that holds only FriendTable, reached through friendDao.
 */
package tshop.com.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = Friend.class,
        version = 1, exportSchema = false)
public abstract class FriendDatabase extends RoomDatabase {
    //声明Dao接口
    public abstract FriendDao friendDao();
}
