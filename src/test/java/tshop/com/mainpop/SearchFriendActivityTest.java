/*
 * Searches users by phone and checks the user card the search opens. A stranger's card offers
 * add-friend and view-info, and a friend's card offers chat and delete. FriendsFixture starts each
 * test from a fresh state and creates the users, friendships and sign-in. Results are then
 * confirmed with direct calls to the backend under a user's token. `searchFor` returns and
 * dismisses the dialog for refused input, and `openCard` submits a phone and builds the card
 * screen from the intent the search started.
 */
package tshop.com.mainpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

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
import tshop.com.friend.FriendDetailActivity;
import tshop.com.home.firend.AddFriendActivity;
import tshop.com.home.firend.FriendTempActivity;
import tshop.com.im.MyConversationActivity;

/** Search a user by phone → the user card: send a request, view the info; a friend's card: chat, delete. */
@RunWith(RobolectricTestRunner.class)
public class SearchFriendActivityTest {

    /**
     * Built in each test after sign-in, so the search runs as the signed-in user.
     */
    private SearchFriendActivity search;

    @Before
    public void setUp() throws Exception {
        FriendsFixture.freshProcess();
    }

    @Test
    public void findsAStrangerAndSendsARequest() throws Exception {
        User me = FriendsFixture.newUser("我");
        User zhou = FriendsFixture.newUser("周九");
        FriendsFixture.signIn(me);
        search = Robolectric.buildActivity(SearchFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchFriendActivity.class)).setup().get();

        // "1380000" has seven digits and is refused as a phone number; the user's own phone is
        // refused as a self-add.
        assertTrue(searchFor("1380000").contains("请输入正确手机号"));
        assertTrue(searchFor(me.phone).contains("不可添加自己为好友"));

        FriendTempActivity card = openCard(zhou);
        String shown = TestSupport.texts(card.getWindow().getDecorView());
        // The expected string is the card's texts in order, one per line. Passing `shown` as the
        // message prints the actual texts if it fails.
        assertTrue(shown, shown.contains("添加好友\n周九\n添加好友\n查看资料"));
        card.findViewById(R.id.btn_chakan_xinxi).performClick();
        Intent detail = shadowOf(card).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The -1 default makes a missing extra fail against zhou's id.
        assertEquals(zhou.id, detail.getLongExtra("USER_ID", -1));

        card.findViewById(R.id.btn_tianjia_haoyou).performClick();
        // The add-request screen is built from the intent the card started.
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, shadowOf(card).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.edt_add_message)).setText("我是你同事");
        add.findViewById(R.id.btn_add_fasong).performClick();
        TestSupport.waitUntil("the request sent", add::isFinishing);
        assertEquals("好友请求发送成功", ShadowToast.getTextOfLatestToast());
        // Reads zhou's pending requests with zhou's own token; the quoted "我" is the sender's name
        // as a JSON string.
        assertTrue(FriendsFixture.call(zhou.token, "/User/GetWaitAddFriend").toString().contains("\"我\""));
    }

    @Test
    public void aFriendsCardChatsAndDeletes() throws Exception {
        User me = FriendsFixture.newUser("我");
        User wu = FriendsFixture.newUser("吴十");
        // The friendship exists before sign-in, so the search finds a friend.
        FriendsFixture.befriend(me, wu);
        FriendsFixture.signIn(me);
        search = Robolectric.buildActivity(SearchFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchFriendActivity.class)).setup().get();

        FriendTempActivity card = openCard(wu);
        assertTrue(TestSupport.texts(card.getWindow().getDecorView()).contains("好友\n吴十\n发消息\n查看资料"));
        card.findViewById(R.id.btn_liaotian).performClick();
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(MyConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(wu.chatId(), chat.getStringExtra("targetId"));
        // The card finishes itself after starting the chat.
        assertTrue(card.isFinishing());

        // A new card is opened because the previous one finished.
        card = openCard(wu);
        FriendsFixture.deleteThroughMenu(card.findViewById(R.id.nav_bar_friend_temp));
        TestSupport.waitUntil("the delete", card::isFinishing);
        // The toast puts two spaces on each side of the name.
        assertEquals("删除  吴十  成功", ShadowToast.getTextOfLatestToast());
        // The friend list fetched under my token no longer holds the deleted name.
        assertFalse(FriendsFixture.call(me.token, "/User/GetFriends").toString().contains("吴十"));
    }

    /**
     * Expects the refusal dialog to be shown synchronously by the click. Dismissing it keeps the
     * next call from reading a stale dialog.
     */
    private String searchFor(String phone) {
        ((EditText) search.findViewById(R.id.edt_shoujihao)).setText(phone);
        search.findViewById(R.id.btn_search).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = TestSupport.texts(dialog.getWindow().getDecorView());
        dialog.dismiss();
        return message;
    }

    private FriendTempActivity openCard(User user) {
        ((EditText) search.findViewById(R.id.edt_shoujihao)).setText(user.phone);
        search.findViewById(R.id.btn_search).performClick();
        // peekNextStartedActivity waits without consuming; the intent is consumed on the next line
        // to build the card.
        TestSupport.waitUntil("the card", () -> shadowOf(search).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(FriendTempActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
    }
}
