/*
 * Drives the product detail screen under Robolectric against the test backend, reading server
 * state through MallServer alongside what the screen shows. Each test opens the detail through
 * open(), which passes in the good's JSON the way a list would and waits until the visit-count
 * label is filled. The first test checks the shown fields, the visit increment and the image taps
 * that start the preview. The second toggles favourites as a guest and as a new user, then manages
 * them in My favourites. The third serialises the extra data and drives the image-row adapter
 * without a screen.
 */
package tshop.com.good;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tshop.com.R;
import tshop.com.TestSupport;
import tshop.com.home.favorite.MyFavoriteActivity;
import tshop.com.home.want.PreviewWantEditAlbumActivity;
import tshop.com.login.PasswordLoginActivity;
import tshop.server.Backend;

/** The product detail: what it shows, the visit count, the image preview, favourites and My favourites, the image rows' adapter. */
@RunWith(RobolectricTestRunner.class)
public class GoodDetailTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from the same TestSupport device setup.
        TestSupport.device();
    }

    @Test
    public void showsTheGoodCountsTheVisitAndPreviewsImages() throws Exception {
        // Reads the server's visit count before the screen opens, so the checks below can tell
        // whether opening the detail added exactly one visit.
        long before = ext(402, Backend.GUEST_TOKEN).get("VIEW_COUNT").getAsLong();
        GoodDetailActivity detail = open(402);
        String shown = TestSupport.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("微单相机\n") && shown.contains("￥3600.0") && shown.contains("￥6999.0")
                && shown.contains("Optix") && shown.contains("OX-M10") && shown.contains("8成新") && shown.contains("含18-55mm镜头"));
        // The label may be drawn before or after the server records this visit, so both counts are
        // accepted: with before = 7, either 0人想要/7人浏览 or 0人想要/8人浏览 passes.
        assertTrue(shown, shown.contains("0人想要/" + before + "人浏览") || shown.contains("0人想要/" + (before + 1) + "人浏览"));
        // The server side is checked strictly: the wait ends only once the stored count is exactly
        // one above the value read before the screen opened.
        TestSupport.waitUntil("the visit", () -> ext(402, Backend.GUEST_TOKEN).get("VIEW_COUNT").getAsLong() == before + 1);

        ViewGroup rows = detail.findViewById(R.id.rv_img);
        // Product 402 has three image rows, matching the three banner pages checked below.
        assertEquals(3, rows.getChildCount());
        open(520); // a second detail screen over this one leaves its rows alone
        assertEquals(3, rows.getChildCount());
        // The captions must appear in the order 正面, 顶部, 屏幕, each ending its own line in the text
        // that TestSupport.texts collects.
        assertTrue(shown, shown.contains("正面\n顶部\n屏幕\n"));
        // The banner view wraps its ViewPager as its first child, and the pager's adapter count
        // gives the number of banner pages.
        ViewPager banner = (ViewPager) ((ViewGroup) detail.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());

        // Tapping the image in the second row (index 1) must start the preview at position 1. It
        // must also fill the preview's static album list with this good's image URLs, so that
        // entry 1 ends with /img/g402-1.png.
        rows.getChildAt(1).findViewById(R.id.iv_good_img_item).performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(PreviewWantEditAlbumActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("position", -1));
        assertTrue(PreviewWantEditAlbumActivity.mAlbumDataList.get(1).endsWith("/img/g402-1.png"));
        // getNextStartedActivity hands back started intents one at a time, so this call returns
        // the banner tap's intent (position 0), not the row tap's.
        banner.getChildAt(0).performClick();
        assertEquals(0, shadowOf(detail).getNextStartedActivity().getIntExtra("position", -1));
    }

    @Test
    public void favouritesFromTheDetailAndManagesMyFavourites() throws Exception {
        // Without a login, the favourite button starts password login instead of changing the
        // favourite.
        GoodDetailActivity guest = open(520);
        guest.findViewById(R.id.btn_shoucang).performClick();
        assertEquals(PasswordLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        // A freshly registered user starts with no favourites, which is why the exact id lists
        // checked below hold.
        String token = TestSupport.loginAs(RuntimeEnvironment.getApplication(), MallServer.register("收藏者"));
        for (long id : new long[]{520, 521}) {
            Button button = open(id).findViewById(R.id.btn_shoucang);
            assertEquals("加入收藏", button.getText().toString());
            button.performClick();
            // The label only changes to 取消收藏 after the server answers, so the test waits for it
            // and then checks the toast for each of the two goods.
            TestSupport.waitUntil("the favourite", () -> "取消收藏".equals(button.getText().toString()));
            assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        }
        // A new detail screen for 521 has to read the favourite state on its own and show 取消收藏.
        // Tapping it removes 521, leaving only 520 on the server.
        Button again = open(521).findViewById(R.id.btn_shoucang);
        assertEquals("取消收藏", again.getText().toString());
        again.performClick();
        TestSupport.waitUntil("the unfavourite", () -> "加入收藏".equals(again.getText().toString()));
        assertEquals("[520]", favouriteIds(token));

        // My favourites loads from the server, so the wait ends only when the adapter exists and
        // holds just the one remaining good.
        MyFavoriteActivity mine = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.rv_my_favorite);
        TestSupport.waitUntil("my favourites", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        String row = TestSupport.texts(list);
        assertTrue(row, row.contains("丝巾扣") && row.contains("¥270.0"));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // Tapping the row opens the detail with the good as JSON in the data extra, the same extra
        // that open() supplies.
        first.performClick();
        Intent opened = shadowOf(mine).getNextStartedActivity();
        assertEquals(520, new Gson().fromJson(opened.getStringExtra("data"), Good.class).getID());
        // The row's right-hand action removes the favourite: the list must empty, the removal
        // toast must show, and the server list must read [].
        first.findViewById(R.id.tv_right_one).performClick();
        TestSupport.waitUntil("the removal", () -> list.getAdapter().getItemCount() == 0);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", favouriteIds(token));
    }

    @Test
    public void theExtrasSerializeAndAnImageRowReportsItsTap() throws Exception {
        // Fetches the extra data for 402 straight from the server as a guest, without any screen.
        ExtBean ext = new Gson().fromJson(MallServer.post("/Commodity/GetCommodityEXT", Backend.GUEST_TOKEN, "{\"commodity\":\"402\"}"), ExtBean.class);
        // ObjectOutputStream throws NotSerializableException if this object, or anything it holds,
        // is not Serializable, so this write is the check itself.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(ext.getData());

        // A one-element array lets the lambda store the tapped position, since a lambda can only
        // capture effectively final locals.
        int[] tapped = {-1};
        GoodImgtRecyclerAdapter adapter = new GoodImgtRecyclerAdapter(RuntimeEnvironment.getApplication(), ext.getData().getIMGS(), p -> tapped[0] = p);
        // A bare FrameLayout is enough as the parent for inflating a row of view type 0.
        GoodImgViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Binding position 2 and then clicking must report 2, which shows the listener gets the
        // position that was bound.
        adapter.onBindViewHolder(row, 2);
        row.itemView.performClick();
        assertEquals(2, tapped[0]);
    }

    /** Opens the detail as the mall list does and waits for its images and counts. */
    static GoodDetailActivity open(long id) {
        // The data extra carries the JSON text that MallServer.good returns, and from is set to
        // mall.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class)
                .putExtra("data", MallServer.good(id)).putExtra("from", "mall");
        GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
        TextView counts = detail.findViewById(R.id.tv_chakancishu);
        // The label gets its 人浏览 text only after the extra data has loaded, so when this wait ends
        // the screen is filled in.
        TestSupport.waitUntil("the detail", () -> counts.getText().toString().contains("人浏览"));
        return detail;
    }

    private static com.google.gson.JsonObject ext(long id, String token) {
        // The id goes in as a JSON string value, and only the data object of the reply is
        // returned.
        return MallServer.post("/Commodity/GetCommodityEXT", token, "{\"commodity\":\"" + id + "\"}").getAsJsonObject("data");
    }

    private static String favouriteIds(String token) {
        JsonArray ids = new JsonArray();
        // Page 0 with up to ten entries covers the at most two favourites used here. The ids are
        // gathered into a JSON array so the result compares as text, such as [520] or [].
        MallServer.post("/User/GetMyFavorite", token, "{\"page\":\"0\",\"pagesize\":\"10\"}").getAsJsonArray("data")
                .forEach(g -> ids.add(g.getAsJsonObject().get("ID")));
        return ids.toString();
    }
}
