/*
 * Seeds one user's orders at the server and checks MyOrderActivity's tabs against them.
 * Commodities 101, 301 and 302 are bought paid; 301 is then picked up and 302 refunded, each
 * confirmed with an SMS code through withCode. The test opens page 0 and checks each state's texts
 * and buttons, the after-sales intent from the "all" tab and from tab 2, and tab 2 after its view
 * is rebuilt. It then opens page 1 directly and after a recreate, and checks that page 4 closes
 * the screen. tab finds each page's list by the tag FragmentPagerAdapter gives its fragments, and
 * lays it out tall so that every row is drawn.
 */
package tshop.com.home.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tshop.com.R;
import tshop.com.TestSupport;
import tshop.com.gift.ShouHouActivity;
import tshop.com.home.FragmentHomeWantTest;
import tshop.com.home.bean.MyOrder;
import tshop.server.Backend;

/** My orders: the four tabs by state, each state's line and buttons, the tab the caller asks for. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    @Before
    public void setUp() {
        TestSupport.device();
    }

    @Test
    public void listsOrdersByStateWithTheirButtons() throws Exception {
        String token = Orders.user(RuntimeEnvironment.getApplication(), "13900000401");
        Orders.paidOrder(token, 101);
        Orders.paidOrder(token, 301);
        // Asks the server for a pickup code, then picks up the order of 301 with that code.
        withCode(token, "/Order/GetPickupSMSCode", "/Order/PickupOrder", 301);
        Orders.paidOrder(token, 302);
        // Same as above, with the refund code and refund call for the order of 302.
        withCode(token, "/Order/GetRefundSMSCode", "/Order/RefundOrder", 302);

        ActivityController<MyOrderActivity> all0 = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("page", 0)).setup();
        FragmentActivity orders = all0.get();
        // The list loads from the server, so the test waits until it shows a known good.
        TestSupport.waitUntil("the orders", () -> TestSupport.texts(tab(orders, 0)).contains("复古跑鞋"));
        String all = TestSupport.texts(tab(orders, 0));
        assertTrue(all, all.contains("经典托特包") && all.contains("商品待取货") && all.contains("秒退") && all.contains("确认收货"));
        assertTrue(all, all.contains("商品已取货") && all.contains("申请售后") && all.contains("取货地址：上海市静安区示例路1号"));
        assertTrue(all, all.contains("商品已退款，退款金额：￥720.0"));
        ((MyOrderRecyclerAdapter) ((RecyclerView) tab(orders, 0)).getAdapter()).remove(0);
        Orders.tap(tab(orders, 0), "申请售后");
        assertTrue("the tapped row's order", shadowOf(orders).getNextStartedActivity().getStringExtra("data").contains("复古跑鞋"));

        ((TabLayout) orders.findViewById(R.id.tablayout_order)).getTabAt(2).select();
        TestSupport.waitUntil("the picked-up tab", () -> TestSupport.texts(tab(orders, 2)).contains("复古跑鞋"));
        // The picked-up tab must leave out the good that is only waiting for pickup.
        assertTrue(!TestSupport.texts(tab(orders, 2)).contains("经典托特包"));
        // Gives the page-2 fragment a new view; the list must fill again on it.
        FragmentHomeWantTest.renewView(orders.getSupportFragmentManager(), orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.order_contentViewPager + ":2"));
        TestSupport.waitUntil("the picked-up tab on a new view", () -> TestSupport.texts(tab(orders, 2)).contains("复古跑鞋"));
        Orders.tap(tab(orders, 2), "申请售后");
        Intent apply = shadowOf(orders).getNextStartedActivity();
        assertEquals(ShouHouActivity.class.getName(), apply.getComponent().getClassName());
        // The after-sales intent from this tab must carry index 2.
        assertEquals(2, apply.getIntExtra("index", 0));
        assertTrue(apply.getStringExtra("data").contains("复古跑鞋"));
        MyOrder mine = new Gson().fromJson(Orders.call(token, "/Order/GetMyOrders", "lastOne", "", "pagesize", "30").toString(), MyOrder.class);
        // Java serialization of the first order: writeObject throws NotSerializableException if
        // the order holds any field that cannot be serialized.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(mine.getData().get(0));

        all0.pause().stop().destroy();
        ActivityController<MyOrderActivity> pending1 = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("page", 1)).setup();
        FragmentActivity pending = pending1.get();
        // The "page" extra of 1 must select tab 1 when the screen opens.
        assertEquals(1, ((TabLayout) pending.findViewById(R.id.tablayout_order)).getSelectedTabPosition());
        TestSupport.waitUntil("the pending tab", () -> TestSupport.texts(tab(pending, 1)).contains("经典托特包"));
        assertTrue(!TestSupport.texts(tab(pending, 1)).contains("复古跑鞋"));
        pending1.recreate();
        // After recreate, get returns the new activity instance, so the checks below use it and
        // not the old one.
        FragmentActivity again = pending1.get();
        TestSupport.waitUntil("the pending tab re-created", () -> TestSupport.texts(tab(again, 1)).contains("经典托特包"));
        assertTrue(!TestSupport.texts(tab(again, 1)).contains("复古跑鞋"));
        pending1.pause().stop().destroy();

        // With a "page" extra of 4, the activity must be finishing right after setup.
        assertTrue(Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("page", 4)).setup().get().isFinishing());
    }

    private static void withCode(String token, String codePath, String path, long commodity) throws Exception {
        // The code request returns the code's ID, which the following call sends back as code_id.
        String codeId = Orders.call(token, codePath).getAsJsonObject("data").get("ID").getAsString();
        // The action posts the order ID, the last code the server sent and that code's ID;
        // err_code 0 means the server accepted it.
        assertEquals(0, Orders.call(token, path, "order", "" + Orders.orderId(token, commodity, false),
                "code", Backend.state().lastSmsCode(), "code_id", codeId).get("err_code").getAsInt());
    }

    /** The list of the page at position (FragmentPagerAdapter's tag for it), laid out whole. */
    static View tab(FragmentActivity orders, int position) {
        // Orders.whole lays the list out 20000 px tall, so that rows further down also get views
        // that texts and tap can reach.
        return Orders.whole(orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.order_contentViewPager + ":" + position).getView().findViewById(R.id.rv_my_order));
    }
}
