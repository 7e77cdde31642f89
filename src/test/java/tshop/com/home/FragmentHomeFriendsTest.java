/*
 * Checks the contacts tab of the home screen against the test backend. Users, requests and
 * friendships are made on the server through FriendsFixture, the user signs in, and the tab is
 * opened from the home tab bar. rows() reads the list back as text rows and tolerates a list that
 * is still filling, so the tests can wait on it. The first test follows the list through sync,
 * search, new requests, an asked friend, an accepted request and a deletion that also clears the
 * IM history. The second checks that a second login counts a request once, and the third checks
 * the comparator.
 */
package tshop.com.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.IMCenter;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import tshop.com.FriendsFixture;
import tshop.com.FriendsFixture.User;
import tshop.com.R;
import tshop.com.TestSupport;
import tshop.com.db.Friend;
import tshop.com.home.firend.AddFriendActivity;
import tshop.com.home.firend.MemberInfo;
import tshop.com.home.firend.PinyinComparator;
import tshop.com.util.SharedPreferencesUtils;

/** The IM setup after login and the contacts tab: the synced, sorted list, search, pending requests, the backend's contact notifications. */
@RunWith(RobolectricTestRunner.class)
public class FragmentHomeFriendsTest {

    /**
     * Holds the home screen most recently opened by openFriendsTab, so tearDown can destroy it.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        FriendsFixture.freshProcess();
    }

    @After
    public void tearDown() {
        if (home != null) {
            home.destroy();
        }
    }

    @Test
    public void contactsAreSyncedSortedSearchedAndKeptInStepWithTheIm() throws Exception {
        User me = FriendsFixture.newUser("我");
        User li = FriendsFixture.newUser("李四");
        User zhang = FriendsFixture.newUser("张三");
        User nine = FriendsFixture.newUser("9号");
        // Three friendships are made, requested in both directions; 钱七 only asks, so it counts as
        // pending but not as a contact.
        FriendsFixture.befriend(me, nine);
        FriendsFixture.befriend(zhang, me);
        FriendsFixture.befriend(me, li);
        User asker = FriendsFixture.newUser("钱七");
        FriendsFixture.call(asker.token, "/User/AddFriend", "friend", "" + me.id, "msg", "hi");
        FriendsFixture.signIn(me);

        HomeActivity activity = openFriendsTab();
        ListView list = activity.findViewById(R.id.rc_list);
        TestSupport.waitUntil("the contacts", () -> rows(list).size() == 3);
        // Each row reads letter then name: L for 李四, Z for 张三, and # for 9号, which comes last.
        assertEquals("[L 李四, Z 张三, # 9号]", rows(list).toString());
        // After login the IM user is me's chat id, and the same id is stored under CHATTID in
        // shared preferences.
        assertEquals(me.chatId(), IMCenter.getInstance().getCurrentUserId());
        assertEquals(me.chatId(), SharedPreferencesUtils.getString(activity, "CHATTID", ""));
        TextView pending = activity.findViewById(R.id.tv_new_friend_num);
        TestSupport.waitUntil("the pending count", () -> "1".contentEquals(pending.getText()));

        EditText search = activity.findViewById(R.id.rc_edit_text);
        // Search filters the rows by name: a name with no match leaves the list empty, and
        // clearing the field brings back the full list.
        search.setText("张");
        TestSupport.waitUntil("the search", () -> rows(list).toString().equals("[Z 张三]"));
        search.setText("没有这个人");
        TestSupport.waitUntil("no hit", () -> rows(list).isEmpty());
        search.setText("");

        User other = FriendsFixture.newUser("孙八");
        // A request made while the tab is open raises the pending count to 2 without reopening the
        // screen.
        FriendsFixture.call(other.token, "/User/AddFriend", "friend", "" + me.id, "msg", "hi");
        TestSupport.waitUntil("the new request", () -> "2".contentEquals(pending.getText()));

        User wang = FriendsFixture.newUser("王五");
        // A Friend card for 王五 is passed to AddFriendActivity as the USER extra. Sending the
        // request puts 王五 in the list with the 添加 mark.
        Friend card = new Friend();
        card.setUSER_ID(wang.id);
        card.setNICKNAME(wang.nick);
        card.setCHAT_ID(wang.chatId());
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class,
                new Intent(activity, AddFriendActivity.class).putExtra("USER", card)).setup().get();
        add.findViewById(R.id.btn_add_fasong).performClick();
        TestSupport.waitUntil("the asked row", () -> rows(list).contains("W 王五 添加"));
        // Once 王五 accepts on the server, the row must read exactly W 王五, without the mark.
        FriendsFixture.call(wang.token, "/User/DealAddFriend", "friend", "" + me.id, "agree", "true");
        TestSupport.waitUntil("the accepted row", () -> rows(list).contains("W 王五"));

        // A message from 张三 is put into the IM first, so the deletion below can be shown to clear
        // that conversation's history.
        IMCenter.deliver(zhang.chatId(), me.chatId(), Conversation.ConversationType.PRIVATE, TextMessage.obtain("在吗"));
        FriendsFixture.call(zhang.token, "/User/DeleteFriend", "friend", "" + me.id);
        // After 张三 deletes me on the server, the row stays but is marked 添加 as a non-friend, and
        // the private history with 张三 is empty.
        TestSupport.waitUntil("the deleted row", () -> rows(list).contains("Z 张三 添加"));
        assertTrue(IMCenter.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, zhang.chatId()).isEmpty());
    }

    @Test
    public void aNewLoginCountsEachRequestOnce() throws Exception {
        User me = FriendsFixture.newUser("我");
        User first = FriendsFixture.newUser("蒋一");
        // The request exists before the first login, so both logins below see the same single
        // request.
        FriendsFixture.call(first.token, "/User/AddFriend", "friend", "" + me.id, "msg", "hi");
        FriendsFixture.signIn(me);
        openFriendsTab();
        // The first home screen is destroyed and me signs in again, as a new login would, and the
        // pending count must still read 1.
        home.destroy();
        FriendsFixture.signIn(me);
        TextView pending = openFriendsTab().findViewById(R.id.tv_new_friend_num);
        TestSupport.waitUntil("the pending count", () -> "1".contentEquals(pending.getText()));

        User second = FriendsFixture.newUser("沈二");
        FriendsFixture.call(second.token, "/User/AddFriend", "friend", "" + me.id, "msg", "hi");
        // A request made after the second login must add exactly one, giving 2.
        TestSupport.waitUntil("the new request", () -> "2".contentEquals(pending.getText()));
    }

    @Test
    public void rowsUnderTheSameSymbolSortAsEqual() {
        // MemberInfo rows built with null; only their letters matter to the comparator here, and
        // two rows under # must compare as 0.
        MemberInfo one = new MemberInfo(null);
        MemberInfo two = new MemberInfo(null);
        one.setLetter("#");
        two.setLetter("#");
        assertEquals(0, PinyinComparator.getInstance().compare(one, two));
    }

    private HomeActivity openFriendsTab() {
        // Builds a new home screen and keeps its controller in the field so tearDown can destroy
        // it.
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        // The tab is found by its label 好友, and the click is sent to the label's grandparent view.
        View tab = FriendsFixture.find(home.get().findViewById(R.id.hitablayout), "好友");
        ((View) tab.getParent().getParent()).performClick();
        // The contacts list exists only once the tab's content is in place.
        TestSupport.waitUntil("the friends tab", () -> home.get().findViewById(R.id.rc_list) != null);
        return home.get();
    }

    /** Each row's visible texts (index letter, name, the "添加" mark of a non-friend). */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        try {
            // A null adapter before the tab loads gives an empty list. getView is called anew for
            // each row, so the texts follow the current data.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                rows.add(TestSupport.texts(adapter.getView(i, null, list)).trim().replace('\n', ' '));
            }
        } catch (IndexOutOfBoundsException changing) {
            // the friend sync is still filling the list
        }
        return rows;
    }
}
