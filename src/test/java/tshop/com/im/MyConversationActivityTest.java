/*
 * Exercises the IM side of the app on Robolectric: setUp makes two befriended backend users, signs
 * one in, opens HomeActivity's 消息 tab, and waits until the friend is in the IM user cache, which
 * the tests rely on. Tests then deliver IM messages through IMCenter, open chat screens from the
 * intents the app starts, and check both the screen text and the message history IMCenter holds.
 * The last test drives RongYunUtils.getFriendsAndRefresh directly to show a refused IM connect is
 * retried on the next call. tearDown destroys the home screen after each test.
 */
package tshop.com.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ejlchina.okhttps.HTTP;

import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import tshop.com.FriendsFixture;
import tshop.com.FriendsFixture.User;
import tshop.com.R;
import tshop.com.TestSupport;
import tshop.com.friend.FriendDetailActivity;
import tshop.com.home.HomeActivity;
import tshop.com.home.chat.MyRongConversationActivity;
import tshop.com.home.firend.NewFriendListActivity;
import tshop.com.util.SharedPreferencesUtils;
import tshop.com.view.NavBar;

/** The message tab, a private chat with its menu and complaint, contact-notification rows, customer service, the other chat screens, the IM connect made again after a failure. */
@RunWith(RobolectricTestRunner.class)
public class MyConversationActivityTest {

    /**
     * Built in setUp and destroyed in tearDown; each test reads the home screen through it.
     */
    private ActivityController<HomeActivity> home;
    private User me;
    private User chen;

    @Before
    public void setUp() throws Exception {
        FriendsFixture.freshProcess();
        me = FriendsFixture.newUser("我");
        chen = FriendsFixture.newUser("陈一");
        // Made friends before sign-in, so the friend list loaded by the home screen includes chen.
        FriendsFixture.befriend(me, chen);
        FriendsFixture.signIn(me);
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        View tab = FriendsFixture.find(home.get().findViewById(R.id.hitablayout), "消息");
        ((View) tab.getParent().getParent()).performClick();
        // Tests rely on chen's name, so they wait until the IM cache can resolve chen's chat ID.
        TestSupport.waitUntil("the friends in the IM cache", () -> RongUserInfoManager.getInstance().getUserInfo(chen.chatId()) != null);
    }

    @After
    public void tearDown() {
        home.destroy();
    }

    @Test
    public void chatsFromTheMessageTabAndUsesTheChatMenu() {
        // Delivers a text from chen into a private conversation with me, as if it arrived over IM.
        IMCenter.deliver(chen.chatId(), me.chatId(), Conversation.ConversationType.PRIVATE, TextMessage.obtain("在吗"));
        TestSupport.waitUntil("the conversation", () -> shown(home.get()).contains("陈一\n在吗"));
        ((View) FriendsFixture.find(home.get().getWindow().getDecorView(), "在吗").getParent().getParent()).performClick();
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(chen.chatId(), open.getStringExtra("targetId"));

        MyConversationActivity chat = Robolectric.buildActivity(MyConversationActivity.class, open).setup().get();
        TestSupport.waitUntil("the title", () -> shown(chat).startsWith("陈一\n"));
        EditText input = editText(chat.getWindow().getDecorView());
        // A send of spaces only must be dropped: the history then holds two messages, chen's 在吗
        // and my 你好, with the one sent by me second.
        input.setText("   ");
        FriendsFixture.find(chat.getWindow().getDecorView(), "发送").performClick();
        input.setText("你好");
        FriendsFixture.find(chat.getWindow().getDecorView(), "发送").performClick();
        List<Message> held = IMCenter.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, chen.chatId());
        assertEquals(2, held.size());
        assertEquals(me.chatId(), held.get(1).getSenderUserId());
        assertEquals("你好", ((TextMessage) held.get(1).getContent()).getContent());
        TestSupport.waitUntil("the sent text", () -> shown(chat).contains("我\n你好"));

        // The nav bar's right button opens a popup; 好友详情 must open chen's FriendDetailActivity by
        // backend user ID.
        menu(chat, "好友详情");
        Intent detail = shadowOf(chat).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(chen.id, detail.getLongExtra("USER_ID", -1));
        menu(chat, "投诉");
        // The complaint screen is built from the intent the chat started, as the app would open
        // it.
        TouSuActivity complaint = Robolectric.buildActivity(TouSuActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        ((EditText) complaint.findViewById(R.id.edt_add_message)).setText("骚扰");
        complaint.findViewById(R.id.btn_add_fasong).performClick();
        TestSupport.waitUntil("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已收到您的投诉，我们会及时安排客服人员为您处理投诉内容！", ShadowToast.getTextOfLatestToast());
        // Submitting must both show the acknowledgement toast and finish the complaint screen.
        assertTrue(complaint.isFinishing());
    }

    @Test
    public void contactNotificationRowsOpenThePendingListOrTheChat() throws Exception {
        User asker = FriendsFixture.newUser("褚二");
        // A pending request from asker to me, made at the backend, yields the request
        // notification.
        FriendsFixture.call(asker.token, "/User/AddFriend", "friend", "" + me.id, "msg", "hi");
        User asked = FriendsFixture.newUser("卫三");
        FriendsFixture.befriend(me, asked);
        TestSupport.waitUntil("the summaries", () -> shown(home.get()).contains("系统消息\n褚二请求添加你为好友")
                && shown(home.get()).contains("系统消息\n卫三同意了你的好友请求"));
        // A contact notification with a null message becomes the latest in that conversation, so
        // the summary row must stop showing the request text.
        IMCenter.deliver(asker.chatId(), me.chatId(), Conversation.ConversationType.SYSTEM,
                ContactNotificationMessage.obtain("Request", asker.chatId(), me.chatId(), null));
        TestSupport.waitUntil("a summary without text", () -> !shown(home.get()).contains("褚二请求添加你为好友"));

        // Each notices screen opens the system conversation for one sender's notifications.
        MyConversationActivity request = notices(asker);
        TestSupport.waitUntil("the request row", () -> FriendsFixture.find(request.getWindow().getDecorView(), "点击去查看") != null);
        ((View) FriendsFixture.find(request.getWindow().getDecorView(), "点击去查看").getParent()).performClick();
        // A request row leads to the list of pending friends.
        assertEquals(NewFriendListActivity.class.getName(), shadowOf(request).getNextStartedActivity().getComponent().getClassName());

        MyConversationActivity accepted = notices(asked);
        TestSupport.waitUntil("the accept row", () -> FriendsFixture.find(accepted.getWindow().getDecorView(), "点击去聊天") != null);
        ((View) FriendsFixture.find(accepted.getWindow().getDecorView(), "点击去聊天").getParent()).performClick();
        Intent open = shadowOf(accepted).getNextStartedActivity();
        assertEquals(MyConversationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(asked.chatId(), open.getStringExtra("targetId"));
    }

    @Test
    public void customerServiceAndTheOtherChatScreens() {
        KeFuActivity kefu = Robolectric.buildActivity(KeFuActivity.class).setup().get();
        assertTrue(shown(kefu).contains("联系客服\n客服在线时间"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyRongConversationActivity.class)
                .putExtra("targetId", chen.chatId()).putExtra("ConversationType", "private");
        // Given a type of private, the title row must show a back arrow then chen's name.
        MyRongConversationActivity other = Robolectric.buildActivity(MyRongConversationActivity.class, intent).setup().get();
        assertTrue(shown(other), shown(other).startsWith("<\n陈一\n"));
        editText(other.getWindow().getDecorView()).setText("收到");
        FriendsFixture.find(other.getWindow().getDecorView(), "发送").performClick();
        // Only this send is in the history, since the delivery of the first test did not happen in
        // this one.
        assertEquals(1, IMCenter.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, chen.chatId()).size());
        MyRongConversationActivity untyped = Robolectric.buildActivity(MyRongConversationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyRongConversationActivity.class).putExtra("targetId", chen.chatId())).setup().get();
        // Without a ConversationType extra the screen shows no send button.
        assertEquals(null, FriendsFixture.find(untyped.getWindow().getDecorView(), "发送"));

        LoginActivity demo = Robolectric.buildActivity(LoginActivity.class).setup().get();
        demo.findViewById(R.id.btn_login).performClick();
        Intent list = shadowOf(demo).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), list.getComponent().getClassName());
        // The login button must connect IM under the user ID equal to the string the screen uses,
        // then go to HomeActivity.
        assertEquals("YOUR_RONG_TOKEN", IMCenter.getInstance().getCurrentUserId());
    }

    @Test
    public void aFailedImConnectIsMadeAgainByTheNextCall() throws Exception {
        // The home screen's own HTTP client is read by reflection so the direct calls below go
        // through the same client.
        HTTP http = ReflectionHelpers.getField(home.get(), "httpClient");
        RongIM.getInstance().logout();
        // Cleared so the call starts with no friend store held.
        RongYunUtils.mFriendDao = null;
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "CHATTOKEN", ""); // a token the IM refuses
        RongYunUtils.getFriendsAndRefresh(home.get(), http);
        // The refused connect must leave IM with no current user.
        assertEquals(null, IMCenter.getInstance().getCurrentUserId());
        FriendsFixture.signIn(me); // a new login stores a good one
        // The retry reads the newly stored token, so IM connects as me.
        RongYunUtils.getFriendsAndRefresh(home.get(), http);
        assertEquals(me.chatId(), IMCenter.getInstance().getCurrentUserId());
    }

    /** The system conversation holding the contact notifications that from's actions sent. */
    private MyConversationActivity notices(User from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyConversationActivity.class)
                .putExtra("targetId", from.chatId()).putExtra("ConversationType", "system");
        return Robolectric.buildActivity(MyConversationActivity.class, intent).setup().get();
    }

    private static void menu(MyConversationActivity chat, String item) {
        ((NavBar) chat.findViewById(R.id.nav_bar_conversation)).getRightTwoBtn().performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        FriendsFixture.find(pop.getContentView(), item).performClick();
    }

    /**
     * Searches depth first and answers the first EditText, or null when the tree has none.
     */
    private static EditText editText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText hit = editText(((ViewGroup) root).getChildAt(i));
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /**
     * Joins every text on the activity's screen, in the form the assertions match with contains
     * and startsWith.
     */
    private static String shown(Activity activity) {
        return TestSupport.texts(activity.getWindow().getDecorView());
    }
}
