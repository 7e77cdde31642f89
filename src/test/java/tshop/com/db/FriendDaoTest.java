/*
 * Checks the Room DAO behind the local friend cache on an in-memory FriendDatabase: a second
 * insert for the same user ID replaces the first row, lookups by user ID return one row, and each
 * delete returns how many rows it removed.
 */
package tshop.com.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local friend cache: FriendDatabase through Room, as the contacts tab keeps it. */
@RunWith(RobolectricTestRunner.class)
public class FriendDaoTest {
    private FriendDatabase db;
    private FriendDao dao;

    @Before
    public void open() {
        // The in-memory database is dropped on close, so each test starts empty; main-thread
        // queries are allowed because the test calls the DAO directly on its own thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), FriendDatabase.class)
                .allowMainThreadQueries().build();
        dao = db.friendDao();
    }

    @After
    public void close() {
        db.close();
    }

    private static Friend friend(long id, String nickname) {
        Friend f = new Friend();
        f.setUSER_ID(id);
        f.setNICKNAME(nickname);
        f.setCHAT_ID("chat" + id);
        return f;
    }

    @Test
    public void cacheKeepsNewestRowPerUserAndDeletes() {
        dao.insertFriend(friend(7, "old"), friend(8, "other"));
        // Same user ID 7 as before, so the count stays 2 and the nickname becomes "new".
        dao.insertFriend(friend(7, "new"));

        assertEquals(2, dao.getAll().size());
        assertEquals("new", dao.getFriend(7).get(0).getNICKNAME());
        assertEquals(1, dao.getFriend(7).size());

        assertEquals(1, dao.deleteFriend(friend(7, "new")));
        assertTrue(dao.getFriend(7).isEmpty());
        // Only user 8 is left at this point, so one row goes.
        assertEquals(1, dao.deleteAllFriend());
        assertTrue(dao.getAll().isEmpty());
    }
}
