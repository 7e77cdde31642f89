/*
 * Drives the want-publishing flow end to end on Robolectric: a real good is found at the backend,
 * opened in its detail screen, and the more menu's 发布想要 starts WantEditActivity. The publishing
 * test gathers photos through the picker and the camera and talents through CaiyiActivity, checks
 * the validation dialogs, then reads the posted wish back from the server. The preview test picks
 * two photos and checks that the preview opens at the tapped one. Every test must call
 * openFromGoodMenu first, since choose and the photo helpers work on the WantEditActivity it
 * returns and on permissions it grants.
 */
package tshop.com.home.want;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import tshop.com.R;
import tshop.com.TestSupport;
import tshop.com.good.GoodDetailActivity;
import tshop.com.home.xingqu.CaiyiActivity;
import tshop.com.view.NavBar;

/** Publishing a want from a good's more menu: photos from the picker and the camera, talents, the post; the edit preview. */
@RunWith(RobolectricTestRunner.class)
public class WantEditActivityTest {

    /**
     * Shared by the helpers to reach the package manager, permissions, popups and external
     * directories.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.device();
        // Mounted so external storage is reported as available, where image writes the gallery
        // files and the edit screen keeps its scaled copies.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void publishAWantWithPhotosAndTalents() throws Exception {
        WishFixture.User me = WishFixture.newUser("发布者丁");
        TestSupport.loginAs(app, me.phone());
        WantEditActivity edit = openFromGoodMenu();
        View screen = edit.getWindow().getDecorView();
        assertTrue(TestSupport.texts(screen).contains("经典托特包"));

        // Pressed with no photos, the screen must refuse with the photo-count dialog before it
        // checks anything else.
        WishFixture.tap(screen, "完成");
        assertDialog("照片不足3张，请补齐");

        // 1600 pixels per side of random noise compresses poorly, giving a large file the screen
        // should shrink; 200 pixels should be kept as it is.
        File big = image("big.jpg", 1600), small = image("small.jpg", 200);
        ShadowActivity.IntentForResult picker = choose(edit, "去相册选择");
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        Intent picked = new Intent();
        picked.setClipData(new ClipData("photos", new String[]{"image/jpeg"}, new ClipData.Item(Uri.fromFile(big))));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(small)));
        shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        TestSupport.waitUntil("two photos", () -> edit.mAlbumData.size() == 2);
        assertTrue(edit.mAlbumData.contains(small.getPath()));
        // One entry must be a new file under the external cache directory that is smaller than
        // big, so the large photo was re-encoded rather than referenced.
        assertTrue(edit.mAlbumData.stream().anyMatch(p -> p.startsWith(edit.getExternalCacheDir().getPath())
                && new File(p).length() < big.length()));

        // Until a camera activity is registered, nothing can resolve ACTION_IMAGE_CAPTURE, so
        // tapping 拍照 must start nothing and choose answers null.
        assertNull("no camera app: nothing started", choose(edit, "拍照"));
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ShadowActivity.IntentForResult shot = choose(edit, "拍照");
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is told to write into the adapter's shared takeImageFile, which is why the
        // test later writes its own JPEG to that same file.
        assertTrue(output.getPath().endsWith(WantAlbumRecyclerAdapter.takeImageFile.getName()));
        shadowOf(edit).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // A RESULT_OK with no file written yet must not add an album entry.
        assertEquals("no photo written: none added", 2, edit.mAlbumData.size());
        // The camera result carries no data, so the screen must read the photo from takeImageFile;
        // writing a 120x90 JPEG there and resending the result takes the count from 2 to 3.
        ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "jpg", WantAlbumRecyclerAdapter.takeImageFile);
        shadowOf(edit).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertEquals(3, edit.mAlbumData.size());

        WishFixture.tap(screen, "完成");
        // With three photos the photo check passes, and the next rule, at least one talent, is the
        // one that must fire.
        assertDialog("至少选择一项才艺");

        WishFixture.tap(screen, "+");
        ShadowActivity.IntentForResult talents = shadowOf(edit).getNextStartedActivityForResult();
        CaiyiActivity caiyi = Robolectric.buildActivity(CaiyiActivity.class, talents.intent).setup().get();
        View chips = caiyi.getWindow().getDecorView();
        TestSupport.waitUntil("the talents", () -> TestSupport.texts(chips).contains("书法"));
        // Traced: 唱歌, 跳舞 and 画画 make three picks; 书法 would be a fourth, so it is refused with the
        // toast; the second 跳舞 deselects it, leaving 唱歌 and 画画.
        for (String talent : new String[]{"唱歌", "跳舞", "画画", "书法", "跳舞"}) {
            WishFixture.tap(chips, talent);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("最多只能选3个", ShadowToast.getTextOfLatestToast());
        WishFixture.tap(chips, "确定");
        // Hands CaiyiActivity's own result code and intent back, as the framework would when it
        // finishes.
        shadowOf(edit).receiveResult(talents.intent, shadowOf(caiyi).getResultCode(), shadowOf(caiyi).getResultIntent());
        // The chosen talents must be listed in pick order, ahead of the + tile.
        assertTrue(TestSupport.texts(screen).contains("唱歌\n画画\n+"));

        WishFixture.tap(screen, "完成");
        TestSupport.waitUntil("the post", () -> "想要发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // Publishing must end with the edit screen finishing, and only afterwards is the server
        // queried.
        TestSupport.waitUntilFinishing(edit);
        // myWishes answers newest first, so item 0 is the wish just posted.
        JsonObject wish = WishFixture.myWishes(me).get(0).getAsJsonObject();
        assertEquals("唱歌,画画", wish.get("SPECIALITY").getAsString());
        assertEquals(101, wish.get("COMMODITY_ID").getAsLong());
        assertEquals(3, wish.getAsJsonArray("PHOTOS").size());
        // Asking for the feed after the largest possible last ID makes the page begin with the
        // newest wish, which must be this one.
        JsonObject feed = WishFixture.call("/Wish/Pull", "HMJW", "lastone", String.valueOf(Long.MAX_VALUE));
        assertEquals(wish.get("ID"), feed.getAsJsonArray("data").get(0).getAsJsonObject().get("ID"));
    }

    @Test
    public void editPreviewOpensAtTheTappedPhoto() throws Exception {
        TestSupport.loginAs(app, WishFixture.newUser("发布者戊").phone());
        WantEditActivity edit = openFromGoodMenu();
        // The camera permission is withdrawn here, and picking from the album must still work
        // without it.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult picker = choose(edit, "去相册选择");
        Intent picked = new Intent();
        picked.setClipData(new ClipData("photos", new String[]{"image/jpeg"}, new ClipData.Item(Uri.fromFile(image("a.jpg", 50)))));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(image("b.jpg", 60))));
        shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        TestSupport.waitUntil("two photos", () -> edit.mAlbumData.size() == 2);

        RecyclerView album = edit.findViewById(R.id.rv_want_xiangce);
        // Child 1 is the second photo, so the preview must be started with position 1.
        album.getChildAt(1).findViewById(R.id.iv_mine_album).performClick();
        Intent open = shadowOf(edit).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("position", -1));
        PreviewWantEditAlbumActivity preview = Robolectric.buildActivity(PreviewWantEditAlbumActivity.class, open).setup().get();
        // The page label counts from 1, so position 1 of two photos reads 2/2, and paging to 0
        // turns it into 1/2.
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_page)).getText().toString());
        ViewPager pager = preview.findViewById(R.id.pager_perw);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.tv_page)).getText().toString());
    }

    /** A good opened from the mall, then its more menu's 发布想要, as a user goes. */
    private WantEditActivity openFromGoodMenu() throws Exception {
        // Searching by keyword and taking the first hit gives a good the backend really holds, so
        // the posted wish can name it.
        JsonObject good = WishFixture.call("/Commodity/SearchCommoditys", "HMJW", "keyword", "托特包")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        Intent intent = new Intent(app, GoodDetailActivity.class).putExtra("data", good.toString()).putExtra("from", "mall");
        ActivityController<GoodDetailActivity> opened = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup();
        GoodDetailActivity detail = opened.get();
        // The menu tap waits until ll_btn_buju is visible; the wait label ties this to the good's
        // images having loaded.
        TestSupport.waitUntil("the good's images", () -> detail.findViewById(R.id.ll_btn_buju).getVisibility() == View.VISIBLE);
        ((NavBar) detail.findViewById(R.id.nav_bar_wv)).getRightTwoBtn().performClick();
        // The more menu opens as a popup window, so the item is tapped inside its content view.
        WishFixture.tap(shadowOf(app).getLatestPopupWindow().getContentView(), "发布想要");
        Intent next = shadowOf(detail).getNextStartedActivity();
        // The detail screen is taken through pause, stop and destroy, leaving the edit screen as
        // the only live activity.
        opened.pause().stop().destroy();
        // Granted before WantEditActivity is built, so its setup and later camera or storage
        // requests find the permissions in place.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(WantEditActivity.class, next).setup().get();
    }

    /** Taps the album's add tile and the bottom dialog's item; answers what it started for a result. */
    private static ShadowActivity.IntentForResult choose(WantEditActivity edit, String item) {
        // Drains any started-for-result intents still queued, so the value returned below belongs
        // only to this tap.
        while (shadowOf(edit).getNextStartedActivityForResult() != null) {
            // what the good's menu started
        }
        RecyclerView album = edit.findViewById(R.id.rv_want_xiangce);
        // The album's last child is the add tile, whatever number of photos come before it.
        album.getChildAt(album.getChildCount() - 1).findViewById(R.id.iv_mine_album).performClick();
        // Lets the bottom dialog show before its item is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        WishFixture.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(edit).getNextStartedActivityForResult();
    }

    private static void assertDialog(String message) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));
    }

    /** A JPEG of noise, side x side, in the device's external storage, as a gallery holds it. */
    private File image(String name, int side) throws Exception {
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        // Seeding with side makes each size's noise repeatable from run to run.
        Random random = new Random(side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        // Held in the app's external files directory, outside the cache directory the edit screen
        // writes its own copies to.
        File file = new File(app.getExternalFilesDir(null), name);
        ImageIO.write(image, "jpg", file);
        return file;
    }
}
