/*
 * Starts WelcomeActivity under Robolectric and checks that it reaches HomeActivity. On first run
 * the consent dialog appears, and accepting it leads to Home as a guest, with the mall's
 * categories and a login prompt. The second test makes the version and token routes fail by
 * swapping entries in Backend's static ROUTES map through reflection. It uses a null route, a
 * proxy answering null, and a proxy that throws, and restores the map afterwards.
 */
package tshop.com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import tshop.com.TestSupport;
import tshop.com.home.HomeActivity;
import tshop.com.util.LoginUtil;
import tshop.com.util.SharedPreferencesUtils;
import tshop.server.Backend;

/** The start: first run, the consent dialog, agree, the version and token checks (failed or offline ones too), Home as a guest with the mall. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() {
        TestSupport.device();
    }

    @Test
    public void firstRunAgreesAndOpensTheMallAsGuest() {
        // The package's launch intent starts the activity as a tap on the launcher icon would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("tshop.com");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();

        // On first run the latest dialog is the consent one.
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        TestSupport.waitUntil("Home", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Agreeing alone does not log anyone in.
        assertTrue(!LoginUtil.isIsLogin());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // "腕表" is a category name loaded from the backend, so its presence shows the mall has
        // loaded; "去登录" shows the guest state.
        TestSupport.waitUntil("the categories", () -> TestSupport.texts(home.getWindow().getDecorView()).contains("腕表"));
        assertTrue(TestSupport.texts(home.getWindow().getDecorView()).contains("去登录"));
    }

    @Test
    public void aVersionCheckThatFailsOrAnswersNoDataStillGoesHome() throws Exception {
        goesHomeWhen(null, "/Passport/GetVer"); // not found: a 404
        // A handler that answers null for every Api call: the route responds but with no data.
        goesHomeWhen(route((proxy, method, args) -> null), "/Passport/GetVer");
        // The throwing route is set on both the version and the token paths, so both checks fail
        // before Home.
        goesHomeWhen(route((proxy, method, args) -> {
            throw new AssertionError("the connection drops, as when offline");
        }), "/Passport/GetVer", "/Passport/ValidateToken");
    }

    /** A backend route that answers through handler. */
    private static Object route(InvocationHandler handler) throws Exception {
        // The nested Api and Route types are reached by name. The Route is built with an int of 0
        // and a dynamic proxy of Api whose every call runs handler.
        Class<?> api = Class.forName("tshop.server.Backend$Api");
        return ReflectionHelpers.callConstructor(Class.forName("tshop.server.Backend$Route"), ClassParameter.from(int.class, 0),
                ClassParameter.from(api, Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, handler)));
    }

    /** A user who agreed before opens the app while the backend answers these paths with route. */
    private static void goesHomeWhen(Object route, String... paths) {
        // ROUTES is changed in place, so a copy is taken first for the finally block to put back.
        Map<String, Object> routes = ReflectionHelpers.getStaticField(Backend.class, "ROUTES");
        Map<String, Object> before = new HashMap<>(routes);
        for (String path : paths) {
            // The same route object answers each listed path.
            routes.put(path, route);
        }
        try {
            // PERMISSION "true" marks consent as already given, so no dialog holds up the start.
            SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "PERMISSION", "true");
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            TestSupport.waitUntil("Home", () -> shadowOf(welcome).peekNextStartedActivity() != null);
            assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Puts the saved entries back even when an assertion above fails.
            routes.putAll(before);
        }
    }
}
