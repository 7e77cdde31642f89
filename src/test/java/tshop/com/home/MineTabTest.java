/*
 * Drives the Mine tab of HomeActivity under Robolectric, registering a fresh account per test and
 * checking both the screen and what the backend returns through TestSupport.post. Every activity
 * is opened through start, which records its controller in started so tearDown can destroy them
 * newest first. next and menu pick the intent of a wanted class out of the shadow's queue of
 * started activities. The dialog, picker and sheet helpers search the latest dialog's view tree,
 * and idle advances the main looper after taps so posted work runs. The backend helpers post with
 * the token saved by login and fail the test on any nonzero err_code.
 */
package tshop.com.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import tshop.com.R;
import tshop.com.TestSupport;
import tshop.com.home.album.AlbumRecyclerAdapter;
import tshop.com.home.album.PreviewAlbumActivity;
import tshop.com.home.bean.AlbumBean;
import tshop.com.home.bean.MineInfo;
import tshop.com.home.order.MyOrderActivity;
import tshop.com.home.pop.MyAccountActivity;
import tshop.com.home.pop.MyInfoActivity;
import tshop.com.home.pop.MyInfoEditActivity;
import tshop.com.home.xingqu.PickXingQuActivity;
import tshop.com.login.PasswordLoginActivity;
import tshop.com.qrcode.ShowQRCodeActivity;
import tshop.com.util.LoginUtil;
import tshop.com.util.SharedPreferencesUtils;
import tshop.com.view.NavBar;

/** The Mine tab and what it opens: profile, order shortcuts, the profile editor, hobbies, the album. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Static, so it keeps counting across tests in one JVM; it gives image files unique names and
     * pixel spots and is mixed into new phone numbers.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers in the order start built them; tearDown walks this list backwards.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Set by the first start of HomeActivity in a test; tab, menu, cell and mine-tab navigation
     * read it, so they only work after that.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        TestSupport.device();
        // Mounted storage lets image() create and write into the public Pictures directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granted before any screen starts, so permission checks made against the shadow
        // application pass for the camera and both storage permissions.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Reverse order destroys the screen opened last before the one that opened it.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
    }

    @Test
    public void guestIsSentToLoginThenSeesProfileGiftsOrdersAndMenu() throws Exception {
        String phone = newUser("阿木");
        home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        // Tab index 4 is the fifth tab; with no one logged in it starts PasswordLoginActivity,
        // which next finds in the home screen's queue.
        tab(4).performClick();
        PasswordLoginActivity login = start(PasswordLoginActivity.class, next(home, PasswordLoginActivity.class));
        ((EditText) login.findViewById(R.id.edt_shoujihao)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_mima)).setText("123456");
        ((CheckBox) login.findViewById(R.id.cb_yuedu)).setChecked(true);
        login.findViewById(R.id.btn_denglu).performClick();

        // Waits until the fragment is attached and its text shows a gift count of 0, which a
        // freshly registered account has.
        TestSupport.waitWithClock("the Mine tab", () -> mine() != null && mineText().contains("已收到的礼物：0"));
        String shown = mineText();
        assertTrue(shown, shown.contains("阿木") && shown.contains(phone) && shown.contains("0cm"));
        // With zero gifts the count badge stays hidden.
        assertEquals(View.GONE, mine().findViewById(R.id.tv_liwu_num).getVisibility());

        mine().findViewById(R.id.ll_a3).performClick();
        // The ll_a3 shortcut opens the order list with a page extra of 2; -1 is only the default
        // if the extra is missing.
        Intent orders = next(home, MyOrderActivity.class);
        assertEquals(2, orders.getIntExtra("page", -1));

        Intent card = menu("我的名片", ShowQRCodeActivity.class);
        // The card carries the serialized profile; its user id must equal the ID stored in
        // preferences at login.
        assertEquals(id(), ((MineInfo.DataInfo) card.getSerializableExtra("data")).getUSER_ID());
        menu("账号安全", MyAccountActivity.class);
        Intent info = menu("个人信息", MyInfoActivity.class);
        assertEquals(id(), ((MineInfo.DataInfo) info.getSerializableExtra("data")).getUSER_ID());
    }

    @Test
    public void profileEditsAreSavedAndShownAgain() throws Exception {
        String phone = openMine("阿水");
        MyInfoActivity info = start(MyInfoActivity.class, menu("个人信息", MyInfoActivity.class));

        // The nickname editor is opened, filled and its result handed back to the info screen in
        // one step.
        edit(info, R.id.item_nicheng, R.id.edt_text, "水手");
        MyInfoEditActivity height = editor(info, R.id.item_shengao);
        ((EditText) height.findViewById(R.id.edt_num)).setText("400");
        done(height);
        // Height 400 is over the limit, so the editor shows an error dialog and stays open instead
        // of finishing.
        assertTrue(dialogShows("体重和身高数值不能超过330"));
        assertFalse(height.isFinishing());
        ((EditText) height.findViewById(R.id.edt_num)).setText("175");
        // 175 is accepted; the editor finishes and its result is forwarded to the info screen.
        returnResult(info, height);

        row(info, R.id.item_xingbie).performClick();
        // Column 0 of the sex picker set to index 1; the server check below expects SEX to be
        // false after this choice.
        picker(0).setValue(1);
        ok();
        row(info, R.id.item_chushengriqi).performClick();
        ((DatePicker) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class, 0)).updateDate(1995, 4, 20);
        ok();
        // A real-time pause, then a run of the main looper's queue, before the region row is
        // tapped.
        sleep(300);
        idle();
        row(info, R.id.item_chanzhudi).performClick();
        // The region dialog counts as ready only once its third NumberPicker exists, one column
        // each for province, city and district.
        TestSupport.waitWithClock("the region picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, 2) != null);
        for (int i = 0; i < 3; i++) {
            NumberPicker column = picker(i);
            column.setValue(1);
            if (i < 2) {
                // NumberPicker.setValue does not call the change listener, so it is called by hand
                // for the first two columns to refill the column after them; the last column has
                // none after it.
                shadowOf(column).getOnValueChangeListener().onValueChange(column, 0, 1);
            }
        }
        ok();

        File photo = image("avatar.png");
        info.findViewById(R.id.rl_touxiang).performClick();
        // Row 1 of the bottom sheet is the album choice, which starts a pick request.
        sheet(1);
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked file's URI is returned as if a gallery had chosen it.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The avatar preference changes to the uploaded path once the upload answers, so the test
        // waits for it.
        TestSupport.waitWithClock("the new avatar", () -> SharedPreferencesUtils.getString(app, "AVATAR", "").contains("/img/up"));

        ((NavBar) info.findViewById(R.id.nav_bar_wv)).getRightTwoBtn().performClick();
        // The save button is the nav bar's second right button; the Mine tab then shows the new
        // nickname and height.
        TestSupport.waitWithClock("the saved profile on the Mine tab", () -> mineText().contains("水手") && mineText().contains("175cm"));
        assertEquals("信息更新成功", ShadowToast.getTextOfLatestToast());
        String shown = mineText();
        assertTrue(shown, shown.contains("1995年05月20日") && shown.contains("广东省深圳市南山区"));

        // The backend's own record must hold every edit: height, sex and the three-part region.
        JsonObject me = server("/User/Me").getAsJsonObject("data");
        assertEquals(175, me.get("FEET").getAsInt());
        assertFalse(me.get("SEX").getAsBoolean());
        assertEquals("广东省深圳市南山区", me.get("AREA").getAsString());
        JsonObject card = server("/User/SearchUser", "phone", phone).getAsJsonObject("data");
        assertEquals("水手", card.get("NICKNAME").getAsString());
        // The avatar URL from the user search is downloaded and must match the picked file byte
        // for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), download(card.get("AVATAR").getAsString()));
    }

    @Test
    public void hobbiesArePickedUpToFiveAndShownOnTheMineTab() throws Exception {
        openMine("阿火");
        ViewGroup chips = mine().findViewById(R.id.flex_box_layout);
        // The last chip is the add entry; tapping it starts the hobby picker for a result with
        // request code 60000.
        chips.getChildAt(chips.getChildCount() - 1).performClick();
        IntentForResult pickIntent = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(60000, pickIntent.requestCode);
        PickXingQuActivity pick = start(PickXingQuActivity.class, pickIntent.intent);
        ViewGroup list = pick.findViewById(R.id.flex_box_layout_activity);
        // More than six hobbies must be loaded so six distinct ones can be tapped.
        TestSupport.waitWithClock("the hobby list", () -> list.getChildCount() > 6);
        for (int i = 0; i < 6; i++) {
            list.getChildAt(i).performClick();
        }
        // The sixth tap is refused with the limit toast, and that chip stays unselected.
        TestSupport.waitWithClock("the limit", () -> "最多只能选5个".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(list.getChildAt(5).isSelected());

        ((NavBar) pick.findViewById(R.id.nav_bar_xingqu)).getRightTwoBtn().performClick();
        // Six chips means the five chosen hobbies plus the add entry.
        TestSupport.waitWithClock("the chips", () -> chips.getChildCount() == 6);
        assertEquals("兴趣选择成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pick.isFinishing());
        // The server keeps the hobbies comma-joined in the order they were tapped.
        assertEquals("篮球,足球,跑步,游泳,唱歌", server("/User/Me").getAsJsonObject("data").get("HOBBY").getAsString());
        assertEquals("游泳", ((TextView) chips.getChildAt(3)).getText().toString());
    }

    @Test
    public void albumUploadsFromPickerAndCameraPreviewsAndDeletes() throws Exception {
        openMine("阿土");
        RecyclerView grid = mine().findViewById(R.id.rv_xiangce);
        // On an empty album the only cell, at position 0, is the add tile.
        TestSupport.waitWithClock("the add tile", () -> cell(grid, 0) != null);

        File good = image("good.png");
        File empty = new File(good.getParentFile(), "empty.jpg");
        // A zero-byte file that the upload must reject.
        assertTrue(empty.createNewFile());
        cell(grid, 0).findViewById(R.id.iv_mine_album).performClick();
        sheet(1);
        // The album choice here starts ACTION_GET_CONTENT, unlike the avatar's ACTION_PICK.
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Intent picked = new Intent().setData(Uri.fromFile(good));
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(good));
        clip.addItem(new ClipData.Item(Uri.fromFile(empty)));
        // The result carries both files as clip items, so the screen gets two picks at once.
        picked.setClipData(clip);
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, picked);
        // Two grid items means one uploaded photo plus the add tile; the empty file instead raises
        // an error dialog.
        TestSupport.waitWithClock("the uploaded photo", () -> grid.getAdapter().getItemCount() == 2);
        assertTrue(dialogShows("图片是空的"));

        TestSupport.waitWithClock("the add tile", () -> cell(grid, 1) != null);
        cell(grid, 1).findViewById(R.id.iv_mine_album).performClick();
        sheet(0);
        // With no activity resolving ACTION_IMAGE_CAPTURE, the camera choice starts nothing.
        assertNull("no camera app, nothing to start", shadowOf(home).getNextStartedActivityForResult());
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registers an activity for the image-capture intent so the next camera tap resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        TestSupport.waitWithClock("the add tile", () -> cell(grid, 1) != null);
        cell(grid, 1).findViewById(R.id.iv_mine_album).performClick();
        sheet(0);
        IntentForResult shot = shadowOf(home).getNextStartedActivityForResult();
        // The camera is started for a result with request code 20000.
        assertEquals(20000, shot.requestCode);
        // The shot is read from AlbumRecyclerAdapter.takeImageFile, so an image is written there
        // before the OK result arrives with no data intent.
        Files.copy(image("shot.png").toPath(), AlbumRecyclerAdapter.takeImageFile.toPath());
        shadowOf(home).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // Three items means two photos plus the add tile, and position 1 must be laid out before
        // it is tapped.
        TestSupport.waitWithClock("both photos", () -> grid.getAdapter().getItemCount() == 3 && cell(grid, 1) != null);
        JsonArray album = server("/User/GetMyAlbum").getAsJsonArray("data");
        assertEquals(2, album.size());

        cell(grid, 1).findViewById(R.id.iv_mine_album).performClick();
        PreviewAlbumActivity preview = start(PreviewAlbumActivity.class, next(home, PreviewAlbumActivity.class));
        // Tapping the second photo opens the preview on page 2 of 2, and recreating the activity
        // keeps that page.
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_page)).getText().toString());
        preview = (PreviewAlbumActivity) started.get(started.size() - 1).recreate().get();
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_page)).getText().toString());

        // A long press puts the grid into delete mode, which shows each photo's delete mark.
        cell(grid, 0).findViewById(R.id.iv_mine_album).performLongClick();
        TestSupport.waitWithClock("the delete marks", () -> cell(grid, 0).findViewById(R.id.iv_mine_item_del).getVisibility() == View.VISIBLE);
        cell(grid, 0).findViewById(R.id.iv_mine_item_del).performClick();
        TestSupport.waitWithClock("one photo left", () -> grid.getAdapter().getItemCount() == 2);
        album = server("/User/GetMyAlbum").getAsJsonArray("data");
        assertEquals(1, album.size());
        // After deleting the first photo, the server's single remaining album ID must equal the ID
        // at index 1 of PreviewAlbumActivity.mAlbumData.
        assertEquals(album.get(0).getAsJsonObject().get("ID").getAsLong(), PreviewAlbumActivity.mAlbumData.get(1).getID());
    }

    /**
     * Drives AlbumRecyclerAdapter directly, without the backend: after row 0 is removed, the mark
     * on the new row 0 must report ID 2, the photo now at that position, not ID 1 it was first
     * bound with.
     */
    @Test
    public void aDeleteMarkTappedAfterARemovalNamesItsOwnPhoto() {
        List<Integer> deleted = new ArrayList<>();
        List<AlbumBean.Data> photos = new ArrayList<>();
        for (int id = 1; id <= 3; id++) {
            // Data is an inner class, so each instance needs an enclosing AlbumBean.
            photos.add(new AlbumBean().new Data());
            photos.get(id - 1).setID(id);
        }
        Activity activity = start(FragmentActivity.class, new Intent());
        // The fifth argument receives the ID of each photo whose delete mark is tapped; deleted
        // collects them.
        AlbumRecyclerAdapter adapter = new AlbumRecyclerAdapter(activity, null, photos, null, deleted::add, null, null);
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new LinearLayoutManager(activity));
        grid.setAdapter(adapter);
        adapter.setDelState(true);
        activity.setContentView(grid);
        // Running the looper lets the RecyclerView lay out and bind its three rows.
        idle();
        adapter.remove(0);
        idle();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_mine_item_del).performClick();
        assertEquals(List.of(2), deleted);
    }

    @Test
    public void afterAFailedSaveTheProfileAndHobbiesCanBeSavedAgain() throws Exception {
        openMine("阿金");
        MyInfoActivity info = start(MyInfoActivity.class, menu("个人信息", MyInfoActivity.class));
        edit(info, R.id.item_nicheng, R.id.edt_text, "金子");
        // Overwriting the token makes the save request fail on the server.
        SharedPreferencesUtils.saveString(app, "TOKEN", "expired");
        NavBar save = info.findViewById(R.id.nav_bar_wv);
        save.getRightTwoBtn().performClick();
        // After the failed save, the save button must be visible again so the user can retry.
        TestSupport.waitWithClock("the save button back", () -> save.getRightTwoBtn().getVisibility() == View.VISIBLE);
        // Leaving with unsaved edits must ask for confirmation.
        info.onBackPressed();
        assertTrue(dialogShows("正在编辑个人资料，是否继续退出？"));

        // The hobby picker is opened directly under the same bad token; its confirm button must
        // come back after the failure too.
        PickXingQuActivity pick = start(PickXingQuActivity.class, new Intent(app, PickXingQuActivity.class));
        NavBar confirm = pick.findViewById(R.id.nav_bar_xingqu);
        confirm.getRightTwoBtn().performClick();
        TestSupport.waitWithClock("the confirm button back", () -> confirm.getRightTwoBtn().getVisibility() == View.VISIBLE);
    }

    // ---- the app, as a user drives it ----

    /** A new account for this test alone, logged in as the login screen leaves it, on the Mine tab. */
    private String openMine(String nick) throws Exception {
        String phone = newUser(nick);
        // Skips the login screen: TestSupport.loginAs stores the session and the phone number is
        // saved alongside it.
        TestSupport.loginAs(app, phone);
        SharedPreferencesUtils.saveString(app, "PHONE_NUM", phone);
        home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        tab(4).performClick();
        // The nickname shows only once the profile has loaded from the backend.
        TestSupport.waitWithClock("the Mine tab", () -> mine() != null && mineText().contains(nick) && mineText().contains("已收到的礼物"));
        return phone;
    }

    /** Taps an entry of the title menu; answers what it started. */
    private Intent menu(String entry, Class<?> type) {
        ((NavBar) mine().findViewById(R.id.nav_bar_mine)).getRightTwoBtn().performClick();
        // The menu is the latest popup window; entries are matched by their button label.
        ViewGroup buttons = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popwindown_button_layout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (entry.equals(((Button) buttons.getChildAt(i)).getText().toString())) {
                buttons.getChildAt(i).performClick();
            }
        }
        // A matched tap must dismiss the popup; if no label matched, the popup stays up and this
        // fails.
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        return next(home, type);
    }

    private View tab(int index) {
        ViewGroup bar = home.findViewById(R.id.hitablayout);
        // Child 1 of the tab layout holds the tab views, indexed from 0.
        return ((ViewGroup) bar.getChildAt(1)).getChildAt(index);
    }

    private View mine() {
        FragmentHomeMine fragment = FragmentHomeMine.getInstance();
        // Null until the fragment is attached, so waits check mine() before reading its text.
        return fragment.isAdded() ? fragment.getView() : null;
    }

    private String mineText() {
        return TestSupport.texts(mine());
    }

    private View row(Activity activity, int id) {
        // Each info item is a container whose first child is the tappable row.
        return ((ViewGroup) activity.findViewById(id)).getChildAt(0);
    }

    private MyInfoEditActivity editor(MyInfoActivity info, int rowId) {
        row(info, rowId).performClick();
        // peek leaves the request queued so returnResult can take it and answer it afterwards.
        return start(MyInfoEditActivity.class, shadowOf(info).peekNextStartedActivityForResult().intent);
    }

    private void edit(MyInfoActivity info, int rowId, int fieldId, String text) {
        MyInfoEditActivity editor = editor(info, rowId);
        ((EditText) editor.findViewById(fieldId)).setText(text);
        returnResult(info, editor);
    }

    private void done(MyInfoEditActivity editor) {
        ((NavBar) editor.findViewById(R.id.nav_bar_edit)).getRightTwoBtn().performClick();
        idle();
    }

    private void returnResult(MyInfoActivity info, MyInfoEditActivity editor) {
        done(editor);
        assertTrue(editor.isFinishing());
        IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        // Passes back the result code and data the editor set when it finished.
        shadowOf(info).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Taps a row of the bottom sheet (BottomDialog): 0 camera, 1 album. */
    private void sheet(int row) {
        idle();
        // The first TextView in the sheet sits in the container that holds the rows in order: 0
        // camera, 1 album.
        ViewGroup rows = (ViewGroup) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, 0).getParent();
        // The idle before the tap lets the sheet show, and the idle after lets the tap's work run.
        rows.getChildAt(row).performClick();
        idle();
    }

    private NumberPicker picker(int column) {
        return (NumberPicker) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, column);
    }

    private void ok() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static View find(View root, Class<?> type, int nth) {
        List<View> hits = new ArrayList<>();
        collect(root, type, hits);
        // Returns the nth match in depth-first order, or null when there are fewer matches.
        return hits.size() > nth ? hits.get(nth) : null;
    }

    private static void collect(View view, Class<?> type, List<View> hits) {
        if (type.isInstance(view)) {
            hits.add(view);
        }
        // Children of a NumberPicker are not searched, so its own inner views are never counted as
        // matches.
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, hits);
            }
        }
    }

    private static boolean dialogShows(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count; a dismissed dialog with the same text is ignored.
            if (dialog.isShowing() && TestSupport.texts(dialog.getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    private View cell(RecyclerView grid, int position) {
        View root = home.getWindow().getDecorView();
        // A real measure and layout at 1080 by 1920 makes the RecyclerView bind holders; without
        // it findViewHolderForAdapterPosition finds none.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        // Null for positions not bound after layout, which waits poll until they appear.
        return holder == null ? null : holder.itemView;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the activity through create, start, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The next activity the screen started of that class, passing over others (e.g. the storage settings). */
    private static Intent next(Activity from, Class<?> type) {
        idle();
        // Each polled intent is removed from the queue, so intents of other classes passed over
        // here are gone for later calls.
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // fail throws; the return after it only satisfies the compiler.
        fail("nothing started " + type.getSimpleName());
        return null;
    }

    private static boolean sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        return true;
    }

    private static void idle() {
        // Advances the main looper's clock by 50 ms, running any task due within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private File image(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        BufferedImage picture = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        // One pixel at x equal to the counter mod 40 is set, so files differ in content; counter 7
        // marks pixel (7, 5) and names the file 7good.png.
        picture.setRGB(SEQ.incrementAndGet() % 40, 5, 0xff8800);
        File file = new File(dir, SEQ.get() + name);
        ImageIO.write(picture, "png", file);
        return file;
    }

    // ---- the backend, as the server answers ----

    private static String newUser(String nick) throws Exception {
        // 139 followed by eight digits of microsecond time plus the counter, mod 10^8 and
        // zero-padded; a remainder of 1234 gives 13900001234.
        String phone = String.format("139%08d", (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 100_000_000L);
        // Registration must answer err_code 0 or the test stops here.
        assertEquals(0, TestSupport.register(phone, nick).get("err_code").getAsInt());
        return phone;
    }

    private long id() {
        // Falls back to -1 if login stored no ID.
        return Long.parseLong(SharedPreferencesUtils.getString(app, "ID", "-1"));
    }

    private JsonObject server(String path, String... params) throws Exception {
        return post(path, LoginUtil.getToken(app), params);
    }

    private static JsonObject post(String path, String token, String... params) throws Exception {
        JsonObject answer = TestSupport.post(token, path, TestSupport.form(params));
        // The whole answer is the failure message, so a server error text shows in the test
        // output.
        assertEquals(answer.toString(), 0, answer.get("err_code").getAsInt());
        return answer;
    }

    private static byte[] download(String url) throws Exception {
        // A plain GET outside the app; try-with-resources closes the response after the body is
        // read.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }
}
