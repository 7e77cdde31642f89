/*
 * Exercises the detail screen's more menu from start to finish. A user with two friends is set up
 * on the server, and the home screen is started once so the IM connects and the local friend table
 * fills; then the share and want entries are driven. menu() finds a popup entry by its label,
 * clicks it and returns the intent it started, which the test builds into the next screen. The
 * share path ends by reading the sent rich message back from the IM history.
 */
package tshop.com.good;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import io.rong.imkit.IMCenter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tshop.com.FriendsFixture;
import tshop.com.R;
import tshop.com.TestSupport;
import tshop.com.home.HomeActivity;
import tshop.com.home.firend.MembersAdapter;
import tshop.com.home.want.WantEditActivity;
import tshop.com.im.RongYunUtils;
import tshop.com.view.NavBar;

/** The detail's more menu: share the good with a friend through the IM, post it as a want. */
@RunWith(RobolectricTestRunner.class)
public class GoodMenuTest {

    @Before
    public void setUp() {
        FriendsFixture.freshProcess();
    }

    @Test
    public void sharesWithAFriendAndPostsAWant() throws Exception {
        String phone = MallServer.register("分享者");
        JsonObject me = MallServer.signIn(phone);
        JsonObject zhou = MallServer.signIn(MallServer.register("周周"));
        JsonObject an = MallServer.signIn(MallServer.register("安安"));
        // me asks 周周 while 安安 asks me, so friendships requested in either direction must both
        // reach the list.
        MallServer.befriend(me, zhou);
        MallServer.befriend(an, me);
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), phone);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The wait ends only when the IM user is u followed by me's id, the friend DAO is set, and
        // the stored table holds both friends.
        TestSupport.waitUntil("the IM and the friends", () -> ("u" + me.get("ID").getAsLong()).equals(IMCenter.getInstance().getCurrentUserId())
                && RongYunUtils.mFriendDao != null && storedFriends() == 2);
        // The home screen is only needed for this setup, so it is closed before the menu is used.
        home.pause().stop().destroy();

        Intent share = menu(GoodDetailTest.open(505), "分享");
        assertEquals(ShareFriendActivity.class.getName(), share.getComponent().getClassName());
        ShareFriendActivity picker = Robolectric.buildActivity(ShareFriendActivity.class, share).setup().get();
        ListView list = picker.findViewById(R.id.rc_list);
        // The picker's list fills later, so the test waits until both friends are there.
        TestSupport.waitUntil("the friends", () -> list.getAdapter().getCount() == 2);
        MembersAdapter members = (MembersAdapter) list.getAdapter();
        // The adapter lists 安安 first and 周周 second.
        assertEquals("安安", members.getItem(0).userInfo.getNICKNAME());
        assertEquals("周周", members.getItem(1).userInfo.getNICKNAME());

        // Building the second row's view and clicking it chooses 周周 and opens a confirm dialog
        // naming the friend and the card title [好货分享] 棒球帽.
        members.getView(1, null, list).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String shown = TestSupport.texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("周周") && shown.contains("[好货分享] 棒球帽"));
        // Confirming sends the card; the success toast comes asynchronously, and by then the
        // picker is finishing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil("the toast", () -> "商品分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(picker.isFinishing());
        // The private conversation is keyed by 周周's CHATTOKEN, and its last message must be the
        // card: its URL points at commodity 505 and its content is the good's name.
        List<Message> sent = IMCenter.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, zhou.get("CHATTOKEN").getAsString());
        RichContentMessage card = (RichContentMessage) sent.get(sent.size() - 1).getContent();
        assertEquals("jump://commodity?id=505", card.getUrl());
        assertEquals("棒球帽", card.getContent());

        // 发布想要 starts WantEditActivity with the good's id in the long ID extra, and the edit
        // screen then shows the good's name.
        Intent want = menu(GoodDetailTest.open(505), "发布想要");
        assertEquals(WantEditActivity.class.getName(), want.getComponent().getClassName());
        assertEquals(505, want.getLongExtra("ID", -1));
        WantEditActivity edit = Robolectric.buildActivity(WantEditActivity.class, want).setup().get();
        assertTrue(TestSupport.texts(edit.getWindow().getDecorView()).contains("棒球帽"));
    }

    /** Taps the more button, then the menu entry; answers the screen it starts. */
    private static Intent menu(GoodDetailActivity detail, String entry) {
        ((NavBar) detail.findViewById(R.id.nav_bar_wv)).getRightTwoBtn().performClick();
        // The more button shows a PopupWindow, and Robolectric's application shadow returns the
        // most recent one.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup buttons = pop.getContentView().findViewById(R.id.popwindown_button_layout);
        // Every button whose label equals entry is clicked; if none matches, nothing starts and
        // getNextStartedActivity returns null.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (entry.equals(((Button) buttons.getChildAt(i)).getText().toString())) {
                buttons.getChildAt(i).performClick();
            }
        }
        return shadowOf(detail).getNextStartedActivity();
    }

    private static int storedFriends() {
        try {
            // The DAO query runs on a separate single-thread executor rather than the test thread,
            // and the call blocks until the count comes back.
            return Executors.newSingleThreadExecutor().submit(() -> RongYunUtils.mFriendDao.getAll().size()).get();
        } catch (Exception e) {
            // Any failure of the query, including interruption, is rethrown unchecked so the
            // waitUntil lambda can call this.
            throw new IllegalStateException(e);
        }
    }
}
