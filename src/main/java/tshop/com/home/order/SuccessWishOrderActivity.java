/*
 * Success screen for a wish order that shows the pickup point of the item. onCreate reads the
 * commodity "ID", registers with ActivityControl, finds the views and posts the id to
 * /Order/GetCommodityShop. The parsed reply fills the pickup-point name and address, then
 * EventConfirmOrder is posted on EventBus. The nav arrow, the notify button and the system back
 * key all call back(), which closes every screen registered with ActivityControl.
 */
package tshop.com.home.order;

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
import tshop.com.util.ToastUtil;
import tshop.com.view.NavBar;

public class SuccessWishOrderActivity extends BaseActivity {

    private NavBar mNavBar;
    private TextView tv_diandanghang;
    private TextView tv_quhuodizhi;
    private Button btn_tongzhi;
    private Gson mGson;
    private AddressBean addressBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_wish_orderl);
        mGson = new Gson();
        // A missing ID yields -1, which finishes the screen before registration or any network
        // call.
        long id = getIntent().getLongExtra("ID", -1);
        if (id == -1) {
            finish();
            return;
        }
        ActivityControl.getInstance().add(this);
        initView();
        getTihuoDizhi(id);
    }

    private void getTihuoDizhi(long id) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The commodity id goes out as its decimal text, for example 7 becomes "7".
        hashMap.put("commodity", "" + id);
        TShopHttpUtils.post(httpClient, this, "/Order/GetCommodityShop",
                true, false, true, hashMap, new HttpRequesCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            addressBean = mGson.fromJson(result, AddressBean.class);
                            if (addressBean != null) {
                                // Widget updates go through runOnUiThread so they run on the main
                                // thread.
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
                        // Posted after the try block, so it fires whether or not the JSON parsed.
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

        btn_tongzhi = findViewById(R.id.btn_tongzhi);
        // Unlike the plain success screen, this button opens no order list and only closes the
        // registered screens.
        btn_tongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
