/*
 * Store pickup screen for an order that arrives as JSON in the "data" intent extra; the phone
 * field starts with the saved PHONE_NUM value. Requesting a code checks the phone, starts a
 * 60-second countdown on the button and posts the phone number, and the code ID in the reply is
 * saved in SharedPreferences as "smsCodeID". Submitting checks the phone and a 6-character code,
 * then posts the order ID, the code and that saved ID to the pickup endpoint. On success it posts
 * an EventRefreshGift and closes. If no code request has stored an ID yet, an empty code ID is
 * sent.
 */
package tshop.com.gift;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.home.bean.MyOrder;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.login.RegisterActivity;
import tshop.com.login.bean.SMSBean;
import tshop.com.util.AntiShakeUtils;
import tshop.com.util.SharedPreferencesUtils;
import tshop.com.util.ToastUtil;
import tshop.com.util.Utils;
import tshop.com.view.NavBar;

/**
 * 到店
 */
public class DaoDianActivity extends BaseActivity {
    private NavBar mNavBar;
    private Gson mGson;

    private EditText edt_shoujihao;
    private Button btn_huoquyanzhengma;
    private Button btn_xiugai;
    private EditText edt_yanzhengma;

    private MyCountDownTimer mMyCountDownTimer;
    private MyOrder.Data mData;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_daodiani);


        mGson = new Gson();

        mNavBar = findViewById(R.id.nav_bar_wv);
        mNavBar.setTitle("到店提货").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });

        // 60 s in total with a tick every second, so the button counts down from about 59 before
        // it resets.
        mMyCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);

        String data = getIntent().getStringExtra("data");
        try {
            // A JSON string that cannot be parsed lands in the catch. A null extra does not throw;
            // Gson returns null, so mData stays null.
            mData = mGson.fromJson(data, MyOrder.Data.class);
        } catch (Exception e) {
            ToastUtil.showToast("数据解析异常，关闭页面");
            finish();
        }
        initView();
        initEvent();
    }

    private void initEvent() {
        btn_huoquyanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A click rejected by AntiShakeUtils is dropped. If the check itself throws,
                    // the error is logged and the click goes on.
                    if (AntiShakeUtils.isInvalidClick(view)) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String shoujihao = edt_shoujihao.getText().toString();
                // Empty text and numbers rejected by Utils.isMobile both get the same dialog, and
                // no request is sent.
                if (TextUtils.isEmpty(shoujihao) || !Utils.isMobile(shoujihao)) {
                    RegisterActivity.showDialog(DaoDianActivity.this, "请输入正确手机号");
                } else {
                    // The countdown starts before the request is sent, so the button is locked
                    // whatever the request's outcome.
                    mMyCountDownTimer.start();
                    // The code field is enabled only once a code has been requested.
                    edt_yanzhengma.setEnabled(true);
                    getYanZhengMa("/Passport/GetRePhoneSMSCode");
                }
            }
        });
        btn_xiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AntiShakeUtils.isInvalidClick(v)) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String shoujihao = edt_shoujihao.getText().toString();
                if (TextUtils.isEmpty(shoujihao) || !Utils.isMobile(shoujihao)) {
                    RegisterActivity.showDialog(DaoDianActivity.this, "请输入正确手机号");
                } else {
//发布提货
                    weiquhuotuikuan(mData, "/Order/PickupOrder", "到店取货");
                }
            }
        });

    }

    private void initView() {
        edt_shoujihao = findViewById(R.id.edt_shoujihao);

        // The field is empty when no phone has been saved.
        String phone = SharedPreferencesUtils.getString(this, "PHONE_NUM", "");
        edt_shoujihao.setText(phone);
        btn_xiugai = findViewById(R.id.btn_xiugai);
        edt_yanzhengma = findViewById(R.id.edt_yanzhengma);
        btn_huoquyanzhengma = findViewById(R.id.btn_huoquyanzhengma);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        doBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void testEvent(EventRefreshGift eventBusTest) {
    }

    private void doBack() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以「 毫秒 」为单位倒计时的总数
         *                          例如 millisInFuture = 5000 表示5秒
         * @param countDownInterval 表示 间隔 「毫秒」 调用一次 onTick()
         *                          , 例如countDownInterval = 1000 ; 表示每 1000毫秒调用一次 onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);
        }

        //计时过程中显示
        @Override
        public void onTick(long l) {
            // The final call with under a second left is skipped, so the label keeps its last
            // whole-second count until onFinish resets it.
            if (l < 1000) {
                return;
            }
            btn_huoquyanzhengma.setClickable(false);
            // Integer division shows whole seconds; for example, 45800 ms left shows 45.
            btn_huoquyanzhengma.setText("重新发送(" + l / 1000 + ")");

        }

        //计时完成后
        //计时器执行完后 会回调
        @Override
        public void onFinish() {
            // Restores the label and makes the button clickable again so a new code can be
            // requested.
            btn_huoquyanzhengma.setText("获取验证码");
            btn_huoquyanzhengma.setClickable(true);

        }


    }

    public void getYanZhengMa(String url) {
        final HashMap<String, String> param = new HashMap<>();
        //"PHONE"="请求重新发送验证码的手机号码"
        String mobile = edt_shoujihao.getText().toString();
        param.put("phone", mobile);
        TShopHttpUtils.post(httpClient, this, url, false, true, true, param, new HttpRequesCallback() {
            @Override
            public void onSuccess(String result) {
                // The success toast appears before the reply is checked, even when err_code is
                // non-zero.
                ToastUtil.showToast("验证码获取成功");
                SMSBean smsBean = mGson.fromJson(result, SMSBean.class);
                // A null reply or a non-zero err_code leaves any earlier smsCodeID in place.
                if (smsBean == null || smsBean.getErr_code() != 0) {
                } else {
                    SMSBean.Data data = smsBean.getData();
                    // Saved for weiquhuotuikuan, which sends it as code_id with the pickup
                    // request.
                    SharedPreferencesUtils.saveString(DaoDianActivity.this, "smsCodeID", data.getID());
                }

            }

            @Override
            public void fail(int errCode, String errMsg) {

            }
        });
    }


    //核销码发货//确认退货
    public void weiquhuotuikuan(MyOrder.Data myOrderData, String url, String status) {
        String yanzhengma = edt_yanzhengma.getText().toString();


        // Only the length is checked, so exactly six characters of any kind pass.
        if (yanzhengma.length() != 6) {
            RegisterActivity.showDialog(this, "验证码不是6位");
            return;
        }

        // Only the order, the code and the stored code ID are sent. The phone number checked by
        // the click handler is not part of this request.
        final HashMap<String, String> param = new HashMap<>();
        //"ID"="basic 里的order"
        param.put("order", "" + myOrderData.getID());
        //"CODE"="输入的6位验证码"
        //"CODE_ID"="Order/OrderPickup的响应中data里的ID"
        String smsCodeID = SharedPreferencesUtils.getString(this, "smsCodeID", "");

        param.put("code", yanzhengma);
        // Empty when no code request has succeeded yet.
        param.put("code_id", smsCodeID);


        TShopHttpUtils.post(httpClient, this, url, false, true, true, param, new HttpRequesCallback() {
            @Override
            public void onSuccess(String result) {
                // status is the caller's label, placed in front of the success text.
                ToastUtil.showToast(status + "成功");
                // Notifies EventRefreshGift subscribers of the finished pickup before this screen
                // closes.
                EventBus.getDefault().post(EventRefreshGift.getInstance("到店"));
                finish();
            }

            @Override
            public void fail(int errCode, String errMsg) {
                // The server message is shown as it is, and the screen stays open for another try.
                ToastUtil.showToast(errMsg);
            }
        });
    }


}
