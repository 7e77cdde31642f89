/*
 * Drives the app from its launcher activity to HomeActivity under Robolectric, with Backend
 * started in the same process. A loop lets each screen settle, then either follows the next
 * activity it starts or prints and answers a newly shown dialog, and fails when a screen offers
 * neither. The final screen is drawn to a PNG. main runs this outside a JUnit runner, exiting 0 on
 * success and 1 otherwise.
 */
package tshop.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

import tshop.server.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start: Robolectric runs the manifest's launcher activity as Android would, with the
 * backend stand-in in process, and prints what each screen shows until HomeActivity; the last screen goes to
 * target/start.png. The user's one choice, agreeing to the consent dialog, is made as a person would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> failure.getException().printStackTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Backend.start();
        // Registers an external storage directory so that code checking for external storage finds
        // one.
        ShadowEnvironment.addExternalDir("sdcard");
        // The launch intent comes from the manifest's launcher entry for the package, the intent a
        // home screen would use.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("tshop.com");
        Activity activity = launch(intent);
        // shown is the dialog already handled, so the same dialog staying the latest does not
        // count as new, and a screen whose only dialog was handled ends in the exception below.
        Dialog shown = null;
        while (!activity.getClass().getSimpleName().equals("HomeActivity")) {
            Intent next = settle(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A started activity wins over a dialog: the loop moves on even if a dialog is also
            // up.
            if (next != null) {
                activity = launch(next);
            } else if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                print("dialog", dialog.getWindow().getDecorView());
                // Only an AlertDialog is answered, by its positive button; other dialogs are
                // printed and left open.
                if (dialog instanceof AlertDialog) {
                    Button agree = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                    System.out.println("  [user taps \"" + agree.getText() + "\"]");
                    agree.performClick();
                }
            } else {
                throw new IllegalStateException(activity.getClass().getSimpleName() + " shows nothing new");
            }
        }
        View root = activity.getWindow().getDecorView();
        // NATIVE graphics mode lets draw render real pixels; the bitmap takes the decor view's
        // laid-out size, which must be non-zero for createBitmap.
        Bitmap png = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(png));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("last screen: target/start.png");
    }

    private Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume until it is visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(activity);
        print(type.getName(), activity.getWindow().getDecorView());
        return activity;
    }

    /** Lets the screen's requests come back (for up to 5 s); answers the app's next screen it starts, if any. */
    private Intent settle(Activity activity) throws InterruptedException {
        // Fifty rounds of 100 ms bound the wait at about five seconds; each round first runs all
        // due main-looper tasks.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            } else if (next != null) {
                System.out.println("  [asks the system: " + next.getAction() + "]");
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        texts(root);
    }

    private static void texts(View view) {
        // A hidden view skips its whole subtree, and empty texts are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
