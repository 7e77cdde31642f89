/*
 * Shows one order passed in as JSON and submits a refund for it after SMS verification. onCreate
 * reads the "data" extra into MyOrder.Data and also reads an "index" extra, then initView fills
 * the product views. The submit button opens a YanZhengMaDialog. Its get-code action runs
 * getYanZhengMa, which stores the returned code ID under "smsCodeID" in SharedPreferences. Its
 * confirm action runs weiquhuotuikuan, which sends that ID with the typed code. On success the
 * screen posts EventRefreshOrder carrying the index, then closes.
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

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.home.bean.MyOrder;
import tshop.com.home.event.EventRefreshOrder;
import tshop.com.home.order.dialog.YanZhengMaDialog;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.login.RegisterActivity;
import tshop.com.login.bean.SMSBean;
import tshop.com.util.ActivityControl;
import tshop.com.util.SharedPreferencesUtils;
import tshop.com.util.ToastUtil;
import tshop.com.view.NavBar;

public class MiaoTuiActivity extends BaseActivity {
    private EditText et_shenqingyuanyin;
    private Gson mGson;
    private ImageView iv_confirm_order;
    private TextView tv_title_confirm_order;
    private TextView tv_price_confirm_order;
    private TextView tv_size_confirm_order;
    private TextView tv_chengse_confirm_order;
    private Button btn_tijiaor;
    private MyOrder.Data mData;
    /**
     * Defaults to 0 when the caller sends no "index" extra. It is not displayed; it is only handed
     * back in EventRefreshOrder after a successful refund.
     */
    private int index;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityControl.getInstance().add(this);
        // Unregistered in onDestroy. EventBus refuses to register a class with no @Subscribe
        // method, and refreshData supplies one.
        EventBus.getDefault().register(this);
        mGson = new Gson();
        setContentView(R.layout.activity_miaotui);

        String data = getIntent().getStringExtra("data");
        index = getIntent().getIntExtra("index", 0);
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
        mNavBar.setTitle("秒退").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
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
        et_shenqingyuanyin = (EditText) findViewById(R.id.et_shenqingyuanyin);
        btn_tijiaor = (Button) findViewById(R.id.btn_tijiaor);

        MyOrder.COMMODITY commodity = mData.getCOMMODITY();
        // A null commodity takes the else branch. Only the placeholder image is loaded, and the
        // text views keep their layout contents.
        if (commodity != null) {
            Glide.with(MiaoTuiActivity.this).load(commodity.getIMG()).into(iv_confirm_order);
            tv_title_confirm_order.setText(commodity.getNAME());
            // The raw price follows the yen sign with no rounding or discount applied.
            tv_price_confirm_order.setText("\u00A5" + commodity.getPRICE());
            tv_size_confirm_order.setText(commodity.getDESCRIPTION());
            tv_chengse_confirm_order.setText(commodity.getLIFE() + "成新");
        } else {
            Glide.with(MiaoTuiActivity.this).load(R.mipmap.icon_default).into(iv_confirm_order);
        }
        btn_tijiaor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds and shows a fresh dialog with its own listener.
                YanZhengMaDialog dialog = new YanZhengMaDialog(MiaoTuiActivity.this);
                dialog.setTitle("秒退")
                        .setOnClickBottomListener(new YanZhengMaDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick(String code) {
                                // Exactly six characters are required. A shorter or longer code
                                // shows an alert and keeps the dialog open for another try.
                                if (code.length() != 6) {
                                    RegisterActivity.showDialog(MiaoTuiActivity.this, "验证码不是6位");
                                    return;
                                }
                                dialog.dismiss();
                                // The dialog is dismissed before the request starts. "秒退" is used
                                // only to build the success toast text.
                                weiquhuotuikuan(mData, code, "/Order/RefundOrder", "秒退");
                            }

                            @Override
                            public void onNegtiveClick() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onGetYanzhengma(Button btn_get_yanzhengma) {
                                // The request body is empty. The code ID needed later arrives in
                                // the response.
                                getYanZhengMa("/Order/GetRefundSMSCode");
                            }
                        }).show();
            }
        });


    }

    public void getYanZhengMa(String url) {
        HashMap<String, String> params = new HashMap<>();
        TShopHttpUtils.post(httpClient, MiaoTuiActivity.this, url, true, false, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showToast("验证码获取成功");
                // The toast shows before parsing. The ID is stored only when err_code is 0, and
                // HuanQianActivity uses the same key, so the newest code request from either
                // screen wins.
                SMSBean smsBean = mGson.fromJson(result, SMSBean.class);
                if (smsBean != null && smsBean.getErr_code() == 0) {
                    SharedPreferencesUtils.saveString(MiaoTuiActivity.this, "smsCodeID", smsBean.getData().getID());
                }
            }

            @Override
            public void fail(int err_code, String err_msg) {
            }
        });
    }

    // Submits the order refund together with the SMS verification code
    public void weiquhuotuikuan(MyOrder.Data mData, String code, String url, final String status) {
        HashMap<String, String> params = new HashMap<>();
        // The order ID is sent as a string. If no code ID was ever saved, code_id is sent as "".
        params.put("order", "" + mData.getID());
        String smsCodeID = SharedPreferencesUtils.getString(MiaoTuiActivity.this, "smsCodeID", "");
        params.put("code", code);
        params.put("code_id", smsCodeID);
        TShopHttpUtils.post(httpClient, MiaoTuiActivity.this, url, false, true, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showToast(status + "成功");
                // The index from the launching intent goes back with the event, so subscribers get
                // the same value the caller passed in, or 0 if none was passed.
                EventBus.getDefault().post(EventRefreshOrder.getInstance(index));
                finish();

            }

            @Override
            public void fail(int err_code, String err_msg) {
                // The dialog is already gone at this point. Retrying means tapping submit again.
                ToastUtil.showToast(err_msg);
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
    public void refreshData(EventRefreshOrder eventRefreshOrder) {

    }
}
