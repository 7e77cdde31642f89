/*
 * Tests the received-gift list and its actions: cashing a gift, picking one up in a shop with an
 * SMS code, applying for after-sales and opening its detail, and four screens that must close when
 * their order data does not parse. Each action test first has one user wish for a commodity and
 * another pay for it as a gift, opens MyGiftActivity, taps a row button with Orders.tap, and
 * builds the started screen from the intent Robolectric recorded. It then checks the toast, the
 * list's new row text and the order at the backend. The list controller is kept in a field so
 * tearDown can destroy it.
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
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Arrays;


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
import tshop.com.home.order.MyGiftActivity;
import tshop.com.home.order.Orders;
import tshop.server.Backend;

/** My gifts: the list of received gifts, cashing one at 90%, picking one up in the shop, the gift after-sales. */
@RunWith(RobolectricTestRunner.class)
public class GiftActionsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MyGiftActivity> list;

    @Before
    public void setUp() {
        TestSupport.device();
    }

    @After
    public void tearDown() {
        // list stays null in a test that never opens the gift list.
        if (list != null) list.pause().stop().destroy();
    }

    @Test
    public void listsMyGiftsAndCashesOne() throws Exception {
        String me = giftFrom("13900000601", "13900000602", 302);
        Activity gifts = gifts("切尔西短靴");
        String shown = TestSupport.texts(gifts());
        // Passing the whole text as the message shows what was on screen when the check fails.
        assertTrue(shown, shown.contains("来自 买家0602的礼物") && shown.contains("9折换钱") && shown.contains("到店提货"));

        Orders.tap(gifts(), "9折换钱");
        Activity cash = Robolectric.buildActivity(HuanQianActivity.class, shadowOf(gifts).getNextStartedActivity()).setup().get();
        assertTrue(TestSupport.texts(cash.getWindow().getDecorView()).contains("¥648"));
        cash.findViewById(R.id.btn_tijiaor).performClick();
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.edt_yanzhengma)).setText("12345");
        code.findViewById(R.id.positive).performClick();
        assertTrue(Orders.dialog().contains("验证码不是6位"));
        Orders.smsDialog(app, code);

        TestSupport.waitUntil("the cash-out", cash::isFinishing);
        assertEquals("9折换钱成功", ShadowToast.getTextOfLatestToast());
        TestSupport.waitUntil("the list", () -> TestSupport.texts(gifts()).contains("礼物已换钱"));
        // The backend's REFUND matches the amount the cash screen showed.
        assertEquals(648.0, gift(me).get("REFUND").getAsDouble(), 0.001);

        // The order is deleted at the backend, so only a pull-to-refresh can empty the list;
        // waitWithClock lets the refresh's delayed posts run.
        Orders.call(me, "/Order/DeleteMyOrder", "order", gift(me).get("ID").getAsString());
        ((SmartRefreshLayout) list.get().findViewById(R.id.refreshLayout_gift)).autoRefresh();
        TestSupport.waitWithClock("the emptied list", () -> ((RecyclerView) gifts()).getAdapter().getItemCount() == 0);
    }

    @Test
    public void picksAGiftUpInTheShopThenAsksForAfterSales() throws Exception {
        String me = giftFrom("13900000603", "13900000604", 102);
        Activity gifts = gifts("双肩旅行包");
        Orders.tap(gifts(), "到店提货");
        Activity shop = Robolectric.buildActivity(DaoDianActivity.class, shadowOf(gifts).getNextStartedActivity()).setup().get();
        EditText phone = shop.findViewById(R.id.edt_shoujihao);
        // The phone field comes filled in with the signed-in receiver's number.
        assertEquals("13900000603", phone.getText().toString());
        // A seven-digit number is refused locally, while a well-formed number that is not the
        // account's is refused only by the backend, hence the wait.
        phone.setText("1390000");
        shop.findViewById(R.id.btn_huoquyanzhengma).performClick();
        assertTrue(Orders.dialog().contains("请输入正确手机号"));
        phone.setText("13900000699");
        Thread.sleep(850);
        shop.findViewById(R.id.btn_huoquyanzhengma).performClick();
        TestSupport.waitUntil("the typed number's refusal", () -> Orders.dialog().contains("手机号与账号不符"));

        phone.setText("13900000603");
        Thread.sleep(850);
        // String.valueOf turns a missing code into "null", which a sent code never equals, so the
        // wait below sees only a newly sent code.
        String before = Backend.state().lastSmsCode();
        shop.findViewById(R.id.btn_huoquyanzhengma).performClick();
        // Both the new code and the stored code ID are needed before the code can be submitted.
        TestSupport.waitUntil("the code", () -> !String.valueOf(before).equals(Backend.state().lastSmsCode()) && !"".equals(
                tshop.com.util.SharedPreferencesUtils.getString(app, "smsCodeID", "")));
        ((EditText) shop.findViewById(R.id.edt_yanzhengma)).setText(Backend.state().lastSmsCode());
        shop.findViewById(R.id.btn_xiugai).performClick();
        TestSupport.waitUntil("the pickup", shop::isFinishing);
        assertEquals("到店取货成功", ShadowToast.getTextOfLatestToast());
        // texts puts one text per line, so this checks that the picked-up label sits right before
        // the after-sales button.
        TestSupport.waitUntil("the list", () -> TestSupport.texts(gifts()).contains("礼物已提货\n申请售后"));

        Orders.tap(gifts(), "申请售后");
        Intent open = shadowOf(gifts).getNextStartedActivity();
        assertEquals(GiftShouHouActivity.class.getName(), open.getComponent().getClassName());
        Activity afterSales = Robolectric.buildActivity(GiftShouHouActivity.class, open).setup().get();
        afterSales.findViewById(R.id.btn_tijiaor).performClick();
        assertTrue(Orders.dialog().contains("售后原因不能为空"));
        Orders.addPhoto(app, afterSales, "broken-bag.png");
        ((EditText) afterSales.findViewById(R.id.et_shenqingyuanyin)).setText("包带断了");
        Thread.sleep(850);
        afterSales.findViewById(R.id.btn_tijiaor).performClick();
        TestSupport.waitUntil("the answer", () -> "售后申请成功".equals(ShadowToast.getTextOfLatestToast()));
        // The screen closes a moment after the toast, so the clock must move.
        TestSupport.waitUntilFinishing(afterSales);
        assertTrue(gift(me).get("HAVE_SERVICE").getAsBoolean());
        TestSupport.waitUntil("the list", () -> TestSupport.texts(gifts()).contains("礼物已提货\n售后详情"));

        Orders.tap(gifts(), "售后详情");
        Intent details = shadowOf(gifts).getNextStartedActivity();
        assertEquals(ShouHouXiangQingActivity.class.getName(), details.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(ShouHouXiangQingActivity.class, details).setup().get();
        TestSupport.waitUntil("the detail", () -> TestSupport.texts(detail.getWindow().getDecorView()).contains("包带断了"));
    }

    @Test
    public void orderDataThatDoesNotParseClosesTheScreen() {
        // For each of the four screens, "{" is malformed JSON, and the screen must already be
        // finishing once setup returns.
        for (Class<? extends Activity> screen : Arrays.asList(HuanQianActivity.class, GiftShouHouActivity.class, MiaoTuiActivity.class,
                ShouHouXiangQingActivity.class)) {
            assertTrue(screen.getSimpleName(), Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("data", "{")).setup().get().isFinishing());
        }
    }

    /** receiver wishes for commodity, giver gifts it (paid); receiver is signed in on the device. Answers receiver's token. */
    private String giftFrom(String receiver, String giver, long commodity) throws Exception {
        // The wish comes first, and its ID ties the giver's paid gift to it.
        long wish = Orders.wish(Orders.user(app, receiver), commodity);
        Orders.paidGift(Orders.user(app, giver), commodity, wish);
        return Orders.user(app, receiver);
    }

    private Activity gifts(String shows) {
        // A fresh list screen each call; the field holds the latest one for tearDown.
        list = Robolectric.buildActivity(MyGiftActivity.class).setup();
        TestSupport.waitUntil("the gifts", () -> TestSupport.texts(gifts()).contains(shows));
        return list.get();
    }

    private View gifts() {
        return Orders.whole(list.get().findViewById(R.id.rv_home_gift));
    }

    private static JsonObject gift(String token) throws Exception {
        // Takes the first of the user's wish orders; each test user has just one gift.
        return Orders.call(token, "/Order/GetMyOrders", "iswish", "true").getAsJsonArray("data").get(0).getAsJsonObject();
    }
}
