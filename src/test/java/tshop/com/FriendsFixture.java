package tshop.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.rong.imkit.RongIM;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tshop.com.home.FragmentHomeFriends;
import tshop.com.home.FragmentHomeMall;
import tshop.com.home.FragmentHomeMessage;
import tshop.com.home.FragmentHomeMine;
import tshop.com.home.FragmentHomeWant;
import tshop.com.im.RongYunUtils;
import tshop.com.util.SharedPreferencesUtils;
import tshop.com.view.NavBar;

/** What the friends and chat tests share: users of their own at the backend, a fresh app process's IM and tabs. */
public final class FriendsFixture {

    private static int serial = (int) (System.nanoTime() % 90_000_000);

    private FriendsFixture() {
    }

    /** A user registered through the backend's own requests. */
    public static final class User {
        public String phone, token, nick;
        public long id;

        public String chatId() {
            return "u" + id;
        }
    }

    /** The start of a new app process as the Welcome screen makes it: no tabs of an earlier Home, the IM set up. */
    public static void freshProcess() {
        TestSupport.device();
        FragmentHomeFriends.getInstance().onDestroy();
        FragmentHomeMessage.getInstance().onDestroy();
        FragmentHomeMall.getInstance().onDestroy();
        FragmentHomeWant.getInstance().onDestroy();
        FragmentHomeMine.getInstance().onDestroy();
        RongYunUtils.mFriendDao = null;
        Application app = RuntimeEnvironment.getApplication();
        RongIM.init(app, "YOUR_RONGCLOUD_APP_KEY");
        RongYunUtils.init(app);
    }

    public static User newUser(String nick) throws Exception {
        User u = new User();
        u.phone = "139" + String.format("%08d", ++serial % 100_000_000);
        u.nick = nick;
        assertEquals(0, TestSupport.register(u.phone, nick).get("err_code").getAsInt());
        JsonObject in = call(null, "/Passport/SignIn", "phone", u.phone, "pwd", "123456").getAsJsonObject();
        u.token = in.get("TOKEN").getAsString();
        u.id = in.get("ID").getAsLong();
        return u;
    }

    /** from asks to, to agrees: each now has the other among /User/GetFriends. */
    public static void befriend(User from, User to) throws Exception {
        call(from.token, "/User/AddFriend", "friend", "" + to.id, "msg", "hi");
        call(to.token, "/User/DealAddFriend", "friend", "" + from.id, "agree", "true");
    }

    /** Signs u in on the device as the password login does (token, chat token, phone). */
    public static void signIn(User u) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.loginAs(app, u.phone);
        SharedPreferencesUtils.saveString(app, "PHONE_NUM", u.phone);
    }

    /** A backend request as another device of a user (token null: none); answers its data after checking err_code 0. */
    public static JsonElement call(String token, String path, String... keyValues) throws Exception {
        return send(token, path, TestSupport.form(keyValues));
    }

    /** The same with a JSON body. */
    public static JsonElement callJson(String token, String path, String json) throws Exception {
        return send(token, path, RequestBody.create(MediaType.get("application/json"), json));
    }

    private static JsonElement send(String token, String path, RequestBody body) throws Exception {
        JsonObject answer = TestSupport.post(token, path, body);
        assertEquals(path + ": " + answer, 0, answer.get("err_code").getAsInt());
        return answer.get("data");
    }

    /** A friend page's "more" menu (nav bar navBar), 删除好友, then 确认 in the dialog. */
    public static void deleteThroughMenu(NavBar navBar) {
        navBar.getRightTwoBtn().performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(menu.getContentView(), "删除好友").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The visible view under root showing exactly text, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = find(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
