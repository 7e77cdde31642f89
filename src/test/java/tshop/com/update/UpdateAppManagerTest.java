/*
 * Robolectric tests of the start screen when the test Backend offers version 9.9.9. start launches
 * WelcomeActivity from the package's launch intent and waits for the update dialog. After each
 * test, offerNone withdraws the offer. The optional test presses "later" and expects Home to
 * start. The forced test first denies the storage permission and expects a toast while the dialog
 * stays open. It then grants the permission, lets the download reach 100%, and checks the
 * installer intent and the bytes written to want.apk.
 */
package tshop.com.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tshop.com.R;
import tshop.com.TestSupport;
import tshop.com.home.HomeActivity;
import tshop.com.login.WelcomeActivity;
import tshop.com.util.SharedPreferencesUtils;
import tshop.server.Backend;

/** The start when the server offers a newer version: later goes on to Home, a forced one downloads and installs. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppManagerTest {

    private Application app;

    @Before
    public void setUp() {
        TestSupport.device();
        app = RuntimeEnvironment.getApplication();
        // Stored before any activity starts, so WelcomeActivity finds PERMISSION set to "true"
        // when it first reads it.
        SharedPreferencesUtils.saveString(app, "PERMISSION", "true");
    }

    @After
    public void offerNone() {
        // A null version withdraws the offer, so no later test starts with this one's update
        // offer.
        Backend.state().offerVersion(null, null, false, null);
    }

    @Test
    public void optionalUpdateLaterGoesOnToTheTokenCheck() {
        // Optional offer (forced is false) with a 1024-byte payload.
        Backend.state().offerVersion("9.9.9", "修复了一些问题", false, new byte[1024]);
        WelcomeActivity welcome = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the release notes followed by its two buttons, "later" and "update
        // now".
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("修复了一些问题\n以后再说\n立即更新"));

        // The "later" button.
        dialog.findViewById(R.id.tv_update_app_optional_no).performClick();
        // Waits for any started activity. The asserts after it check that the dialog has closed
        // and that the activity is Home.
        TestSupport.waitUntil("Home", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertTrue(!dialog.isShowing());
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        // 300,000 bytes from a Random seeded with 7 give the same APK on every run. The full-array
        // comparison at the end then catches a truncated file or a wrong one.
        byte[] apk = new byte[300_000];
        new Random(7).nextBytes(apk);
        Backend.state().offerVersion("9.9.9", "必须更新", true, apk);
        WelcomeActivity welcome = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A forced offer hides the optional layout, leaving only the must-update button.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_update_app_optional_layout).getVisibility());

        dialog.findViewById(R.id.tv_update_app_must).performClick();
        // Without the storage grant, the click asks for permissions. The test answers that request
        // itself with a denial for each of the two entries.
        ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
        welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Idling the main looper runs what the denial posted, so the toast can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("apk更新需要开启文件存储权限，请打开后重试！", ShadowToast.getTextOfLatestToast());
        // After a denial the forced dialog stays open, so the update can be retried.
        assertTrue(dialog.isShowing());
        // Activities started during the denied attempt are dropped, so the next started activity
        // read below is the installer.
        shadowOf(welcome).clearNextStartedActivities();

        // With both storage permissions granted on the shadow application, the second click goes
        // straight to the download.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.tv_update_app_must).performClick();
        // The dialog closes only after the download has finished, so the progress views read next
        // show the final state.
        TestSupport.waitUntil("the installer", () -> !dialog.isShowing());
        assertEquals("正在更新中(100%)", ((TextView) dialog.findViewById(R.id.tv_update_app_progress)).getText().toString());
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.pb_update_app)).getProgress());
        assertTrue(welcome.isFinishing());

        // The installer intent is ACTION_VIEW with the APK MIME type. Its content Uri comes from
        // the tshop.com.fileprovider authority and carries a read grant, so the installer can open
        // the file.
        Intent install = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("tshop.com.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The downloaded file lies at the root of external storage as want.apk and must equal the
        // offered bytes exactly.
        assertArrayEquals(apk, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "want.apk").toPath()));
    }

    private WelcomeActivity start() {
        // The package's launcher intent is what a user's tap would send. The test builds
        // WelcomeActivity with it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("tshop.com");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // A dialog alone is not enough: the wait ends only when the latest dialog holds the update
        // content view, which marks it as the update dialog.
        TestSupport.waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_app_content) != null);
        return welcome;
    }
}
