package tshop.com.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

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
import tshop.com.FriendsFixture.User;
import tshop.com.R;
import tshop.com.TestSupport;
import tshop.com.db.Friend;
import tshop.com.db.FriendDatabase;
import tshop.com.home.firend.AddFriendActivity;
import tshop.com.view.NavBar;

/** A user's profile with wishes and album, the album full screen, adding a stranger, deleting a friend. */
@RunWith(RobolectricTestRunner.class)
public class FriendDetailActivityTest {

    /**
     * One inline image string, reused as the wish photo and as both album uploads.
     */
    private static final String PIXEL = "data:image/png;base64,iVBORw0KGgo=";

    @Before
    public void setUp() {
        FriendsFixture.freshProcess();
    }

    @Test
    public void showsAProfileAddsTheUserThenDeletesHim() throws Exception {
        User me = FriendsFixture.newUser("我");
        User zheng = FriendsFixture.newUser("郑一");
        FriendsFixture.callJson(zheng.token, "/Wish/PostWish",
                "{\"commodity\":101,\"speciality\":\"弹琴\",\"photos\":[\"" + PIXEL + "\"]}");
        // Two uploads, so the album shows two rows and the preview below reads "1/2".
        FriendsFixture.call(zheng.token, "/User/PostMyPhone", "b64img", PIXEL);
        FriendsFixture.call(zheng.token, "/User/PostMyPhone", "b64img", PIXEL);
        // Signing in only after zheng has posted, so the profile is seen as a stranger's.
        FriendsFixture.signIn(me);

        FriendDetailActivity page = open(zheng);
        TestSupport.waitUntil("the profile", () -> shown(page).contains("郑一") && shown(page).contains("才艺兑换：弹琴"));
        RecyclerView album = page.findViewById(R.id.rv_friend_xiangce);
        TestSupport.waitUntil("the album", () -> album.getChildCount() == 2);

        RecyclerView wishes = page.findViewById(R.id.rv_friend_xiangyao);
        // Tapping comment on the first wish and confirming with nothing typed must be refused with
        // a toast.
        wishes.getChildAt(0).findViewById(R.id.ll_pinglun_buju).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil("the toast", () -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));

        // A row moved up by a remove, not bound again, reports where it is now; the preview's pages survive a rotation.
        ((FriendAlbumRecyclerAdapter) album.getAdapter()).remove(0);
        // The row leaves the RecyclerView only once delayed posts run, so the main looper's clock
        // must move here.
        TestSupport.waitWithClock("the removal", () -> album.getChildCount() == 1);
        album.getChildAt(0).findViewById(R.id.iv_mine_album).performClick();
        Intent photo = shadowOf(page).getNextStartedActivity();
        assertEquals(0, photo.getIntExtra("position", -1));
        // The preview counts from 1, so position 0 of its two photos reads "1/2".
        ActivityController<PreviewFriendAlbumActivity> preview = Robolectric.buildActivity(PreviewFriendAlbumActivity.class, photo).setup();
        assertTrue(shown(preview.get()).contains("1/2"));
        preview.recreate();
        // The second recreate must not fail when the static album data is gone.
        PreviewFriendAlbumActivity.mAlbumData = null; // as after process death
        preview.recreate();

        // The add button shows only after the profile has loaded, so the test waits for it before
        // clicking.
        TestSupport.waitUntil("the add button", () -> page.findViewById(R.id.iv_add_friend).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.iv_add_friend).performClick();
        Intent addIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(zheng.id, ((Friend) addIntent.getSerializableExtra("USER")).getUSER_ID());
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.edt_add_message)).setText("你好");
        add.findViewById(R.id.btn_add_fasong).performClick();
        // The add screen finishes once the request has been answered; zheng's waiting list must
        // then carry my nickname.
        TestSupport.waitUntil("the request", add::isFinishing);
        assertTrue(FriendsFixture.call(zheng.token, "/User/GetWaitAddFriend").toString().contains("\"我\""));

        // zheng accepts through the backend, and a fresh profile is opened so that it loads with
        // the two as friends.
        FriendsFixture.call(zheng.token, "/User/DealAddFriend", "friend", "" + me.id, "agree", "true");
        FriendDetailActivity again = open(zheng);
        TestSupport.waitUntil("the menu", () -> ((NavBar) again.findViewById(R.id.nav_bar_friend)).getRightTwoBtn().getVisibility() == View.VISIBLE
                && shown(again).contains("郑一"));
        FriendsFixture.deleteThroughMenu(again.findViewById(R.id.nav_bar_friend));
        TestSupport.waitUntil("the delete", again::isFinishing);
        // The toast names the deleted friend, and the backend's friend list confirms the deletion.
        assertEquals("删除  郑一  成功", ShadowToast.getTextOfLatestToast());
        assertFalse(FriendsFixture.call(me.token, "/User/GetFriends").toString().contains("郑一"));
    }

    @Test
    public void aProfileThatDidNotLoadNeitherAddsNorDeletes() throws Exception {
        FriendsFixture.signIn(FriendsFixture.newUser("我"));
        // A cached row in the on-disk friend database for a user ID the backend does not know, so
        // the screen finds the user locally but the backend refuses.
        Friend gone = new Friend();
        gone.setUSER_ID(999_999_999L);
        gone.setSTATUS(1);
        Room.databaseBuilder(RuntimeEnvironment.getApplication(), FriendDatabase.class, "t_shop_friend.db")
                .allowMainThreadQueries().build().friendDao().insertFriend(gone);
        User nobody = new User();
        nobody.id = gone.getUSER_ID();
        FriendDetailActivity page = open(nobody);
        // Waits both for the menu button and for the dialog reporting that the user does not
        // exist.
        TestSupport.waitUntil("the refusal", () -> ((NavBar) page.findViewById(R.id.nav_bar_friend)).getRightTwoBtn().getVisibility() == View.VISIBLE
                && TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("用户不存在"));
        page.findViewById(R.id.iv_add_friend).performClick();
        // No screen started: the add button does nothing for a profile that never loaded.
        assertNull(shadowOf(page).getNextStartedActivity());
        FriendsFixture.deleteThroughMenu(page.findViewById(R.id.nav_bar_friend));
        // The condition already holds after the first idle, so this runs the looper once and
        // checks that the screen is still open after the menu delete.
        TestSupport.waitUntil("the confirmed delete", () -> !page.isFinishing());
    }

    private static FriendDetailActivity open(User user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendDetailActivity.class).putExtra("USER_ID", user.id);
        return Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
    }

    /**
     * Reads only the activity's own window, not dialogs shown over it.
     */
    private static String shown(android.app.Activity activity) {
        return TestSupport.texts(activity.getWindow().getDecorView());
    }
}
