/*
 * Checks buying a friend's wished-for good as a gift. One user posts a wish for commodity 202, and
 * another opens the good in wish mode through ConfirmOrderActivityTest.buyIntent and lands on
 * ConfirmWishOrderActivity. A cancelled WeChat answer must not open the success screen. Once the
 * order is marked paid at the server, a success answer opens SuccessWishOrderActivity, and the
 * friend's wish orders then list the gift with the giver as payer. The second test reuses
 * ConfirmOrderActivityTest.paysFreshOrders on this screen.
 */
package tshop.com.home.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tshop.com.R;
import tshop.com.TestSupport;
import tshop.server.Backend;

/** Gifting the good of a friend's wish: WeChat cancelled, then paid; the friend now holds the gift. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmWishOrderActivityTest {

    @Before
    public void setUp() {
        TestSupport.device();
    }

    @Test
    public void giftsAFriendsWishWithWeChat() throws Exception {
        // The friend is created and signed in first; the later user call signs in the giver, so
        // the device session during the purchase is the giver's.
        String friend = Orders.user(RuntimeEnvironment.getApplication(), "13900000201");
        long wish = Orders.wish(friend, 202);
        String me = Orders.user(RuntimeEnvironment.getApplication(), "13900000202");

        Intent buy = ConfirmOrderActivityTest.buyIntent(me, 202, wish);
        // With a wishId, the buy button must start the wish-order screen instead of
        // ConfirmOrderActivity.
        assertEquals(ConfirmWishOrderActivity.class.getName(), buy.getComponent().getClassName());
        ActivityController<ConfirmWishOrderActivity> screen = Robolectric.buildActivity(ConfirmWishOrderActivity.class, buy).setup();
        Activity confirm = screen.get();
        String shown = TestSupport.texts(confirm.getWindow().getDecorView());
        assertTrue(shown, shown.contains("确认想要订单") && shown.contains("简约石英表") && shown.contains("¥680.0"));

        ((CheckBox) confirm.findViewById(R.id.cb_wx)).setChecked(true);
        String before = Backend.state().lastOrderNo();
        ConfirmOrderActivityTest.pay(confirm);
        // String.valueOf turns a null order number into "null", so the wait also works when no
        // order existed before.
        TestSupport.waitUntil("a WeChat order", () -> !String.valueOf(before).equals(Backend.state().lastOrderNo()));
        // An errCode of -2 is WeChat's user-cancelled code.
        ConfirmOrderActivityTest.weChatAnswers(-2);
        TestSupport.waitUntil("nothing", () -> true);
        assertNull("cancelled: no success screen", shadowOf(confirm).getNextStartedActivity());

        // Only now is the order marked paid, so that the next answer can lead to the success
        // screen.
        Backend.state().markPaid(Backend.state().lastOrderNo());
        ConfirmOrderActivityTest.weChatAnswers(0);
        TestSupport.waitUntil("the success screen", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent success = shadowOf(confirm).getNextStartedActivity();
        assertEquals(SuccessWishOrderActivity.class.getName(), success.getComponent().getClassName());
        // The success intent carries the commodity ID, 202, under "ID".
        assertEquals(202, success.getLongExtra("ID", -1));
        screen.pause().stop().destroy();

        // The friend's first order among its wish orders is read as the gift.
        JsonObject gift = Orders.call(friend, "/Order/GetMyOrders", "iswish", "true").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(100, gift.get("STATUS").getAsInt());
        // Orders.user names each user 买家 plus phone.substring(7), so the giver "13900000202"
        // becomes 买家0202.
        assertEquals("买家0202", gift.getAsJsonObject("PAYER_INFO").get("NICKNAME").getAsString());
    }

    @Test
    public void paysAFreshOrderAfterAConfirmedOneWhenInsuranceOrWayChanges() throws Exception {
        // The wish belongs to a third user and the giver is a fourth one, so no orders are left
        // over from the first test.
        long wish = Orders.wish(Orders.user(RuntimeEnvironment.getApplication(), "13900000203"), 202);
        String me = Orders.user(RuntimeEnvironment.getApplication(), "13900000204");
        ActivityController<ConfirmWishOrderActivity> screen = Robolectric.buildActivity(ConfirmWishOrderActivity.class,
                ConfirmOrderActivityTest.buyIntent(me, 202, wish)).setup();
        ConfirmOrderActivityTest.paysFreshOrders(screen.get());
        screen.pause().stop().destroy();
    }
}
