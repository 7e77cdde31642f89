/*
 * Tests actions started from MyOrderActivity's tabs: the instant refund with its code dialog and
 * countdown, confirming a pickup after the shop details load, and an after-sales application with
 * photos whose detail screen is then read. Each test makes a paid order through Orders, opens the
 * list on the tab that should show it, taps a row button, builds the started screen from the
 * recorded intent, and checks the toast and how the tabs change. Tab views are found through the
 * pager's fragment tags, and the list controller kept in a field is destroyed after each test.
 */
package tshop.com.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tshop.com.R;
import tshop.com.TestSupport;
import tshop.com.home.order.MyOrderActivity;
import tshop.com.home.order.Orders;
import tshop.com.home.want.WantAlbumRecyclerAdapter;
import tshop.com.util.SharedPreferencesUtils;
import tshop.server.Backend;

/** From my orders: refund at once, confirm a pickup, apply for after-sales and read its detail; the lists refresh. */
@RunWith(RobolectricTestRunner.class)
public class OwnOrderActionsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MyOrderActivity> list;

    @Before
    public void setUp() {
        TestSupport.device();
    }

    @After
    public void tearDown() {
        if (list != null) list.pause().stop().destroy();
    }

    @Test
    public void refundsAtOnce() throws Exception {
        Orders.paidOrder(Orders.user(app, "13900000501"), 401);
        FragmentActivity orders = orders(1, "降噪耳机");
        // The unpicked paid order for commodity 401 sits on tab 1, where the instant refund is
        // offered.
        Orders.tap(tab(orders, 1), "秒退");
        Activity miaotui = Robolectric.buildActivity(MiaoTuiActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        assertTrue(TestSupport.texts(miaotui.getWindow().getDecorView()).contains("降噪耳机"));

        miaotui.findViewById(R.id.btn_tijiaor).performClick();
        Dialog code = ShadowDialog.getLatestDialog();
        // The code dialog names the action it confirms.
        assertTrue(TestSupport.texts(code.getWindow().getDecorView()).contains("秒退"));
        code.findViewById(R.id.btn_huoquyanzhengma).performClick();
        // The code request is done once its ID is stored in preferences.
        TestSupport.waitUntil("the code", () -> !SharedPreferencesUtils.getString(app, "smsCodeID", "").isEmpty());
        ((EditText) code.findViewById(R.id.edt_yanzhengma)).setText("123");
        code.findViewById(R.id.positive).performClick();
        assertTrue(Orders.dialog().contains("验证码不是6位"));
        // 61 s of looper time runs the resend countdown to its end, so the button offers a new
        // code again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("a new code after the countdown", "获取验证码", ((TextView) code.findViewById(R.id.btn_huoquyanzhengma)).getText().toString());
        Orders.smsDialog(app, code);

        TestSupport.waitUntil("the refund", miaotui::isFinishing);
        assertEquals("秒退成功", ShadowToast.getTextOfLatestToast());
        // After the refund the order leaves tab 1; tab 3 is selected so that its page gets created
        // before it is read.
        TestSupport.waitUntil("the list without it", () -> !TestSupport.texts(tab(orders, 1)).contains("降噪耳机"));
        ((TabLayout) orders.findViewById(R.id.tablayout_order)).getTabAt(3).select();
        TestSupport.waitUntil("the refunded tab", () -> TestSupport.texts(tab(orders, 3)).contains("商品已退款，退款金额：￥899.0"));
    }

    @Test
    public void confirmsAPickup() throws Exception {
        Orders.paidOrder(Orders.user(app, "13900000502"), 101);
        FragmentActivity orders = orders(0, "经典托特包");
        Orders.tap(tab(orders, 0), "确认收货");
        Activity quhuo = Robolectric.buildActivity(QuHuoActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        // The shop's phone and opening hours arrive from the backend, so the test waits for them.
        TestSupport.waitUntil("the shop", () -> TestSupport.texts(quhuo.getWindow().getDecorView()).contains("021-00000001"));
        assertTrue(TestSupport.texts(quhuo.getWindow().getDecorView()).contains("10:00-21:00"));

        quhuo.findViewById(R.id.btn_tijiaor).performClick();
        Dialog code = ShadowDialog.getLatestDialog();
        // Confirming with the code field left empty is refused like a short code.
        code.findViewById(R.id.positive).performClick();
        assertTrue(Orders.dialog().contains("验证码不是6位"));
        Orders.smsDialog(app, code);

        TestSupport.waitUntil("the pickup", quhuo::isFinishing);
        assertEquals("取货成功", ShadowToast.getTextOfLatestToast());
        // The same row now shows the order as picked up and offers after-sales.
        TestSupport.waitUntil("the list", () -> TestSupport.texts(tab(orders, 0)).contains("商品已取货"));
        assertTrue(TestSupport.texts(tab(orders, 0)).contains("申请售后"));
    }

    @Test
    public void appliesForAfterSalesWithAPhotoAndReadsIt() throws Exception {
        String token = Orders.user(app, "13900000503");
        Orders.paidOrder(token, 201);
        // The pickup goes straight through the backend (code request, then PickupOrder with the
        // last sent code), so the order starts on tab 2 without the pickup screen.
        String codeId = Orders.call(token, "/Order/GetPickupSMSCode").getAsJsonObject("data").get("ID").getAsString();
        Orders.call(token, "/Order/PickupOrder", "order", "" + Orders.orderId(token, 201, false), "code", Backend.state().lastSmsCode(), "code_id", codeId);
        FragmentActivity orders = orders(2, "自动机械腕表");
        Orders.tap(tab(orders, 2), "申请售后");
        ShouHouActivity apply = Robolectric.buildActivity(ShouHouActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();

        apply.findViewById(R.id.btn_tijiaor).performClick();
        assertTrue(Orders.dialog().contains("售后原因不能为空"));

        Orders.addPhoto(app, apply, "broken-watch.png");
        WantAlbumRecyclerAdapter.takeImageFile = new File(app.getCacheDir(), "no-shot.jpg"); // the camera saved nothing
        // 20000 is the request code this screen takes for a camera result; the missing file comes
        // first, then a real one.
        apply.onActivityResult(20000, Activity.RESULT_OK, null);
        WantAlbumRecyclerAdapter.takeImageFile = new File(app.getCacheDir(), "broken-watch.png");
        apply.onActivityResult(20000, Activity.RESULT_OK, null);
        assertEquals(3, ((RecyclerView) apply.findViewById(R.id.rv_xiangce)).getAdapter().getItemCount());

        ((EditText) apply.findViewById(R.id.et_shenqingyuanyin)).setText("表走时不准");
        Thread.sleep(850);
        apply.findViewById(R.id.btn_tijiaor).performClick();
        TestSupport.waitUntil("the answer", () -> "售后申请成功".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.waitUntilFinishing(apply);
        TestSupport.waitUntil("the list", () -> TestSupport.texts(tab(orders, 2)).contains("售后详情"));

        Orders.tap(tab(orders, 2), "售后详情");
        Activity detail = Robolectric.buildActivity(ShouHouXiangQingActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        TestSupport.waitUntil("the detail", () -> TestSupport.texts(detail.getWindow().getDecorView()).contains("表走时不准"));
        RecyclerView photos = detail.findViewById(R.id.rv_jilu);
        // The detail shows the photos the backend kept with the application.
        assertEquals(2, photos.getAdapter().getItemCount());
        ((ShouHouXiangQingRecyclerAdapter) photos.getAdapter()).remove(0);
        TestSupport.waitWithClock("the removal", () -> photos.getChildCount() == 1);
        photos.getChildAt(0).findViewById(R.id.iv_mine_album).performClick();
        assertEquals(0, shadowOf(detail).getNextStartedActivity().getIntExtra("position", -1));
    }

    private FragmentActivity orders(int page, String shows) {
        // The "page" extra picks the tab the list opens on.
        list = Robolectric.buildActivity(MyOrderActivity.class, new Intent(app, MyOrderActivity.class).putExtra("page", page)).setup();
        TestSupport.waitUntil("the orders", () -> TestSupport.texts(tab(list.get(), page)).contains(shows));
        return list.get();
    }

    private static android.view.View tab(FragmentActivity orders, int position) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; a page not
        // created yet has no fragment, so the tab must be shown before it is read.
        return Orders.whole(orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.order_contentViewPager + ":" + position).getView().findViewById(R.id.rv_my_order));
    }
}
