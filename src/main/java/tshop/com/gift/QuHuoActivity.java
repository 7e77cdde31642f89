/*
 * Shows an order's goods and the shop where they are picked up, then confirms the pickup with an
 * SMS code. onCreate parses the order from the "data" intent extra, fills the goods views in
 * initView and asks the server for the shop details through getTihuoDizhi. The submit button opens
 * a code dialog whose get-code button calls getYanZhengMa, which stores the returned code ID in
 * shared preferences. Its confirm button calls weiquhuotuikuan, which sends the order ID, the
 * typed code and that stored ID. On success an EventRefreshOrder is posted and the screen closes.
 */
package tshop.com.gift;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.home.bean.AddressBean;
import tshop.com.home.bean.MyOrder;
import tshop.com.home.event.EventRefreshOrder;
import tshop.com.home.order.dialog.YanZhengMaDialog;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.login.RegisterActivity;
import tshop.com.login.bean.SMSBean;
import tshop.com.util.ActivityControl;
import tshop.com.util.AntiShakeUtils;
import tshop.com.util.SharedPreferencesUtils;
import tshop.com.util.ToastUtil;
import tshop.com.view.NavBar;

public class QuHuoActivity extends BaseActivity {
    private ImageView iv_confirm_order;
    private TextView tv_title_confirm_order;
    private TextView tv_price_confirm_order;
    private TextView tv_size_confirm_order;
    private TextView tv_chengse_confirm_order;
    private NavBar mNavBar;
    /**
     * Order parsed from the "data" extra in onCreate; initView and every request below read it.
     */
    private MyOrder.Data mData;
    private Gson mGson;
    private EditText et_shenqingyuanyin;
    private Button btn_tijiaor;
    private boolean canPay = false;
    private TextView tv_address;
    private TextView tv_shoujihao;
    private TextView tv_yignyeshijian;
    /**
     * Read from the "index" extra, defaulting to 0, and passed unchanged into EventRefreshOrder
     * when pickup succeeds.
     */
    private int index=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The EventBus registration made here is undone in onDestroy.
        ActivityControl.getInstance().add(this);
        EventBus.getDefault().register(this);
        mGson = new Gson();
        setContentView(R.layout.activity_quhuo);
        String json = getIntent().getStringExtra("data");
        index =getIntent().getIntExtra("index",0);
        // A malformed extra makes Gson throw, so the toast is shown and the activity finishes
        // before any view is bound or request sent.
        try {
            mData = mGson.fromJson(json, MyOrder.Data.class);
        } catch (Exception e) {
            ToastUtil.showToast("数据解析异常，关闭页面");
            finish();
            return;
        }
        initView();
        // The shop lookup needs the commodity ID, so it is skipped when the order or its commodity
        // is absent.
        if (mData != null) {
            MyOrder.COMMODITY commodity = mData.getCOMMODITY();
            if (commodity != null) {
                getTihuoDizhi(commodity.getID());
            }
        }
    }

    private void initView() {
        mNavBar = findViewById(R.id.nav_bar_wv);
        mNavBar.setTitle("取货").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_confirm_order = findViewById(R.id.iv_confirm_order);
        tv_title_confirm_order = findViewById(R.id.tv_title_confirm_order);
        tv_price_confirm_order = findViewById(R.id.tv_price_confirm_order);
        tv_size_confirm_order = findViewById(R.id.tv_size_confirm_order);
        tv_chengse_confirm_order = findViewById(R.id.tv_chengse_confirm_order);
        tv_address = findViewById(R.id.tv_address);
        tv_shoujihao = findViewById(R.id.tv_shoujihao);
        et_shenqingyuanyin = findViewById(R.id.et_shenqingyuanyin);
        btn_tijiaor = findViewById(R.id.btn_tijiaor);
        tv_yignyeshijian = findViewById(R.id.tv_yignyeshijian);

        // Shows the order's own address first; getTihuoDizhi later overwrites this text with the
        // shop address when its lookup succeeds.
        tv_address.setText(mData.getADDRESS());

        MyOrder.COMMODITY commodity = mData.getCOMMODITY();
        if (commodity != null) {
            Glide.with(this).load(commodity.getIMG()).into(iv_confirm_order);
            tv_title_confirm_order.setText(commodity.getNAME());
            // For example PRICE 120 is shown as "¥120", and LIFE 9 below becomes "9成新".
            tv_price_confirm_order.setText("¥" + commodity.getPRICE());
            tv_size_confirm_order.setText(commodity.getDESCRIPTION());
            tv_chengse_confirm_order.setText(commodity.getLIFE() + "成新");
        } else {
            // Without a commodity only the default icon is loaded; the text views keep their
            // layout defaults.
            Glide.with(this).load(R.mipmap.icon_default).into(iv_confirm_order);
        }
        btn_tijiaor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Rapid repeat taps are dropped; if the check itself throws, the click still
                    // goes on to open the dialog.
                    if (AntiShakeUtils.isInvalidClick(v)) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final YanZhengMaDialog dialog = new YanZhengMaDialog(QuHuoActivity.this);
                dialog.setTitle("确认取货");
                dialog.setOnClickBottomListener(new YanZhengMaDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick(String yanzhengma) {
                        // A code of any other length, such as five digits, leaves the dialog open
                        // and shows a message so the user can correct it.
                        if (yanzhengma.length() != 6) {
                            RegisterActivity.showDialog(QuHuoActivity.this, "验证码不是6位");
                        } else {
                            dialog.dismiss();
                            weiquhuotuikuan(mData, yanzhengma, "/Order/PickupOrder", "取货");
                        }
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onGetYanzhengma(Button btnGetyanzhengma) {
                        // The passed button is not touched here; the request only asks the server
                        // to send a pickup code.
                        getYanZhengMa("/Order/GetPickupSMSCode");
                    }
                }).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 页面销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void refreshData(EventRefreshOrder eventRefresh) {

    }

    /**
     * Requests a pickup SMS code; when err_code is 0 it saves the returned ID under "smsCodeID" so
     * weiquhuotuikuan can send it back as code_id.
     */
    public void getYanZhengMa(String url) {
        HashMap<String, String> param = new HashMap<>();
        TShopHttpUtils.post(httpClient, QuHuoActivity.this, url, true, false, true, param, new HttpRequesCallback() {
            @Override
            public void onSuccess(String json) {
                // The toast appears as soon as the request succeeds, before err_code is checked.
                ToastUtil.showToast("验证码获取成功");
                SMSBean bean = mGson.fromJson(json, SMSBean.class);
                if (bean != null) {
                    int err_code = bean.getErr_code();
                    if (err_code == 0) {
                        SMSBean.Data data = bean.getData();
                        SharedPreferencesUtils.saveString(QuHuoActivity.this, "smsCodeID", data.getID());
                    }
                }
            }

            @Override
            public void fail(int code, String msg) {

            }
        });
    }


    /**
     * Posts the order ID, the typed code and the stored code ID to url; status only builds the
     * toast text, so "取货" gives "取货成功". If no code was ever requested, code_id is sent as the
     * empty default.
     */
    public void weiquhuotuikuan(MyOrder.Data mData, String yanzhengma, String url, final String status) {
        HashMap<String, String> param = new HashMap<>();
        param.put("order", "" + mData.getID());
        String smsCode_ID = SharedPreferencesUtils.getString(this, "smsCodeID", "");
        param.put("code", yanzhengma);
        param.put("code_id", smsCode_ID);
        TShopHttpUtils.post(httpClient, QuHuoActivity.this, url, false, true, true, param, new HttpRequesCallback() {
            @Override
            public void onSuccess(String json) {
                ToastUtil.showToast(status + "成功");
                // Subscribers receive the index taken from the intent before this screen closes.
                EventBus.getDefault().post(EventRefreshOrder.getInstance(index));
                finish();
            }

            @Override
            public void fail(int code, String msg) {
                // On failure the screen stays open and shows the server message, so the user can
                // request a new code or retry.
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Fetches the shop linked to a commodity and shows its address, phone and business hours.
     */
    private
    void getTihuoDizhi(long id) {
        HashMap<String, String> param = new HashMap<>();
        // The ID goes out as a decimal string, so 42 is sent as "42".
        param.put("commodity", id + "");

        TShopHttpUtils.post(httpClient, QuHuoActivity.this, "/Order/GetCommodityShop", true, false, true, param, new HttpRequesCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    final AddressBean addressBean = mGson.fromJson(json, AddressBean.class);
                    if (addressBean != null) {
                        // View updates are posted to the UI thread so they run there whichever
                        // thread delivers the callback.
                        QuHuoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_address.setText(addressBean.getData().getADDRESS());
                                tv_shoujihao.setText(addressBean.getData().getPHONE());
                                tv_yignyeshijian.setText(addressBean.getData().getBUSINESS_HOURS());
                            }
                        });
                    }
                } catch (JsonSyntaxException e) {
                    // A malformed body only logs and toasts, leaving the order address set in
                    // initView on screen.
                    e.printStackTrace();
                    ToastUtil.showToast("JSON解析异常");
                }
            }

            @Override
            public void fail(int code, String msg) {

            }
        });
    }

}
