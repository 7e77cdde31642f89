/*
 * Shows one order passed in as JSON and lets the user request a refund for it after SMS
 * verification. onCreate parses the "data" extra into MyOrder.Data, and initView fills the product
 * views and the computed amount. The submit button opens a YanZhengMaDialog. Its get-code action
 * runs getYanZhengMa, which stores the returned code ID in SharedPreferences under "smsCodeID".
 * Its confirm action passes the typed code to weiquhuotuikuan, which reads that ID back and posts
 * the refund. A successful refund posts an EventRefreshGift and closes the screen.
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

import java.text.DecimalFormat;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.home.bean.MyOrder;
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

public class HuanQianActivity extends BaseActivity {
    private EditText et_shenqingyuanyin;
    private Gson mGson;
    private ImageView iv_confirm_order;
    private TextView tv_title_confirm_order;
    private TextView tv_price_confirm_order;
    private TextView tv_size_confirm_order;
    private TextView tv_chengse_confirm_order;
    private TextView tv_num_confirm_order;
    private Button btn_tijiaor;
    /**
     * Set in onCreate before initView runs. It later supplies the order ID for the refund request.
     */
    private MyOrder.Data mData;
    private TextView tv_jine;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityControl.getInstance().add(this);
        // Unregistered in onDestroy. EventBus refuses to register a class with no @Subscribe
        // method, and testEvent supplies one.
        EventBus.getDefault().register(this);
        mGson = new Gson();
        setContentView(R.layout.activity_huanqian);

        String data = getIntent().getStringExtra("data");

        try {
            // Only an exception from Gson closes the screen here. The early return keeps initView
            // from running after finish has been called.
            mData = mGson.fromJson(data, MyOrder.Data.class);
        } catch (Exception e) {
            ToastUtil.showToast("数据解析异常，关闭页面");
            finish();
            return;
        }
        initView();
    }

    private NavBar mNavBar;
    private boolean canPay = false;
    private void initView() {

        mNavBar = (NavBar) findViewById(R.id.nav_bar_wv);
        mNavBar.setTitle("9折换钱").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_confirm_order = (ImageView) findViewById(R.id.iv_confirm_order);
        tv_title_confirm_order = (TextView) findViewById(R.id.tv_title_confirm_order);
        tv_price_confirm_order = (TextView) findViewById(R.id.tv_price_confirm_order);
        tv_size_confirm_order = (TextView) findViewById(R.id.tv_size_confirm_order);
        tv_chengse_confirm_order = (TextView) findViewById(R.id.tv_chengse_confirm_order);
        tv_num_confirm_order = (TextView) findViewById(R.id.tv_num_confirm_order);
        et_shenqingyuanyin = (EditText) findViewById(R.id.et_shenqingyuanyin);
        btn_tijiaor = (Button) findViewById(R.id.btn_tijiaor);
        tv_jine= (TextView) findViewById(R.id.tv_jine);
        MyOrder.COMMODITY commodity = mData.getCOMMODITY();
        // A null commodity takes the else branch. Only the placeholder image is loaded, and the
        // text views keep whatever the layout gives them.
        if (commodity != null) {
            Glide.with(HuanQianActivity.this).load(commodity.getIMG()).into(iv_confirm_order);
            tv_title_confirm_order.setText(commodity.getNAME());
            tv_price_confirm_order.setText("\u00A5"+commodity.getPRICE());
            // 90% of the price, with a floor of 0.1
            if(commodity.getPRICE()<=0.1){
                tv_jine.setText("\u00A5"+0.1);
            }else{
                // Worked example: a price of 10 gives 9.0, which "#.##" prints as "9". A price of
                // 12.5 gives 11.25, shown as "¥11.25". The pattern keeps at most two decimals and
                // drops trailing zeros.
                String format = new DecimalFormat("#.##").format(commodity.getPRICE()*0.9);
                tv_jine.setText("\u00A5"+format);
            }

            tv_size_confirm_order.setText(commodity.getDESCRIPTION());
            tv_chengse_confirm_order.setText(commodity.getLIFE() + "成新");
        } else {
            Glide.with(HuanQianActivity.this).load(R.mipmap.icon_default).into(iv_confirm_order);
        }
        btn_tijiaor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A click that the throttle rejects stops here. If the check itself throws,
                    // the exception is only printed and the click goes on to open the dialog.
                    if (AntiShakeUtils.isInvalidClick(view)) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                YanZhengMaDialog dialog = new YanZhengMaDialog(HuanQianActivity.this);
                dialog.setTitle("秒退")
                        .setOnClickBottomListener(new YanZhengMaDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick(String code) {
                                // The code must be exactly six characters. Otherwise an alert is
                                // shown over the activity, and the dialog stays open so the code
                                // can be retyped.
                                if(code.length()!=6){
                                    RegisterActivity.showDialog(HuanQianActivity.this, "验证码不是6位");
                                    return;
                                }
                                dialog.dismiss();
                                // The dialog is dismissed before the request starts. The status
                                // string is used only to build the success toast.
                                weiquhuotuikuan(mData,code,"/Order/RefundOrder","9折换钱");
                            }

                            @Override
                            public void onNegtiveClick() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onGetYanzhengma(Button btn_get_yanzhengma) {
                                // The button argument is not used. The request carries no
                                // parameters, and the code ID comes back in the response body.
                                getYanZhengMa("/Order/GetRefundSMSCode");
                            }
                        }).show();
            }
        });


    }

    // Submits the order refund together with the SMS verification code
    public void weiquhuotuikuan(MyOrder.Data mData, String code, String url, final String status) {
        // The order ID is sent as a string. The code ID is whatever getYanZhengMa last saved, or
        // "" if nothing was saved. MiaoTuiActivity writes the same key, so the most recent code
        // request from either screen is the one sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("order", "" + mData.getID());
        String smsCodeID = SharedPreferencesUtils.getString(HuanQianActivity.this, "smsCodeID", "");
        params.put("code", code);
        params.put("code_id", smsCodeID);
        TShopHttpUtils.post(httpClient, HuanQianActivity.this, url, false, true, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showToast(status + "成功");
                // Subscribers to EventRefreshGift receive it with the "换钱" tag before this screen
                // closes. This activity's own testEvent also receives it.
                EventBus.getDefault().post(EventRefreshGift.getInstance("换钱"));
                finish();
            }

            @Override
            public void fail(int err_code, String err_msg) {
                // The dialog is already gone at this point. After a failure the user must tap
                // submit again to get a new dialog.
                ToastUtil.showToast(err_msg);
            }
        });
    }

    public void getYanZhengMa(String url) {
        HashMap<String, String> params = new HashMap<>();
        TShopHttpUtils.post(httpClient, HuanQianActivity.this, url, true, false, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showToast("验证码获取成功");
                // The success toast appears before the body is parsed. The ID is saved only when
                // the parsed response has err_code 0, and each save overwrites the previous one.
                SMSBean smsBean = mGson.fromJson(result, SMSBean.class);
                if (smsBean != null && smsBean.getErr_code() == 0) {
                    SharedPreferencesUtils.saveString(HuanQianActivity.this, "smsCodeID", smsBean.getData().getID());
                }
            }

            @Override
            public void fail(int err_code, String err_msg) {
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, including the path where parsing failed and
        // finish was called early.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gives EventBus a subscriber method. The empty body means received events change nothing
     * here.
     */
    @Subscribe
    public void testEvent(EventRefreshGift eventType) {

    }
}
