/*
 * Sets up three fresh accounts and has the second and third send friend requests to the first
 * through the backend. Then, signed in as the first, it opens NewFriendListActivity and accepts
 * one request. It cancels an ignore on the other and then confirms it. Each step is checked
 * against the row text, the toast and the server's friend and pending lists.
 */
package tshop.com.home.firend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tshop.com.FriendsFixture;
import tshop.com.FriendsFixture.User;
import tshop.com.R;
import tshop.com.TestSupport;

/** Pending friend requests: accept one, think better of ignoring, then ignore the other. */
@RunWith(RobolectricTestRunner.class)
public class NewFriendListActivityTest {

    @Before
    public void setUp() {
        FriendsFixture.freshProcess();
    }

    @Test
    public void acceptsOneRequestAndIgnoresTheOther() throws Exception {
        User me = FriendsFixture.newUser("我");
        User a = FriendsFixture.newUser("阿甲");
        User b = FriendsFixture.newUser("阿乙");
        FriendsFixture.call(a.token, "/User/AddFriend", "friend", "" + me.id, "msg", "hi");
        FriendsFixture.call(b.token, "/User/AddFriend", "friend", "" + me.id, "msg", "hi");
        // Requests are sent before sign-in, so the list loads with both pending.
        FriendsFixture.signIn(me);

        NewFriendListActivity activity = Robolectric.buildActivity(NewFriendListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewFriendListActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.list_new_friend);
        TestSupport.waitUntil("the requests", () -> list.getAdapter().getCount() == 2);
        // Row text joins the nickname and both button labels with spaces.
        assertEquals("阿甲 忽略 同意", row(list, 0));

        row(list, 0, R.id.tv_tongyi).performClick();
        // Accepting replaces the buttons with the accepted label, and the server's friend list
        // then includes that user.
        TestSupport.waitUntil("the accept", () -> row(list, 0).equals("阿甲 已接受"));
        assertEquals("同意好友申请成功", ShadowToast.getTextOfLatestToast());
        assertTrue(FriendsFixture.call(me.token, "/User/GetFriends").toString().contains("阿甲"));

        row(list, 1, R.id.tv_hulue).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(confirm.getWindow().getDecorView()).contains("确定要忽略好友请求吗？"));
        // The negative button cancels the ignore.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The condition is always true; the row is then checked to be unchanged.
        TestSupport.waitUntil("nothing", () -> true);
        assertEquals("阿乙 忽略 同意", row(list, 1));

        row(list, 1, R.id.tv_hulue).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil("the ignore", () -> row(list, 1).equals("阿乙 已忽略"));
        assertEquals("忽略好友申请", ShadowToast.getTextOfLatestToast());
        // Ignoring leaves no pending requests and does not add that user as a friend.
        assertEquals("[]", FriendsFixture.call(me.token, "/User/GetWaitAddFriend").toString());
        assertFalse(FriendsFixture.call(me.token, "/User/GetFriends").toString().contains("阿乙"));
    }

    private static String row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // Builds a new row view from the adapter, so it reflects the current data whatever is on
        // screen; newlines become spaces.
        return TestSupport.texts(adapter.getView(position, null, list)).trim().replace('\n', ' ');
    }

    private static View row(ListView list, int position, int id) {
        // The view comes from a freshly built row; tapping it runs the listeners that row's
        // adapter set.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }
}
