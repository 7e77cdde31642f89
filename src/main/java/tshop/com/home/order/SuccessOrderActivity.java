/*
 * Payment-success screen that shows where the bought item is picked up. onCreate reads the
 * commodity "ID" from the Intent, registers with ActivityControl, finds the views and posts the id
 * to /Order/GetCommodityShop. The response fills the pickup-point name and address, then an
 * EventConfirmOrder is posted on EventBus. The nav arrow, the system back key and the view-orders
 * button all end in back(), which calls ActivityControl.closeAll; the button first starts
 * MyOrderActivity.
 */
package tshop.com.home.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.home.bean.AddressBean;
import tshop.com.home.event.EventConfirmOrder;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.util.ActivityControl;
import tshop.com.util.AntiShakeUtils;
import tshop.com.util.ToastUtil;
import tshop.com.view.NavBar;

public class SuccessOrderActivity extends BaseActivity {

    private NavBar mNavBar;
    private TextView tv_diandanghang;
    private TextView tv_quhuodizhi;
    private Button btn_chakan_dingdan;
    private Gson mGson;
    private AddressBean addressBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_orderl);
        mGson = new Gson();
        // -1 marks a missing ID; the screen then finishes before registering with ActivityControl
        // or sending any request.
        long id = getIntent().getLongExtra("ID", -1);
        if (id == -1) {
            finish();
            return;
        }
        // Registering comes before any back() call, so closeAll can include this screen.
        ActivityControl.getInstance().add(this);
        initView();
        getTihuoDizhi(id);
    }

    private void getTihuoDizhi(long id) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The id is sent as a decimal string, for example 42 becomes "42".
        hashMap.put("commodity", "" + id);
        TShopHttpUtils.post(httpClient, this, "/Order/GetCommodityShop",
                true, false, true, hashMap, new HttpRequesCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            addressBean = mGson.fromJson(result, AddressBean.class);
                            if (addressBean != null) {
                                // The labels are set through runOnUiThread, so the update runs on
                                // the main thread whichever thread delivers onSuccess.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_diandanghang.setText("提货点：" + addressBean.getData().getNAME());
                                        tv_quhuodizhi.setText(addressBean.getData().getADDRESS());
                                    }
                                });
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("JSON解析异常");
                        }
                        // The event sits outside the try, so it is posted even when parsing
                        // throws.
                        EventBus.getDefault().post(EventConfirmOrder
                                .getInstance("确认订单信息"));
                    }

                    @Override
                    public void fail(int code, String error) {

                    }
                });
    }

    private void initView() {
        mNavBar = findViewById(R.id.nav_bar_order_success);
        mNavBar.setTitle("付款成功").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        tv_diandanghang = findViewById(R.id.tv_diandanghang);
        tv_quhuodizhi = findViewById(R.id.tv_quhuodizhi);
        btn_chakan_dingdan = findViewById(R.id.btn_chakan_dingdan);
        btn_chakan_dingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Returns early when isInvalidClick rejects the tap; if that check throws, the
                    // exception is logged and the tap goes on.
                    if (AntiShakeUtils.isInvalidClick(view)) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // MyOrderActivity is started before closeAll runs, so the order list comes up as
                // the registered screens close.
                Intent intent = new Intent(SuccessOrderActivity.this, MyOrderActivity.class);
                startActivity(intent);
                back();
            }
        });
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        ActivityControl.getInstance().closeAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
