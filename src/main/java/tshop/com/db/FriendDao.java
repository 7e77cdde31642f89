/*
 * Declares the FriendTable reads and writes that FriendDao_Impl carries out.
 */
package tshop.com.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 *  Dao定义
 */


@Dao
public interface FriendDao {

    /**
     * A row with the same USER_ID is overwritten, not rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFriend(Friend... friend);

    @Delete
    int deleteFriend(Friend friend);

    @Query("delete from FriendTable")
    int deleteAllFriend();

    @Query("SELECT * FROM FriendTable")
    List<Friend> getAll();


    /**
     * Yields an empty list when nothing matches, and at most one row, since USER_ID is the key.
     */
    @Query("SELECT * FROM FriendTable WHERE USER_ID == :userId")
    List<Friend> getFriend(long userId);


}
