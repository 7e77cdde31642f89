/*
 * Drives the password login, SMS-code login and register screens end to end against the backend,
 * plus the two agreement pages. Each flow types into fields by id, ticks the agreement box, and
 * taps the action button. It then checks the dialog, toast, next screen and LoginUtil state, and
 * finally posts the token to /Passport/ValidateToken, where err_code 0 is expected. A second tap
 * on the same button goes through `again`, which sleeps past the app's double-tap guard. `code`
 * requests an SMS code and reads the one the backend recorded, and `shownDialog` idles the main
 * looper and returns the latest showing dialog's text.
 */
package tshop.com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tshop.com.R;
import tshop.com.TestSupport;
import tshop.com.home.HomeActivity;
import tshop.com.home.pop.MyYinSiActivity;
import tshop.com.util.LoginUtil;
import tshop.com.util.SharedPreferencesUtils;
import tshop.server.Backend;

/** Password login, SMS-code login, register, and the agreement pages they link to. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Set in setUp before each test; code() reads and writes preferences through it.
     */
    private Application app;

    @Before
    public void setUp() {
        TestSupport.device();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void passwordLoginGoesBackToTheScreenBelow() throws Exception {
        // The subscriber is unregistered in finally, so a failed assertion does not leave it on
        // the default EventBus for later tests.
        Seen seen = new Seen();
        EventBus.getDefault().register(seen);
        try {
            // With closeHome false, success is expected to finish this page rather than start
            // Home.
            Intent intent = new Intent(app, PasswordLoginActivity.class).putExtra("closeHome", false);
            PasswordLoginActivity page = Robolectric.buildActivity(PasswordLoginActivity.class, intent).setup().get();
            // "1380000000" has ten digits, so the first tap is refused with the phone-number
            // dialog.
            type(page, R.id.edt_shoujihao, "1380000000");
            type(page, R.id.edt_mima, "123456");
            page.findViewById(R.id.cb_yuedu).performClick();
            page.findViewById(R.id.btn_denglu).performClick();
            assertTrue(shownDialog().contains("请输入正确手机号"));

            // Eleven digits this time. The tap goes through `again` because the first tap happened
            // moments before and would fall inside the guard.
            type(page, R.id.edt_shoujihao, "13800000002");
            again(page.findViewById(R.id.btn_denglu));
            TestSupport.waitUntil("the login", page::isFinishing);
            assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
            // The login screen posts EventNewLogin on success, which sets the flag on the
            // registered subscriber.
            assertTrue(seen.newLogin);
            assertTrue(LoginUtil.isIsLogin());
            assertEquals("13800000002", LoginUtil.getPhoneNum(app));
            // "10002" is the user id the backend holds for this phone, stored under "ID".
            assertEquals("10002", SharedPreferencesUtils.getString(app, "ID", ""));
            assertEquals(0, validate(LoginUtil.getToken(app)));
        } finally {
            EventBus.getDefault().unregister(seen);
        }
    }

    @Test
    public void smsCodeLoginWithANewCodeAfterAWrongOne() throws Exception {
        // With closeHome true, success starts HomeActivity, checked below.
        Intent intent = new Intent(app, SMSCodeLoginActivity.class).putExtra("closeHome", true);
        SMSCodeLoginActivity page = Robolectric.buildActivity(SMSCodeLoginActivity.class, intent).setup().get();
        Button getCode = page.findViewById(R.id.btn_huoquyanzhengma);
        type(page, R.id.edt_shoujihao, "13800000003");
        // After a code is sent the button shows a "重新发送(" countdown and stops accepting clicks.
        String code = code(getCode);
        assertTrue(getCode.getText().toString().startsWith("重新发送(") && !getCode.isClickable());

        // Picks a code sure to differ from the real one: "000001" if the real code is "000000",
        // otherwise "000000".
        type(page, R.id.edt_yanzhengma, code.equals("000000") ? "000001" : "000000");
        page.findViewById(R.id.cb_yuedu).performClick();
        page.findViewById(R.id.btn_denglu).performClick();
        // A wrong code brings the 验证码错误 dialog, leaves the user logged out, and resets the button
        // to 获取验证码 and clickable, so a new code can be requested below.
        TestSupport.waitUntil("the refusal", () -> shownDialog().contains("验证码错误"));
        assertFalse(LoginUtil.isIsLogin());
        assertTrue(getCode.getText().toString().equals("获取验证码") && getCode.isClickable());

        type(page, R.id.edt_yanzhengma, code(getCode));
        page.findViewById(R.id.btn_denglu).performClick();
        // peekNextStartedActivity only looks, so the intent is still there for
        // getNextStartedActivity on the next line.
        TestSupport.waitUntil("Home", () -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LoginUtil.isIsLogin());
        assertEquals(0, validate(LoginUtil.getToken(app)));
    }

    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        Intent intent = new Intent(app, RegisterActivity.class).putExtra("closeHome", false);
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(page, R.id.edt_nicheng, "阿新");
        type(page, R.id.edt_shoujihao, "13900000950");
        type(page, R.id.edt_yanzhengma, code(page.findViewById(R.id.btn_huoquyanzhengma)));
        page.findViewById(R.id.cb_yuedu).performClick();
        type(page, R.id.edt_mima, "abc123");
        // The second password differs from the first by one character, so the register tap is
        // refused with the mismatch dialog.
        type(page, R.id.edt_mima2, "abc124");
        page.findViewById(R.id.btn_zhuce).performClick();
        assertTrue(shownDialog().contains("两次密码输入不一致，请重新输入"));

        type(page, R.id.edt_mima2, "abc123");
        again(page.findViewById(R.id.btn_zhuce));
        TestSupport.waitUntil("the account", page::isFinishing);
        assertEquals("账号注册成功", ShadowToast.getTextOfLatestToast());
        // A successful register finishes the page and starts the password login screen. That
        // intent is used to build the login screen that tries the new account.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PasswordLoginActivity.class.getName(), next.getComponent().getClassName());

        PasswordLoginActivity login = Robolectric.buildActivity(PasswordLoginActivity.class, next).setup().get();
        type(login, R.id.edt_shoujihao, "13900000950");
        type(login, R.id.edt_mima, "abc123");
        login.findViewById(R.id.cb_yuedu).performClick();
        login.findViewById(R.id.btn_denglu).performClick();
        TestSupport.waitUntil("the login", login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginUtil.isIsLogin());
        assertEquals(0, validate(LoginUtil.getToken(app)));
    }

    @Test
    public void agreementPagesShowTheServersPages() throws Exception {
        check(XiangYaoXieYiActivity.class, "想要用户协议", "/yhxy.html");
        check(MyYinSiActivity.class, "隐私协议", "/ys.html");
    }

    /**
     * Builds the screen with no intent and checks its title text and the URL its WebView last
     * loaded. It then fetches the same URL directly, expecting 200 and an html page, and checks
     * that back finishes the screen.
     */
    private static void check(Class<? extends Activity> screen, String title, String path) throws Exception {
        Activity page = Robolectric.buildActivity(screen).setup().get();
        assertTrue(TestSupport.texts(page.getWindow().getDecorView()).contains(title));
        WebView web = page.findViewById(R.id.webview);
        assertEquals(Backend.BASE + path, shadowOf(web).getLastLoadedUrl());
        // try-with-resources closes the response and its body even when an assertion fails.
        try (Response page2 = new OkHttpClient().newCall(new Request.Builder().url(Backend.BASE + path).build()).execute()) {
            assertEquals(200, page2.code());
            assertTrue(page2.body().string().contains("<html>"));
        }
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** The err_code /Passport/ValidateToken answers for token. */
    private static int validate(String token) throws Exception {
        // An empty form body is posted; the token travels only in the "token" header.
        Request request = new Request.Builder().url(Backend.BASE + "/Passport/ValidateToken").header("token", token)
                .post(new FormBody.Builder().build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // getInt throws if the JSON has no err_code, which fails the test.
            return new org.json.JSONObject(response.body().string()).getInt("err_code");
        }
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Taps a button a second time, after the app's 0.8 s guard against double taps. */
    private static void again(View button) throws InterruptedException {
        // 850 ms is 50 ms beyond the 0.8 s guard.
        Thread.sleep(850);
        button.performClick();
    }

    /** Taps the get-code button, waits until the app kept the code's id and answers the code sent. */
    private String code(View button) {
        // The stored id before the tap lets the wait below notice when the app saves the id of the
        // new code.
        String before = SharedPreferencesUtils.getString(app, "smsCodeID", "");
        button.performClick();
        TestSupport.waitUntil("the code", () -> !before.equals(SharedPreferencesUtils.getString(app, "smsCodeID", "")));
        // Runs the main looper's pending work so the success toast is shown before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("验证码获取成功", ShadowToast.getTextOfLatestToast());
        return Backend.state().lastSmsCode();
    }

    private static String shownDialog() {
        // Idles first so a dialog posted to the main looper is already showing.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Answers "" when no dialog was ever shown or the latest one is no longer showing.
        return dialog == null || !dialog.isShowing() ? "" : TestSupport.texts(dialog.getWindow().getDecorView());
    }

    /** Receives the login screens' event. */
    public static class Seen {
        /**
         * Set by on() and read on the test thread after the login screen finishes.
         */
        boolean newLogin;

        @Subscribe
        public void on(EventNewLogin event) {
            newLogin = true;
        }
    }
}
