/*
 * Exercises the account screens against the server, with a new user for each test. Each test types
 * into EditTexts, taps the page's buttons, and reads the dialog or toast that follows. Where the
 * credential changes, logInAgainToHome follows the page to the login screen, logs in with the new
 * value and expects Home. again and code sleep past the 0.8 s double-tap guard when a button is
 * tapped twice, and shownDialog and answer idle the main looper first so that pending dialog work
 * has run. signIn posts straight to the server as a guest, to check which credentials it still
 * accepts.
 */
package tshop.com.home.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.time.Duration;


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
import tshop.com.login.PasswordLoginActivity;
import tshop.com.login.RegisterActivity;
import tshop.com.login.SMSCodeLoginActivity;
import tshop.com.util.LoginUtil;
import tshop.com.util.SharedPreferencesUtils;
import tshop.server.Backend;

/** The account jobs: reset/change password, change phone, bind Alipay, the account menu, the session timeout. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The application, used for preferences and for the token that LoginUtil reads.
     */
    private Application app;

    @Before
    public void setUp() {
        TestSupport.device();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void resetPasswordBySmsCode() throws Exception {
        // newUser registers the phone with password 123456, and login signs it in on the device
        // and stores it as PHONE_NUM.
        login(newUser("13900000701"));
        ChongZhiMimaActivity page = Robolectric.buildActivity(ChongZhiMimaActivity.class).setup().get();
        type(page, R.id.edt_mima, "abc123");
        type(page, R.id.edt_mima2, "abc124");
        page.findViewById(R.id.btn_xiugai).performClick();
        // Passwords that differ are refused on the page, before any code has been asked for.
        assertTrue(shownDialog().contains("两次密码输入不一致，请重新输入"));

        // The first tap on the get-code button, so code is called without its sleep.
        type(page, R.id.edt_yanzhengma, code(page.findViewById(R.id.btn_huoquyanzhengma), false));
        type(page, R.id.edt_mima2, "abc123");
        // btn_xiugai was tapped moments ago, so this tap must wait out the double-tap guard.
        again(page.findViewById(R.id.btn_xiugai));
        waitToast("修改密码成功");
        logInAgainToHome(page, "13900000701", "abc123");
        // After the reset the old password 123456 must fail at the server with err_code 1.
        assertEquals(1, signIn("13900000701", "123456").get("err_code").getAsInt());
    }

    @Test
    public void changePasswordKnowingTheOldOne() throws Exception {
        login(newUser("13900000702"));
        XiuGaiMimaActivity page = Robolectric.buildActivity(XiuGaiMimaActivity.class).setup().get();
        type(page, R.id.edt_yuan_mima, "123456");
        type(page, R.id.edt_mima, "abc");
        type(page, R.id.edt_mima2, "abc");
        page.findViewById(R.id.btn_xiugai).performClick();
        // A three-letter password is refused by the six-character rule before anything is sent.
        assertTrue(shownDialog().contains("密码不能少于6位"));

        // The registered password is 123456, so 654321 is wrong; the server's refusal shows as a
        // dialog and a toast.
        type(page, R.id.edt_yuan_mima, "654321");
        type(page, R.id.edt_mima, "abcdef");
        type(page, R.id.edt_mima2, "abcdef");
        again(page.findViewById(R.id.btn_xiugai));
        TestSupport.waitUntil("the refusal", () -> shownDialog().contains("原密码错误"));
        assertEquals("修改密码失败", ShadowToast.getTextOfLatestToast());

        type(page, R.id.edt_yuan_mima, "123456");
        again(page.findViewById(R.id.btn_xiugai));
        waitToast("修改密码成功");
        logInAgainToHome(page, "13900000702", "abcdef");
    }

    @Test
    public void changePhoneNumber() throws Exception {
        login(newUser("13900000703"));
        XiuGaiShoujiActivity page = Robolectric.buildActivity(XiuGaiShoujiActivity.class).setup().get();
        // Only ten digits, so the page refuses to ask for a code.
        type(page, R.id.edt_shoujihao, "1390000070");
        page.findViewById(R.id.btn_huoquyanzhengma).performClick();
        assertTrue(shownDialog().contains("请输入正确手机号"));

        type(page, R.id.edt_shoujihao, "13900000704");
        // The get-code button was tapped just before, so code sleeps past the guard first.
        type(page, R.id.edt_yanzhengma, code(page.findViewById(R.id.btn_huoquyanzhengma), true));
        page.findViewById(R.id.btn_xiugai).performClick();
        waitToast("修改手机号成功");
        logInAgainToHome(page, "13900000704", "123456");
        // After the change, the old phone number must no longer sign in.
        assertEquals(1, signIn("13900000703", "123456").get("err_code").getAsInt());
    }

    @Test
    public void alipayBindingIsRefusedWithoutTheAlipayService() throws Exception {
        login(newUser("13900000801"));
        BangDingZFBActivity page = Robolectric.buildActivity(BangDingZFBActivity.class).setup().get();
        ItemGroup row = page.findViewById(R.id.item_bangding_zfb);
        // The page shows a dialog while it fetches the auth info; the row is tapped only after
        // that dialog has been shown and closed.
        TestSupport.waitUntil("the auth info", () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        row.getChildAt(0).performClick();

        // Waits until the latest dialog belongs to the Alipay SDK and has closed again.
        TestSupport.waitUntil("the Alipay SDK's answer", () -> ShadowDialog.getLatestDialog().getClass().getName().startsWith("com.alipay")
                && !ShadowDialog.getLatestDialog().isShowing());
        TestSupport.waitUntil("the answer handled", () -> true);
        // The row still offers to bind, the stored flag is not "true", and the server reports no
        // binding.
        assertTrue(TestSupport.texts(row).contains("支付宝未绑定\n去绑定"));
        assertFalse("true".equals(SharedPreferencesUtils.getString(app, "zfb_bangding", "")));
        assertFalse(signIn("13900000801", "123456").getAsJsonObject("data").get("IS_BIND_PAY_ZFB").getAsBoolean());
    }

    @Test
    public void logOutFromTheAccountMenu() throws Exception {
        login(newUser("13900000901"));
        MyAccountActivity page = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        page.findViewById(R.id.tv_tuichu).performClick();
        // Choosing the negative button must keep the user logged in.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(LoginUtil.isIsLogin());

        // tv_tuichu was tapped under 0.8 s ago, so the second tap waits first.
        again(page.findViewById(R.id.tv_tuichu));
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(LoginUtil.isIsLogin());
        // Logging out clears the stored token to an empty string.
        assertEquals("", LoginUtil.getToken(app));
        assertTrue(page.isFinishing());
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(PasswordLoginActivity.class.getName(), login.getComponent().getClassName());
        // closeHome tells the login pages that Home is no longer underneath them.
        assertTrue(login.getBooleanExtra("closeHome", false));

        // the way back to Home after the logout survives a detour through the other login pages
        PasswordLoginActivity password = Robolectric.buildActivity(PasswordLoginActivity.class, login).setup().get();
        password.findViewById(R.id.tv_sms_denglu).performClick();
        Intent sms = shadowOf(password).getNextStartedActivity();
        SMSCodeLoginActivity smsPage = Robolectric.buildActivity(SMSCodeLoginActivity.class, sms).setup().get();
        smsPage.findViewById(R.id.tv_zhuce).performClick();
        Intent register = shadowOf(smsPage).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertTrue(register.getBooleanExtra("closeHome", false));
        RegisterActivity registerPage = Robolectric.buildActivity(RegisterActivity.class, register).setup().get();
        // Because closeHome was passed along to the register page, going back from it must start
        // Home and finish the page.
        registerPage.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(registerPage).getNextStartedActivity().getComponent().getClassName());
        assertTrue(registerPage.isFinishing());
    }

    @Test
    public void deleteTheAccountForever() throws Exception {
        login(newUser("13900000902"));
        MyAccountActivity page = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        page.findViewById(R.id.tv_zhuxiao).performClick();
        // After the deletion is confirmed, the server must treat the phone as unknown, which the
        // last check reads from err_msg.
        answer(AlertDialog.BUTTON_POSITIVE);

        TestSupport.waitUntil("the login screen", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(PasswordLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("closeHome", false));
        assertFalse(LoginUtil.isIsLogin());
        assertEquals("手机号或密码错误", signIn("13900000902", "123456").get("err_msg").getAsString());
    }

    @Test
    public void expiredSessionAsksToLogInAgain() throws Exception {
        // An invalid token stored as TOKEN makes the page's first server call answer with a
        // session timeout.
        SharedPreferencesUtils.saveString(app, "TOKEN", "expired");
        BangDingZFBActivity page = Robolectric.buildActivity(BangDingZFBActivity.class).setup().get();
        TestSupport.waitUntil("the timeout dialog", () -> shownDialog().contains("登录已过期，请重新登录"));
        Dialog timeout = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) timeout).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent intent = shadowOf(page).getNextStartedActivity();
        PasswordLoginActivity login = Robolectric.buildActivity(PasswordLoginActivity.class, intent).setup().get();
        type(login, R.id.edt_shoujihao, "13800000003");
        type(login, R.id.edt_mima, "123456");
        login.findViewById(R.id.btn_denglu).performClick();
        // Without the agreement box ticked, login is refused and the timeout dialog stays open.
        assertTrue(shownDialog().contains("请阅读并同意用户协议和隐私政策"));
        assertTrue(timeout.isShowing());

        login.findViewById(R.id.cb_yuedu).performClick();
        again(login.findViewById(R.id.btn_denglu));
        // A successful login must close the timeout dialog that is still open from the page below.
        TestSupport.waitUntil("the timeout dialog closed", () -> !timeout.isShowing());
        assertTrue(LoginUtil.isIsLogin());
        assertTrue(login.isFinishing());
    }

    /** The page closes to the login page, which Home no longer lies under: a login with the new credential ends on Home. */
    private void logInAgainToHome(Activity page, String phone, String pwd) {
        TestSupport.waitUntil("the page closed", () -> {
            // Each poll moves the main looper's clock on 100 ms, so delayed work that closes the
            // page gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return page.isFinishing();
        });
        // The page has cleared the token before sending the user to log in again.
        assertEquals("", LoginUtil.getToken(app));
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(PasswordLoginActivity.class.getName(), intent.getComponent().getClassName());
        PasswordLoginActivity login = Robolectric.buildActivity(PasswordLoginActivity.class, intent).setup().get();
        type(login, R.id.edt_shoujihao, phone);
        type(login, R.id.edt_mima, pwd);
        // The agreement box has to be ticked, or login is refused as shown in
        // expiredSessionAsksToLogInAgain.
        login.findViewById(R.id.cb_yuedu).performClick();
        login.findViewById(R.id.btn_denglu).performClick();
        TestSupport.waitUntil("Home", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LoginUtil.isIsLogin() && login.isFinishing());
    }

    private void login(String phone) throws Exception {
        TestSupport.loginAs(app, phone);
        SharedPreferencesUtils.saveString(app, "PHONE_NUM", phone);
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Taps a button a second time, after the app's 0.8 s guard against double taps. */
    private static void again(View button) throws InterruptedException {
        Thread.sleep(850);
        button.performClick();
    }

    /** Taps the get-code button, waits until the app kept the code's id and answers the code sent. */
    private String code(View button, boolean again) throws InterruptedException {
        String before = SharedPreferencesUtils.getString(app, "smsCodeID", "");
        // The sleep is needed only when this button was tapped less than 0.8 s before.
        if (again) {
            Thread.sleep(850);
        }
        button.performClick();
        // A changed smsCodeID in the preferences shows that the server answered the code request.
        TestSupport.waitUntil("the code", () -> !before.equals(SharedPreferencesUtils.getString(app, "smsCodeID", "")));
        // Idles the looper so that the toast posted with the answer has been shown before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("验证码获取成功", ShadowToast.getTextOfLatestToast());
        // The code the server sent last, which is the one this request produced.
        return Backend.state().lastSmsCode();
    }

    private static void waitToast(String text) {
        TestSupport.waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Answers an empty string when there is no dialog or it is closed, so callers' contains
        // checks fail instead of throwing.
        return dialog == null || !dialog.isShowing() ? "" : TestSupport.texts(dialog.getWindow().getDecorView());
    }

    /** Taps a button of the confirmation dialog just opened. */
    private static void answer(int button) {
        // Idling first lets the dialog opened by the tap exist; idling afterwards runs what the
        // button click posted.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers phone at the backend with the password 123456. */
    private static String newUser(String phone) throws Exception {
        TestSupport.register(phone, "新人");
        return phone;
    }

    private static JsonObject signIn(String phone, String pwd) throws Exception {
        return post("/Passport/SignIn", "phone", phone, "pwd", pwd);
    }

    private static JsonObject post(String path, String... kv) throws Exception {
        // A null token sends the request as a guest.
        return TestSupport.post(null, path, TestSupport.form(kv));
    }
}
