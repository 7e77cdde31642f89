/*
 * Drives ConfirmOrderActivity through Robolectric with a user signed in on the device. buyIntent
 * fetches the good's JSON from the server, opens GoodDetailActivity with it, taps buy and returns
 * the intent that started; each test feeds that intent to the confirm screen. Every pay tap goes
 * through pay, and the tests then watch Backend.state().lastOrderNo() to tell whether the tap
 * created an order. weChatAnswers builds WeChat's payment result as an intent and starts
 * WXPayEntryActivity with it. paysFreshOrders is static so that the wish-order test can run the
 * same sequence on its own screen.
 */
package tshop.com.home.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import tshop.com.R;
import tshop.com.TestSupport;
import tshop.com.config.URLConfig;
import tshop.com.good.GoodDetailActivity;
import tshop.com.home.event.EventConfirmOrder;
import tshop.server.Backend;
import www.shop.com.wxapi.WXPayEntryActivity;

/** Buying a good from its detail: the summary, Alipay (not paid here), WeChat paid and confirmed, the success screen. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    /**
     * Token of the user signed in by setUp; every buy in these tests is made as this user.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        TestSupport.device();
        // Orders.user registers the phone and signs it in on the device, so the detail screen's
        // buy button goes straight to the confirm screen.
        token = Orders.user(RuntimeEnvironment.getApplication(), "13900000101");
    }

    @Test
    public void buysWithAlipayUnpaidThenWeChatPaid() throws Exception {
        // A null wishId makes buyIntent take the "mall" path, so the confirm screen is the plain
        // one.
        ActivityController<ConfirmOrderActivity> screen = Robolectric.buildActivity(ConfirmOrderActivity.class, buyIntent(token, 401, null)).setup();
        Activity confirm = screen.get();
        String shown = TestSupport.texts(confirm.getWindow().getDecorView());
        // Before any box is ticked, the summary must show the good's name, its ¥899.0 price, its
        // condition and a ¥30.0 figure.
        assertTrue(shown, shown.contains("降噪耳机") && shown.contains("¥899.0") && shown.contains("9成新") && shown.contains("¥30.0"));
        ((CheckBox) confirm.findViewById(R.id.cb_baoxian)).setChecked(true);
        // Ticking insurance adds the ¥30.0 to the price: 899 + 30 = 929.0.
        assertTrue(TestSupport.texts(confirm.getWindow().getDecorView()).contains("929.0"));

        // The newest order number at the server, kept so that each later pay tap can be judged by
        // whether it changed.
        String before = Backend.state().lastOrderNo();
        ((CheckBox) confirm.findViewById(R.id.cb_zfb)).setChecked(false);
        pay(confirm);
        TestSupport.waitUntil("nothing", () -> true);
        // With Alipay unticked and no other way ticked, the pay tap must not create an order at
        // the server.
        assertEquals("no payment way chosen: no order", before, Backend.state().lastOrderNo());

        ((CheckBox) confirm.findViewById(R.id.cb_zfb)).setChecked(true);
        pay(confirm);
        // Something logged under the tag "msp" is the sign that Alipay has answered.
        TestSupport.waitUntil("Alipay's answer", () -> !ShadowLog.getLogsForTag("msp").isEmpty());
        String alipayOrder = Backend.state().lastOrderNo();
        // The Alipay tap must have created a new order.
        assertNotEquals(before, alipayOrder);
        TestSupport.waitUntil("the screen's handling", () -> true);
        // The Alipay order is never marked paid, so the screen must not start the success screen.
        assertNull("unpaid: no success screen", shadowOf(confirm).getNextStartedActivity());

        ((CheckBox) confirm.findViewById(R.id.cb_wx)).setChecked(true);
        // Ticking WeChat must untick Alipay; the two ways exclude each other.
        assertTrue(!((CheckBox) confirm.findViewById(R.id.cb_zfb)).isChecked());
        pay(confirm);
        // Waits for an order number different from the Alipay one, i.e. the WeChat order.
        TestSupport.waitUntil("a WeChat order", () -> !alipayOrder.equals(Backend.state().lastOrderNo()));
        // Marks the WeChat order paid at the server before WeChat's answer is sent, so that both
        // hold when the screen handles the answer.
        Backend.state().markPaid(Backend.state().lastOrderNo());
        // An errCode of 0 is WeChat's success code.
        weChatAnswers(0);

        // Peeks so the wait leaves the started intent in place; the next line then takes it.
        TestSupport.waitUntil("the success screen", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent success = shadowOf(confirm).getNextStartedActivity();
        assertEquals(SuccessOrderActivity.class.getName(), success.getComponent().getClassName());
        // The success intent carries the commodity ID, 401, under "ID", and not the order number.
        assertEquals(401, success.getLongExtra("ID", -1));
        screen.pause().stop().destroy();
    }

    @Test
    public void paysAFreshOrderAfterAConfirmedOneWhenInsuranceOrWayChanges() throws Exception {
        ActivityController<ConfirmOrderActivity> screen = Robolectric.buildActivity(ConfirmOrderActivity.class, buyIntent(token, 401, null)).setup();
        paysFreshOrders(screen.get());
        screen.pause().stop().destroy();
    }

    /** Alipay then confirmed (as the success page's event does), insurance toggled, WeChat chosen: each pay asks a new order. */
    static void paysFreshOrders(Activity confirm) throws InterruptedException {
        // String.valueOf turns a null order number (no order yet) into "null", so the comparison
        // below still works.
        String before = Backend.state().lastOrderNo();
        pay(confirm);
        TestSupport.waitUntil("an Alipay order", () -> !String.valueOf(before).equals(Backend.state().lastOrderNo()));
        // After this event the screen must treat the Alipay order as done, so the next pay has to
        // create another order.
        EventBus.getDefault().post(EventConfirmOrder.getInstance("确认订单信息"));
        ((CheckBox) confirm.findViewById(R.id.cb_baoxian)).setChecked(true);
        // Number of the Alipay order without insurance; the insured pay must produce a different
        // one.
        String plain = Backend.state().lastOrderNo();
        pay(confirm);
        TestSupport.waitUntil("an order with insurance", () -> !plain.equals(Backend.state().lastOrderNo()));
        EventBus.getDefault().post(EventConfirmOrder.getInstance("确认订单信息"));
        ((CheckBox) confirm.findViewById(R.id.cb_wx)).setChecked(true);
        // Number of the insured order; the WeChat pay must produce a different one again.
        String insured = Backend.state().lastOrderNo();
        pay(confirm);
        TestSupport.waitUntil("a WeChat order", () -> !insured.equals(Backend.state().lastOrderNo()));
    }

    /** The intent GoodDetailActivity's buy button starts for a logged-in user (gift mode when wishId is given). */
    static Intent buyIntent(String token, long commodity, Long wishId) throws Exception {
        // The "data" member of the server's answer, as a JSON string, becomes the detail screen's
        // "data" extra.
        String good = Orders.call(token, "/Commodity/GetCommodity", "commodity", "" + commodity).get("data").toString();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class).putExtra("data", good)
                .putExtra("from", wishId == null ? "mall" : "want");
        if (wishId != null) open.putExtra("wishID", wishId.longValue());
        ActivityController<GoodDetailActivity> screen = Robolectric.buildActivity(GoodDetailActivity.class, open).setup();
        Activity detail = screen.get();
        // The buy button is tapped only once the detail screen shows "人想要", the text that comes
        // with the good's extras.
        TestSupport.waitUntil("the good's extras", () -> TestSupport.texts(detail.getWindow().getDecorView()).contains("人想要"));
        detail.findViewById(R.id.btn_goumai).performClick();
        screen.pause().stop().destroy();
        // The shadow still holds the started intent after the detail screen has been destroyed.
        return shadowOf(detail).getNextStartedActivity();
    }

    static void pay(Activity confirm) throws InterruptedException {
        // Sleeps 850 ms, past the app's 0.8 s guard against double taps, so pay taps made in quick
        // succession are not dropped.
        Thread.sleep(850);
        confirm.findViewById(R.id.btn_pay_confirm_order).performClick();
    }

    /** WeChat's answer to the payment, the intent the WeChat app sends to the app's callback activity. */
    static void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // Writes the response's fields into the bundle that becomes the intent's extras.
        resp.toBundle(bundle);
        // The message content names the app's WeChat appid from URLConfig.
        String content = "weixin://sendresp?appid=" + URLConfig.appid;
        Intent fromWeChat = new Intent().setClassName(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class.getName())
                .putExtras(bundle).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", b.a(content, Build.SDK_INT, "com.tencent.mm"));
        // Creating the callback activity with setup delivers the answer to the app.
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup();
    }
}
