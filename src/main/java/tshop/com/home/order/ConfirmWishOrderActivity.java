/*
 * Shows a confirmation screen for one Good passed in the launching intent, with an optional
 * insurance amount, and pays for it through Alipay or WeChat Pay. The pay button asks the server
 * for a pay order of the chosen kind, carrying the commodity, the wish flag and the insurance
 * choice, and then hands that order to the matching SDK. An Alipay result comes back from a worker
 * thread through mHandler, while a WeChat result arrives as an EventBus EventWXResult. Either
 * success path asks the server to confirm payment by order number, and once that call succeeds it
 * opens SuccessWishOrderActivity.
 */
package tshop.com.home.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tshop.com.R;
import tshop.com.alipay.PayResult;
import tshop.com.base.BaseActivity;
import tshop.com.good.Good;
import tshop.com.home.bean.OrderInfoBean;
import tshop.com.home.bean.WXOrderInfo;
import tshop.com.home.event.EventConfirmOrder;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.util.ActivityControl;
import tshop.com.util.AntiShakeUtils;
import tshop.com.util.ToastUtil;
import tshop.com.view.NavBar;

import www.shop.com.wxapi.EventWXResult;

/**
 * Also serves as the shared checked-change listener for the two payment check boxes, keeping them
 * from both being checked.
 */
public class ConfirmWishOrderActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private Gson mGson;
    private NavBar mNavBar;

    private ImageView iv_confirm_order;
    private TextView tv_title_confirm_order;
    private TextView tv_price_confirm_order;
    private TextView tv_size_confirm_order;
    private TextView tv_chengse_confirm_order;
    private TextView tv_num_confirm_order;
    private Button btn_pay_confirm_order;
    private CheckBox cb_baoxian;
    private TextView tv_baoxian_jine;
    private TextView tv_total_price;
    private CheckBox cb_zfb;
    private CheckBox cb_wx;

    /**
     * Comes from the intent extra "data"; onCreate finishes when it is absent, so the other
     * methods use it without null checks.
     */
    private Good mData;
    /**
     * Set by each parsed GetPayOrder reply; payZFB takes its Apistr and checkOrder takes its
     * orderno.
     */
    private OrderInfoBean.Data mOrderInfoBeanData;
    /**
     * Set by each parsed GetPayOrder4WX reply; payWX copies its fields into the PayReq and
     * checkOrderWX sends its orderno.
     */
    private WXOrderInfo.Data mWXOrderInfo;
    private boolean isWish = false;
    private double insurance;
    /**
     * Defaults to -1 when the extra is missing, and is sent as "wish" only when isWish is true.
     */
    private long wishID;

    // Cleared by an insurance toggle; a WeChat pay fetches an order too while none is held.
    private boolean canPay = false;
    /**
     * Message codes for mHandler: an Alipay result to inspect, or a confirmed payment that should
     * open the success screen.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_Check_FLAG = 2;

    /**
     * Stays null until payWX runs, so payWXResult ignores WeChat results until this screen has
     * started a WeChat payment.
     */
    private IWXAPI msgApi;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Any other status is dropped with no message, which leaves the user on
                        // this screen.
                        checkOrder();
                    }
                    break;
                }
                case SDK_Check_FLAG: {
                    Intent wishIntent = new Intent(ConfirmWishOrderActivity.this,SuccessWishOrderActivity.class);
                    // The success screen receives the good's ID, not the order number.
                    wishIntent.putExtra("ID",mData.getID());
                    startActivity(wishIntent);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Asks the server whether the held Alipay order was paid. It is reached only after payZFB,
     * which already needs mOrderInfoBeanData, and a failure is ignored.
     */
    public void checkOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderno", mOrderInfoBeanData.getOrderno());
        TShopHttpUtils.post(httpClient, this, "/Order/CheckOrderPaySuccess", true, false, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String response) {
                Message message = new Message();
                message.what = SDK_Check_FLAG;
                mHandler.sendMessage(message);
            }

            @Override
            public void fail(int code, String errMsg) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both registrations happen before the missing-data check, so the unregister in onDestroy
        // is always paired with a register, even when the activity finishes at once.
        ActivityControl.getInstance().add(this);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_confirm_wish_orderl);

        mData = (Good) getIntent().getSerializableExtra("data");
        isWish = getIntent().getBooleanExtra("wish", false);
        wishID = getIntent().getLongExtra("wishID",-1);

        // A missing extra gives 0, so the total then equals the bare price.
        insurance = getIntent().getDoubleExtra("INSURANCE", 0);
        if (mData == null) {
            finish();
            return;
        }
        mGson = new Gson();

        initView();
    }

    /**
     * When pay is true, a parsed reply goes straight to payZFB. Otherwise the reply posts
     * EventConfirmOrder, which confirmOrder answers by setting canPay. A null parse keeps the
     * previous order, and a request failure is ignored.
     */
    private void getOrderInfoZFB(final boolean pay) {
        HashMap params = new HashMap<>();
        params.put("commodity", mData.getID());
        params.put("is_wish", isWish ? 1 : 0);
        // Read at request time so that the order matches the box. Toggling the box clears canPay,
        // so an order fetched with the old choice is not reused.
        params.put("is_insurance", cb_baoxian.isChecked() ? 1 : 0);
        if (isWish) {
            params.put("wish", wishID);
        }
        TShopHttpUtils.post(httpClient, this, "/Order/GetPayOrder", false, true, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    OrderInfoBean orderInfoBean = mGson.fromJson(response, OrderInfoBean.class);
                    if (orderInfoBean != null) {
                        mOrderInfoBeanData = orderInfoBean.getData();
                        if (pay) {
                            payZFB();
                        } else {
                            EventBus.getDefault().post(EventConfirmOrder.getInstance("确认订单信息"));
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("JSON解析异常");
                }
            }

            @Override
            public void fail(int code, String errMsg) {

            }
        });
    }

    private void initView() {
        mNavBar = findViewById(R.id.nav_bar_wv);
        mNavBar.setTitle("确认想要订单").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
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
        tv_num_confirm_order = findViewById(R.id.tv_num_confirm_order);
        btn_pay_confirm_order = findViewById(R.id.btn_pay_confirm_order);
        cb_baoxian = findViewById(R.id.cb_baoxian);
        tv_baoxian_jine = findViewById(R.id.tv_baoxian_jine);
        tv_total_price = findViewById(R.id.tv_total_price);
        cb_zfb = findViewById(R.id.cb_zfb);
        cb_wx = findViewById(R.id.cb_wx);

        cb_zfb.setOnCheckedChangeListener(this);
        cb_wx.setOnCheckedChangeListener(this);

        cb_baoxian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Clearing the flag forces the next tap to fetch a new order with the new
                // insurance choice. Example: price 100.0 and insurance 5.0 show "105.0" when
                // checked and "100.0" when unchecked.
                canPay = false;
                if (isChecked) {
                    tv_total_price.setText("" + (mData.getPRICE() + insurance));
                }else {
                    tv_total_price.setText("" + mData.getPRICE());
                }
            }
        });

        Glide.with(this).load(mData.getIMG()).into(iv_confirm_order);
        tv_title_confirm_order.setText(mData.getNAME());
        tv_price_confirm_order.setText("¥" + mData.getPRICE());
        // Starts from the box's state in the layout, using the same formula as the toggle
        // listener.
        if (cb_baoxian.isChecked()) {
            tv_total_price.setText("" + (mData.getPRICE() + insurance));
        }else {
            tv_total_price.setText("" + mData.getPRICE());
        }
        tv_size_confirm_order.setText(mData.getDESCRIPTION());
        tv_chengse_confirm_order.setText(mData.getLIFE() + "成新");
        tv_baoxian_jine.setText("¥" + insurance);

        btn_pay_confirm_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Rapid repeat taps are dropped. If the check throws, the error is logged and
                    // the click goes on.
                    if (AntiShakeUtils.isInvalidClick(v))
                        return;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Alipay wins if both boxes are checked; with neither checked, the tap does
                // nothing.
                if (cb_zfb.isChecked()) {
                    zfbPay();
                } else if (cb_wx.isChecked()) {
                    wxPay();
                }
            }
        });
    }

    /**
     * A held Alipay order is paid again without a new request only while canPay is set.
     */
    private void zfbPay() {
        if (canPay) {
            payZFB();
        } else {
            getOrderInfoZFB(true);
        }
    }

    private void wxPay() {
        // canPay may be true because of a held Alipay order alone, so a WeChat order must also
        // exist before it is reused.
        if (canPay && mWXOrderInfo != null) {
            payWX();
        } else {
            getOrderInfoWX(true);
        }
    }

    /**
     * Sends the same parameters as the Alipay request. Unlike that path, it posts no
     * EventConfirmOrder and only stores the reply when pay is false.
     */
    private void getOrderInfoWX(final boolean pay) {
        HashMap params = new HashMap<>();
        params.put("commodity", mData.getID());
        params.put("is_wish", isWish ? 1 : 0);
        params.put("is_insurance", cb_baoxian.isChecked() ? 1 : 0);
        if (isWish) {
            params.put("wish", wishID);
        }
        TShopHttpUtils.post(httpClient, this, "/Order/GetPayOrder4WX", false, true, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    WXOrderInfo wxOrderInfo = mGson.fromJson(response, WXOrderInfo.class);
                    if (wxOrderInfo != null) {
                        mWXOrderInfo = wxOrderInfo.getData();
                        if (pay) {
                            payWX();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("JSON解析异常");
                }
            }

            @Override
            public void fail(int code, String errMsg) {

            }
        });
    }

    private void payWX() {
        // A new API object is made and registered with the app ID on every payment, before the
        // request is sent.
        msgApi = WXAPIFactory.createWXAPI(this, null);
// 将该app注册到微信
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
        {
            // Every field is copied from the server's reply; none is computed on the device.
            PayReq req = new PayReq();
            req.appId = mWXOrderInfo.getAppid();
            req.partnerId = mWXOrderInfo.getPartnerid();
            req.prepayId = mWXOrderInfo.getPrepayid();
            req.packageValue = mWXOrderInfo.getPackagevalue();
            req.nonceStr = mWXOrderInfo.getNoncestr();
            req.timeStamp = mWXOrderInfo.getTimestamp();
            req.sign = mWXOrderInfo.getSign();
            msgApi.sendReq(req);
        }
    }

    private void payZFB() {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map
        // is posted back to mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ConfirmWishOrderActivity.this);
                // 订单信息
                Map<String, String> result = alipay.payV2(mOrderInfoBeanData.getApistr(), true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Subscribe
    public void confirmOrder(EventConfirmOrder order) {
        if (mOrderInfoBeanData != null) {
            canPay = true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_zfb:
                if (cb_zfb.isChecked()) {
                    cb_wx.setChecked(false);
                }
                break;

            case R.id.cb_wx:
                if (cb_wx.isChecked()) {
                    cb_zfb.setChecked(false);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payWXResult(EventWXResult result) {
        if (msgApi == null) {
            return;
        }
        switch (result.resultCode) {
            case 0: {
                checkOrderWX();
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * mWXOrderInfo is non-null here, because msgApi is set only in payWX, which reads that order.
     * The server's answer is handled like checkOrder's, and a failure is ignored.
     */
    public void checkOrderWX() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderno", mWXOrderInfo.getOrderno());
        TShopHttpUtils.post(httpClient, this, "/Order/CheckOrderWXPaySuccess", true, false, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String response) {
                Message message = new Message();
                message.what = SDK_Check_FLAG;
                mHandler.sendMessage(message);
            }

            @Override
            public void fail(int code, String errMsg) {

            }
        });
    }
}
