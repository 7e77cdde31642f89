/*
 * Robolectric test of scanning a QR card from a saved picture. It signs in one fixture user and
 * lets ShowQRCodeActivity draw his card. It saves that bitmap and an empty bitmap as PNG files. It
 * then signs in a second user, opens Home's message tab and starts the scanner twice, answering
 * its picture picker each time. The empty picture must end in a toast and a finishing scanner. The
 * card picture must start FriendTempActivity carrying the first user's Friend.
 */
package tshop.com.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import tshop.com.FriendsFixture;
import tshop.com.FriendsFixture.User;
import tshop.com.R;
import tshop.com.TestSupport;
import tshop.com.db.Friend;
import tshop.com.home.HomeActivity;
import tshop.com.home.firend.FriendTempActivity;
import tshop.com.qrcode.ShowQRCodeActivity;
import tshop.com.view.NavBar;

/** My QR card, saved as a picture, scanned by another user from the message tab's menu → that user's card. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @Before
    public void setUp() {
        FriendsFixture.freshProcess();
        // Camera and storage are granted on the shadow application before any activity is built,
        // so they already hold when Home and the scanner start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void scansAFriendsCardAndOpensHisUserCard() throws Exception {
        // Two fixture users: the card's owner and the one who scans it.
        User wei = FriendsFixture.newUser("卫三");
        User me = FriendsFixture.newUser("我");
        // The owner is signed in first, so the QR card drawn next is his.
        FriendsFixture.signIn(wei);
        ShowQRCodeActivity card = Robolectric.buildActivity(ShowQRCodeActivity.class).setup().get();
        ImageView qr = card.findViewById(R.id.iv_qr_code);
        // The QR image is set some time after setup, so the test polls until the view holds a
        // BitmapDrawable; the cast that saves it depends on this.
        TestSupport.waitUntil("the QR code", () -> qr.getDrawable() instanceof BitmapDrawable);
        assertTrue(TestSupport.texts(card.getWindow().getDecorView()).contains("卫三\n扫一扫二维码，加我为好友"));
        // The card's own bitmap is written out, so the scanner later decodes exactly what the card
        // screen showed.
        File saved = save(((BitmapDrawable) qr.getDrawable()).getBitmap(), "card.png");
        // A 200x200 ARGB_8888 bitmap starts fully transparent, so this picture holds no QR code
        // and drives the failure path.
        File blank = save(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888), "blank.png");

        // The scanning user is signed in before Home is built, so the scan is made by someone
        // other than the card's owner.
        FriendsFixture.signIn(me);
        // Home is built from an explicit intent. The tab labelled 消息 is clicked through the
        // label's grandparent view, which the test treats as the clickable tab.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        ((View) FriendsFixture.find(home.get().findViewById(R.id.hitablayout), "消息").getParent().getParent()).performClick();
        // The message tab's nav bar only exists once that tab is shown, and openScanner looks it
        // up by id.
        TestSupport.waitUntil("the message tab", () -> home.get().findViewById(R.id.nav_bar_message) != null);

        // First pass: the empty picture must give the "no friend card recognised" toast and finish
        // the scanner.
        ScanActivity scan = openScanner(home.get());
        answerPicker(scan, blank);
        assertEquals("未识别到好友名片", ShadowToast.getTextOfLatestToast());
        assertTrue(scan.isFinishing());

        // A new scanner is opened for the second pass, because the first one has finished.
        scan = openScanner(home.get());
        answerPicker(scan, saved);
        // An effectively final copy is kept so the lambda below can use it.
        ScanActivity scanning = scan;
        // peekNextStartedActivity does not consume the intent. An intent with no component is an
        // implicit request for a system screen, so it is taken off the queue with
        // getNextStartedActivity and printed, and the wait goes on. Only an explicit intent ends
        // the wait.
        TestSupport.waitUntil("the user card", () -> {
            Intent started = shadowOf(scanning).peekNextStartedActivity();
            if (started != null && started.getComponent() == null) {
                System.out.println("[system screen asked for: " + shadowOf(scanning).getNextStartedActivity() + "]");
                return false;
            }
            return started != null;
        });
        // This consumes the explicit intent that ended the wait.
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(FriendTempActivity.class.getName(), next.getComponent().getClassName());
        // The USER extra is a serialized Friend, and its user id must be the card owner's.
        assertEquals(wei.id, ((Friend) next.getSerializableExtra("USER")).getUSER_ID());
        // The user card is built from the very intent the scanner started, so it sees the same
        // extras.
        FriendTempActivity userCard = Robolectric.buildActivity(FriendTempActivity.class, next).setup().get();
        assertTrue(TestSupport.texts(userCard.getWindow().getDecorView()).contains("卫三\n添加好友"));
        home.destroy();
    }

    /** The message tab's "more" menu, 扫一扫: the scanner started for request code 7000. */
    private static ScanActivity openScanner(HomeActivity home) {
        ((NavBar) home.findViewById(R.id.nav_bar_message)).getRightTwoBtn().performClick();
        // The latest popup on the shadow application is the "more" menu that the nav bar's second
        // right button has just opened.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        FriendsFixture.find(menu.getContentView(), "扫一扫").performClick();
        // The scanner must have been started for a result from Home, not with a plain
        // startActivity.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(7000, started.requestCode);
        // ScanActivity is built from the intent Home started, so any extras Home put on it carry
        // over.
        return Robolectric.buildActivity(ScanActivity.class, started.intent).setup().get();
    }

    private static void answerPicker(ScanActivity scan, File picture) {
        // Setting up the scanner must already have started an ACTION_PICK for a result. The test
        // answers that same intent with RESULT_OK and a file Uri, as a gallery would.
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestSupport.waitUntil("the toast", () -> true);
    }

    /**
     * Writes a bitmap as PNG into the app's cache directory, replacing any file of the same name.
     * PNG is lossless and ignores the quality argument of 100, so the QR pixels survive unchanged.
     */
    private static File save(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
