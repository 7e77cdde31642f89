/*
 * Covers the welcome screen's other paths. Links in the consent dialog open the two agreement
 * screens. Refusing twice finishes the app without saving consent or starting any screen. A stored
 * token leads to a logged-in Home only when the server still accepts it. Dialog buttons are tapped
 * through `tap`, which idles the main looper so the next dialog is already shown before the test
 * reads it. `start` launches the app as a returning user and returns the intent of the screen it
 * opened.
 */
package tshop.com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tshop.com.R;
import tshop.com.TestSupport;
import tshop.com.home.HomeActivity;
import tshop.com.home.pop.MyYinSiActivity;
import tshop.com.util.LoginUtil;
import tshop.com.util.SharedPreferencesUtils;

/** The start's other ways: the agreement links, refusing the consent, and a stored login checked at the server. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeChoicesTest {

    private Application app;

    @Before
    public void setUp() {
        TestSupport.device();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void consentLinksOpenTheAgreementsAndRefusingClosesTheApp() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each link inside the dialog starts its agreement screen from the welcome activity;
        // getNextStartedActivity consumes each intent in turn.
        consent.findViewById(R.id.tv_xiangyao_xieyi).performClick();
        assertEquals(XiangYaoXieYiActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        consent.findViewById(R.id.tv_yinsi_xieyi).performClick();
        assertEquals(MyYinSiActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        // The first refusal shows a warning dialog. Its positive button brings back a new consent
        // dialog, a different instance from the warning.
        tap(consent, AlertDialog.BUTTON_NEGATIVE);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(again.getWindow().getDecorView()).contains("仍然不同意则将退出APP"));
        tap(again, AlertDialog.BUTTON_POSITIVE);
        consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent != again && consent.isShowing());

        // Refusing again and then refusing on the warning finishes the welcome activity.
        tap(consent, AlertDialog.BUTTON_NEGATIVE);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(welcome.isFinishing());
        // The default is also "false", so this passes as long as PERMISSION was never saved as
        // anything else.
        assertEquals("false", SharedPreferencesUtils.getString(app, "PERMISSION", "false"));
        // Null means nothing was started: no Home and no agreement screen left queued.
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void storedLoginGoesHomeLoggedInOnlyWhileTheServerKnowsIt() throws Exception {
        SharedPreferencesUtils.saveString(app, "PERMISSION", "true");
        // A token the server does not know still leads to Home, but logged out and with the stored
        // token cleared to "".
        SharedPreferencesUtils.saveString(app, "TOKEN", "forgotten");
        assertEquals(HomeActivity.class.getName(), start().getComponent().getClassName());
        assertFalse(LoginUtil.isIsLogin());
        assertEquals("", LoginUtil.getToken(app));

        // loginAs returns a token the server accepts.
        String token = TestSupport.loginAs(app, "13800000001");
        // The in-memory flag is reset, so any login state seen afterwards must come from the
        // start's own token check.
        LoginUtil.setLogin(false);
        assertEquals(HomeActivity.class.getName(), start().getComponent().getClassName());
        assertTrue(LoginUtil.isIsLogin());
        assertEquals(token, LoginUtil.getToken(app));
    }

    /** Launches the app as a returning user and answers the screen it goes to. */
    private Intent start() {
        // Waits until a started screen is recorded, then idles the main looper so work posted
        // alongside it runs before the caller checks LoginUtil.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get();
        TestSupport.waitUntil("Home", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(welcome).getNextStartedActivity();
    }

    private static void tap(AlertDialog dialog, int button) {
        // Idling after the click lets a dialog the click posts appear before
        // ShadowDialog.getLatestDialog is read.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage("tshop.com");
    }
}
