/*
 * Tests liking and commenting on a friend's wish from the friend's profile, with WishFixture
 * creating the users and the wish and finding rows by their text. The like and the comment are
 * checked both on screen and through the backend's like and comment lists. The wish is then
 * deleted at the backend, and the test checks that the screen's loading dialog, read by
 * reflection, is hidden after each refused action.
 */
package tshop.com.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import tshop.com.R;
import tshop.com.TestSupport;
import tshop.com.home.want.WishFixture;

/** A friend's wishes on their profile: like one and comment on it. */
@RunWith(RobolectricTestRunner.class)
public class FriendWishesTest {

    @Before
    public void setUp() {
        TestSupport.device();
    }

    @Test
    public void likeAndCommentOnAFriendsWish() throws Exception {
        WishFixture.User friend = WishFixture.newUser("许愿庚");
        long wish = WishFixture.postWish(friend, 302, "书法");
        WishFixture.User me = WishFixture.newUser("看客庚");
        // The viewer logs in only after the friend's wish exists, so the profile loads it as
        // someone else's.
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), me.phone());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendDetailActivity.class).putExtra("USER_ID", friend.id());
        ActivityController<FriendDetailActivity> profile = Robolectric.buildActivity(FriendDetailActivity.class, intent).setup();
        RecyclerView list = profile.get().findViewById(R.id.rv_friend_xiangyao);
        // Rows are looked up by their text each time, since the list can rebind and a held view
        // may go stale.
        TestSupport.waitUntil("the friend's wish", () -> WishFixture.row(list, "才艺兑换：书法") != null);
        assertTrue(TestSupport.texts(WishFixture.row(list, "才艺兑换：书法")).contains("点击赠送"));

        WishFixture.row(list, "才艺兑换：书法").findViewById(R.id.ll_dianzan_buju).performClick();
        // The like icon's selected state marks my like; the backend's like list must then hold my
        // user ID.
        TestSupport.waitUntil("my like", () -> WishFixture.row(list, "才艺兑换：书法").findViewById(R.id.iv_icon_zan).isSelected());
        assertTrue(WishFixture.call("/Wish/GetWishLike", me.token(), "wish", String.valueOf(wish)).toString()
                .contains("\"USER_ID\":" + me.id()));

        // The empty comment is refused without a request, so the toast is checked right after the
        // idle in comment.
        comment(list, "");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // Real time, not the looper's clock, passes before the next submit.
        Thread.sleep(900);
        comment(list, "真不错");
        TestSupport.waitUntil("my comment", () -> TestSupport.texts(WishFixture.row(list, "才艺兑换：书法")).contains("真不错"));
        assertTrue(TestSupport.texts(WishFixture.row(list, "才艺兑换：书法")).contains("看客庚"));
        assertTrue(WishFixture.call("/Wish/GetWishComment", me.token(), "wish", String.valueOf(wish)).toString()
                .contains("\"COMMENT\":\"真不错\""));

        // The wish is gone: the refused comment and like hide their loading dialogs, so Back works again.
        WishFixture.call("/Wish/DeleteMyWish", friend.token(), "wish", String.valueOf(wish));
        Thread.sleep(900);
        comment(list, "还在吗");
        TestSupport.waitWithClock("the refused comment", () -> !loading(profile.get()).isShowing());
        WishFixture.row(list, "才艺兑换：书法").findViewById(R.id.ll_dianzan_buju).performClick();
        // The loading dialog shows as soon as the like is tapped, before the refusal arrives.
        assertTrue(loading(profile.get()).isShowing());
        TestSupport.waitWithClock("the refused like", () -> !loading(profile.get()).isShowing());
        profile.get().onBackPressed();
        assertTrue(profile.get().isFinishing());
        // No @After here, so the screen is destroyed by hand.
        profile.pause().stop().destroy();
    }

    private static Dialog loading(FriendDetailActivity page) {
        // Reads the screen's private loading field; renaming that field breaks this test.
        return ReflectionHelpers.getField(page, "loading");
    }

    private static void comment(RecyclerView list, String text) {
        WishFixture.row(list, "才艺兑换：书法").findViewById(R.id.ll_pinglun_buju).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_pinglun)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm click, so a toast raised without a request is there
        // when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
