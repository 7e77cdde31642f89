/*
 * Confirms the purchase of one item passed in the intent: it shows the item, lets the user add
 * insurance and pick Alipay or WeChat, then asks the server for a payment order and hands it to
 * the chosen SDK. Alipay's payV2 runs on a worker thread and posts its result map to mHandler;
 * status "9000" triggers a server check whose success posts SDK_Check_FLAG, which opens
 * SuccessOrderActivity. A WeChat result arrives as an EventWXResult through EventBus, and code 0
 * leads to the same server check and success screen. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package tshop.com.home.order;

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

public class ConfirmOrderActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private ImageView iv_confirm_order;
    private TextView tv_title_confirm_order;
    private TextView tv_price_confirm_order;
    private TextView tv_size_confirm_order;
    private TextView tv_chengse_confirm_order;
    private Button btn_pay_confirm_order;
    private TextView tv_num_confirm_order;
    private Good mData;
    private CheckBox cb_baoxian;
    private TextView tv_baoxian_jine;
    private TextView tv_total_price;
    private CheckBox cb_zfb;
    private CheckBox cb_wx;
    /**
     * Comes from the INSURANCE extra, 0 when absent; it is added to the shown total only while the
     * insurance box is checked.
     */
    private double insurance;
    private Gson mGson;
    /**
     * This becomes true only through EventConfirmOrder, and only after mOrderInfoBeanData is set;
     * toggling the insurance box clears it. While it is false, or WeChat is chosen before any
     * WeChat order was fetched, each pay tap asks the server for a new order first.
     */
    private boolean canPay = false;

    /**
     * Message codes read by mHandler: one carries an Alipay result, the other a confirmed payment.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_Check_FLAG = 2;
    /**
     * From the "wish" extra; when true the order requests also send wishID.
     */
    private boolean isWish;

    /**
     * Created without a Looper, so it is tied to the thread that constructs the activity, the main
     * thread; the Alipay worker thread posts here so results are handled there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map payV2 returned, sent from payZFB.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //请求后台校验支付结果
                        checkOrderZFB();
                    }
                    break;
                }
                case SDK_Check_FLAG: {
                    // The success screen receives the purchased item's ID under the "ID" key.
                    Intent intent = new Intent(ConfirmOrderActivity.this, SuccessOrderActivity.class);
                    intent.putExtra("ID", mData.getID());
                    ConfirmOrderActivity.this.startActivity(intent);
                    break;

                }
                default:
                    break;
            }
        }
    };
    private NavBar mNavBar;
    /**
     * The latest WeChat order; it is kept when insurance is toggled, but wxPay reuses it only
     * while canPay is true.
     */
    private WXOrderInfo.Data mWXOrderInfo;
    private IWXAPI msgApi;
    /**
     * The latest Alipay order; its apistr feeds payV2 and its orderno the server check, and
     * confirmOrder only enables paying once it is set.
     */
    private OrderInfoBean.Data mOrderInfoBeanData;
    /**
     * -1 when the intent has no wishID; it is sent only for wish orders.
     */
    private long wishID;

    //请求服务器校验是否支付成功
    public void checkOrderZFB() {
        HashMap<Object, Object> param = new HashMap<>();
        param.put("orderno", mOrderInfoBeanData.getOrderno());
        TShopHttpUtils.post(httpClient, this, "/Order/CheckOrderPaySuccess", true, false, true, param, new HttpRequesCallback() {
            @Override
            public void onSuccess(String data) {
                Message msg = new Message();
                msg.what = SDK_Check_FLAG;
                mHandler.sendMessage(msg);
            }

            @Override
            public void fail(int status, String errorMsg) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityControl.getInstance().add(this);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_confirm_orderl);
        // Without a Good under "data" the screen closes before any view is set up.
        mData = (Good) getIntent().getSerializableExtra("data");
        isWish = getIntent().getBooleanExtra("wish", false);
        wishID = getIntent().getLongExtra("wishID", -1);
        insurance = getIntent().getDoubleExtra("INSURANCE", 0);
        if (mData == null) {
            finish();
            return;
        }
        mGson = new Gson();
        initView();
    }


    //获取订单信息，支付宝
    private void getOrderInfoZFB(boolean isToPay) {
        HashMap<Object, Object> param = new HashMap<>();
        param.put("commodity", mData.getID());
        param.put("is_wish", isWish ? 1 : 0);
        param.put("is_insurance", cb_baoxian.isChecked() ? 1 : 0);
        if (isWish) {
            param.put("wish", wishID);
        }
        TShopHttpUtils.post(httpClient, this, "/Order/GetPayOrder", false, true, true, param, new HttpRequesCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    OrderInfoBean orderInfoBean = mGson.fromJson(data, OrderInfoBean.class);
                    if (orderInfoBean != null) {
                        mOrderInfoBeanData = orderInfoBean.getData();
                        if (isToPay) {
                            payZFB();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("JSON解析异常");
                }
            }

            @Override
            public void fail(int status, String errorMsg) {

            }
        });
    }

    //获取订单信息，微信
    private void getOrderInfoWX(boolean isToPay) {
        HashMap<Object, Object> param = new HashMap<>();
        param.put("commodity", mData.getID());
        param.put("is_wish", isWish ? 1 : 0);
        param.put("is_insurance", cb_baoxian.isChecked() ? 1 : 0);
        if (isWish) {
            param.put("wish", wishID);
        }
        TShopHttpUtils.post(httpClient, this, "/Order/GetPayOrder4WX", false, true, true, param, new HttpRequesCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    WXOrderInfo wxOrderInfo = mGson.fromJson(data, WXOrderInfo.class);
                    if (wxOrderInfo != null) {
                        mWXOrderInfo = wxOrderInfo.getData();
                        if (isToPay) {
                            payWX();
                        }
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("JSON解析异常");
                }

            }

            @Override
            public void fail(int status, String errorMsg) {

            }
        });

    }

    private void initView() {
        mNavBar = (NavBar) findViewById(R.id.nav_bar_wv);
        mNavBar.setTitle("确认订单")
                .setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        iv_confirm_order = (ImageView) findViewById(R.id.iv_confirm_order);
        tv_title_confirm_order = (TextView) findViewById(R.id.tv_title_confirm_order);
        tv_price_confirm_order = (TextView) findViewById(R.id.tv_price_confirm_order);
        tv_size_confirm_order = (TextView) findViewById(R.id.tv_size_confirm_order);
        tv_chengse_confirm_order = (TextView) findViewById(R.id.tv_chengse_confirm_order);
        tv_num_confirm_order = (TextView) findViewById(R.id.tv_num_confirm_order);
        btn_pay_confirm_order = (Button) findViewById(R.id.btn_pay_confirm_order);
        cb_baoxian = (CheckBox) findViewById(R.id.cb_baoxian);
        tv_baoxian_jine = (TextView) findViewById(R.id.tv_baoxian_jine);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        cb_zfb = (CheckBox) findViewById(R.id.cb_zfb);
        cb_wx = (CheckBox) findViewById(R.id.cb_wx);
        cb_zfb.setOnCheckedChangeListener(this);
        cb_wx.setOnCheckedChangeListener(this);
        // The total is recomputed on every toggle: the price alone, or the price plus insurance.
        // An order fetched before the toggle has the other amount, so the next pay fetches anew.
        cb_baoxian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                canPay = false;
                if (isChecked) {
                    tv_total_price.setText(mData.getPRICE() + insurance + "");
                } else {
                    tv_total_price.setText("" + mData.getPRICE());
                }
            }
        });

        Glide.with(this).load(mData.getIMG()).into(iv_confirm_order);
        tv_title_confirm_order.setText(mData.getNAME());
        tv_price_confirm_order.setText("¥" + mData.getPRICE());
        // The first total follows whatever state the insurance box has in the layout.
        if (cb_baoxian.isChecked()) {
            tv_total_price.setText((mData.getPRICE() + insurance) + "");
        } else {
            tv_total_price.setText(mData.getPRICE() + "");
        }
        tv_size_confirm_order.setText(mData.getDESCRIPTION());
        // LIFE is shown with "成新" appended.
        tv_chengse_confirm_order.setText(mData.getLIFE() + "成新");
        tv_baoxian_jine.setText("¥" + insurance);

        btn_pay_confirm_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If the tap check itself throws, the error is logged and the tap goes ahead.
                    if (AntiShakeUtils.isInvalidClick(btn_pay_confirm_order))//防止重复点击
                    {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With neither payment box checked, a tap does nothing.
                if (cb_zfb.isChecked()) {
                    zfbPay();
                } else if (cb_wx.isChecked()) {
                    wxPay();

                }

            }
        });


    }

    /**
     * Reuses the stored WeChat order only when canPay holds and one exists; otherwise fetches a
     * new order that is paid on arrival.
     */
    private void wxPay() {
        if (canPay && mWXOrderInfo != null) {
            payWX();
        } else {
            getOrderInfoWX(true);
        }

    }

    //微信支付
    private void payWX() {
        // msgApi is set only here, so payWXResult ignores WeChat results until this activity has
        // sent a request.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WX_APP_ID");
        PayReq request = new PayReq();
        request.appId = mWXOrderInfo.getAppid();
        request.partnerId = mWXOrderInfo.getPartnerid();
        request.prepayId = mWXOrderInfo.getPrepayid();
        request.packageValue = mWXOrderInfo.getPackagevalue();
        request.nonceStr = mWXOrderInfo.getNoncestr();
        request.timeStamp = mWXOrderInfo.getTimestamp();
        request.sign = mWXOrderInfo.getSign();
        msgApi.sendReq(request);
    }

    /**
     * canPay is set only when mOrderInfoBeanData exists, so payZFB never runs without an Alipay
     * order.
     */
    private void zfbPay() {
        if (canPay) {
            payZFB();
        } else {
            getOrderInfoZFB(true);
        }
    }

    //支付宝支付
    private void payZFB() {
        // payV2 blocks until the payment ends, so it runs on a new thread and hands its result to
        // mHandler instead of touching views.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                //调起支付宝sdk支付订单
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

    //获取订单之后，才可以支付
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


    //微信支付成功的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payWXResult(EventWXResult result) {
        if (null == msgApi)
            return;

        if (result.resultCode == 0) {
            //微信支付成功，请求后台校验支付结果
            checkOrderWX();
        }

    }

    //请求服务器校验是否支付成功
    public void checkOrderWX() {
        HashMap<Object, Object> param = new HashMap<>();
        param.put("orderno", mWXOrderInfo.getOrderno());
        TShopHttpUtils.post(httpClient, this, "/Order/CheckOrderWXPaySuccess", true, false, true, param, new HttpRequesCallback() {
            @Override
            public void onSuccess(String data) {
                Message msg = new Message();
                msg.what = SDK_Check_FLAG;
                mHandler.sendMessage(msg);
            }

            @Override
            public void fail(int status, String errorMsg) {

            }
        });
    }

}
