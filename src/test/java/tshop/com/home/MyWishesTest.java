/*
 * Runs the my-wishes list on the Mine tab against the backend, with wishes created through
 * WishFixture before login. The first test deletes one wish, then likes and comments on the other,
 * checking rows, toasts and the server's lists. The second deletes the wish on the server behind
 * the list, so the like and comment are refused, and checks that no loading dialog is left
 * showing. home holds the only controller, which tearDown destroys.
 */
package tshop.com.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tshop.com.R;
import tshop.com.TestSupport;
import tshop.com.home.want.WishFixture;
import tshop.com.view.dialog.WebViewLoadingDialog;

/** My wishes in the Mine tab: delete one, then like and comment on the one left. */
@RunWith(RobolectricTestRunner.class)
public class MyWishesTest {

    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        TestSupport.device();
    }

    @After
    public void tearDown() {
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    @Test
    public void deleteLikeAndCommentOnMyWishes() throws Exception {
        WishFixture.User me = WishFixture.newUser("许愿己");
        // The kept wish's ID is used later to query its likes and comments.
        long kept = WishFixture.postWish(me, 401, "唱歌");
        WishFixture.postWish(me, 402, "跳舞");
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), me.phone());
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Tabs are found by their label rather than by index.
        WishFixture.tap(home.get().findViewById(R.id.hitablayout), "我的");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.get().findViewById(R.id.rv_xiangyao);
        // Both rows appear only after the list loads from the server.
        TestSupport.waitUntil("my wishes", () -> WishFixture.row(list, "才艺兑换：唱歌") != null && WishFixture.row(list, "才艺兑换：跳舞") != null);

        WishFixture.tap(WishFixture.row(list, "才艺兑换：跳舞"), "点击删除");
        // Deleting needs the positive button of the confirmation dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil("the deleted row to go", () -> WishFixture.row(list, "才艺兑换：跳舞") == null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The server must now list just one wish for the user.
        assertEquals(1, WishFixture.myWishes(me).size());

        WishFixture.row(list, "才艺兑换：唱歌").findViewById(R.id.ll_dianzan_buju).performClick();
        // A like marks the icon selected and shows the like area; the server's like list must
        // contain the user's ID.
        TestSupport.waitUntil("my like", () -> WishFixture.row(list, "才艺兑换：唱歌").findViewById(R.id.iv_icon_zan).isSelected());
        assertEquals(View.VISIBLE, WishFixture.row(list, "才艺兑换：唱歌").findViewById(R.id.ll_my_want_dianzan).getVisibility());
        assertTrue(WishFixture.call("/Wish/GetWishLike", me.token(), "wish", String.valueOf(kept)).toString()
                .contains("\"USER_ID\":" + me.id()));

        comment(list, "");
        // An empty comment is refused on the screen before any request is made.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // A real-time pause before the second comment attempt.
        Thread.sleep(900);
        comment(list, "想要同款");
        TestSupport.waitUntil("my comment", () -> TestSupport.texts(WishFixture.row(list, "才艺兑换：唱歌")).contains("想要同款"));
        assertTrue(WishFixture.call("/Wish/GetWishComment", me.token(), "wish", String.valueOf(kept)).toString()
                .contains("\"COMMENT\":\"想要同款\""));
    }

    @Test
    public void aRefusedLikeOrCommentTakesTheSpinnerAway() throws Exception {
        WishFixture.User me = WishFixture.newUser("许愿庚");
        long gone = WishFixture.postWish(me, 401, "唱歌");
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), me.phone());
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        WishFixture.tap(home.get().findViewById(R.id.hitablayout), "我的");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.get().findViewById(R.id.rv_xiangyao);
        TestSupport.waitUntil("my wish", () -> WishFixture.row(list, "才艺兑换：唱歌") != null);
        // Deleted on the server after the row is shown, so the row stays but likes and comments on
        // it are refused.
        WishFixture.call("/Wish/DeleteMyWish", me.token(), "wish", String.valueOf(gone));

        WishFixture.row(list, "才艺兑换：唱歌").findViewById(R.id.ll_dianzan_buju).performClick();
        // After the refused like, one refusal dialog and no loading dialog may be showing.
        TestSupport.waitWithClock("the refused like, no spinner", () -> refusedWithoutSpinner(1));
        comment(list, "想要同款");
        TestSupport.waitWithClock("the refused comment, no spinner", () -> refusedWithoutSpinner(2));
    }

    /**
     * Returns false as soon as it meets a loading dialog still showing; otherwise it counts shown
     * dialogs with the refusal text and is true only if that count equals refusals exactly, e.g.
     * two after the like and the comment.
     */
    private static boolean refusedWithoutSpinner(int refusals) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof WebViewLoadingDialog) {
                return false;
            }
            refusals -= TestSupport.texts(dialog.getWindow().getDecorView()).contains("愿望不存在") ? 1 : 0;
        }
        return refusals == 0;
    }

    /**
     * Opens the comment dialog of the remaining wish's row, fills in text, confirms and runs the
     * looper so the request starts.
     */
    private static void comment(RecyclerView list, String text) {
        WishFixture.row(list, "才艺兑换：唱歌").findViewById(R.id.ll_pinglun_buju).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_pinglun)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
