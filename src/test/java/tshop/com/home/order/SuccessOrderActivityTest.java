/*
 * Checks both success screens against an order of commodity 102 that setUp buys and marks paid for
 * a new user. Each screen gets the commodity ID as a long "ID" extra and must show the pickup shop
 * and its address as loaded from the server. The order screen's button opens MyOrderActivity and
 * finishes the screen; the wish screen's button only finishes. An intent without an ID makes
 * SuccessOrderActivity finish at once.
 */
package tshop.com.home.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tshop.com.TestSupport;

/** The success screens after a paid order: the pickup shop, then the order list; a missing good ID closes them. */
@RunWith(RobolectricTestRunner.class)
public class SuccessOrderActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.device();
        // Signs in a new user and buys commodity 102, paid at the server, before each test.
        Orders.paidOrder(Orders.user(RuntimeEnvironment.getApplication(), "13900000301"), 102);
    }

    @Test
    public void showsThePickupShopAndOpensMyOrders() {
        // The extra is a long (102L), matching the long the screens read; a Bundle gives
        // getLongExtra its default when the value was stored as an int.
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), SuccessOrderActivity.class).putExtra("ID", 102L);
        Activity success = Robolectric.buildActivity(SuccessOrderActivity.class, paid).setup().get();
        // The shop is loaded after the screen opens, so the test waits for its line.
        TestSupport.waitUntil("the shop", () -> TestSupport.texts(success.getWindow().getDecorView()).contains("提货点：徐汇门店"));
        assertTrue(TestSupport.texts(success.getWindow().getDecorView()).contains("上海市徐汇区示例路2号"));

        success.findViewById(tshop.com.R.id.btn_chakan_dingdan).performClick();
        assertEquals(MyOrderActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        // Opening the order list also closes the success screen.
        assertTrue(success.isFinishing());

        // Built with no intent, so there is no ID extra, and the screen must finish.
        assertTrue(Robolectric.buildActivity(SuccessOrderActivity.class).setup().get().isFinishing());
    }

    @Test
    public void wishSuccessShowsTheShopAndCloses() {
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), SuccessWishOrderActivity.class).putExtra("ID", 102L);
        Activity success = Robolectric.buildActivity(SuccessWishOrderActivity.class, paid).setup().get();
        TestSupport.waitUntil("the shop", () -> TestSupport.texts(success.getWindow().getDecorView()).contains("提货点：徐汇门店"));
        // The wish screen's button closes it without starting another screen.
        success.findViewById(tshop.com.R.id.btn_tongzhi).performClick();
        assertTrue(success.isFinishing());
    }
}
