/*
 * One Robolectric test drives DBUtil and DBUtil1 from the same application context. Each write
 * through one is read back through the other. Raw execQuery results show how many kvData rows
 * exist after adds, updates, a delete and re-adds over empty values.
 */
package tshop.com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The key-value stores DBUtil and DBUtil1: one kvData table in tshop.db, one row a key, an empty value updated too. */
@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {

    @Test
    public void keysAreAddedUpdatedQueriedAndDeletedInOneSharedTable() {
        Context context = RuntimeEnvironment.getApplication();
        DBUtil db = DBUtil.getInstance(context);
        DBUtil1 db1 = DBUtil1.getInstance(context);

        // On a fresh database, a missing key reads as null and deleting it reports false.
        assertNull(db.getData("city"));
        assertFalse(db.deleteData("city"));

        // The second add for "city" replaces the value, so the table later holds two rows, not
        // three.
        assertTrue(db.addData("city", "上海"));
        db.addData("city", "杭州");
        db1.addData("token", "t-1");
        assertEquals("杭州", db1.getData("city"));
        assertEquals("t-1", db.getData("token"));

        // Ordered by _id, "city" comes first because its row was created before "token".
        List<Map<String, String>> rows = db1.execQuery("Select key, value From kvData Order By _id");
        assertEquals(2, rows.size());
        assertEquals("city", rows.get(0).get("key"));
        assertEquals("杭州", rows.get(0).get("value"));

        // A delete through DBUtil1 is seen by DBUtil, and only the "token" row is left.
        assertTrue(db1.deleteData("city"));
        assertNull(db.getData("city"));
        assertEquals(1, db.execQuery("Select key From kvData").size());

        // An empty value still creates the row, and the next add updates it. That leaves token,
        // city and memo: three rows.
        db.addData("city", "");
        db.addData("city", "苏州");
        db1.addData("memo", "");
        db1.addData("memo", "带伞");
        assertEquals("苏州", db1.getData("city"));
        assertEquals("带伞", db.getData("memo"));
        assertEquals(3, db.execQuery("Select key From kvData").size());
    }
}
