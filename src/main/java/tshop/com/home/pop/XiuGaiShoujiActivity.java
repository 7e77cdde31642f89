/*
 * Lets the user change the account's phone number in two steps that share SharedPreferences state.
 * Tapping the code button checks the typed number, starts a 60-second countdown on that button,
 * enables the code field and asks the server for an SMS code; the returned code ID is stored under
 * "smsCodeID". Tapping the change button checks the number again, requires a 6-character code, and
 * posts the new number, the code and the stored code ID. On success the login data is cleared, the
 * login screen is opened, and this activity and the tracked login activities are closed.
 */
package tshop.com.home.pop;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;

import java.util.HashMap;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.login.RegisterActivity;
import tshop.com.login.bean.SMSBean;
import tshop.com.util.AntiShakeUtils;
import tshop.com.util.LoginActivityControl;
import tshop.com.util.LoginUtil;
import tshop.com.util.SharedPreferencesUtils;
import tshop.com.util.ToastUtil;
import tshop.com.util.Utils;
import tshop.com.view.NavBar;

public class XiuGaiShoujiActivity extends BaseActivity{

    private Button btn_huoquyanzhengma;
    private Button btn_xiugai;
    private EditText edt_shoujihao;
    private EditText edt_yanzhengma;
    private NavBar mNavBar;
    private Gson mGson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiugai_shouji);
        mGson=new Gson();

        mNavBar = findViewById(R.id.nav_bar_wv);
        mNavBar.setTitle("修改手机号").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        // 60 000 ms in total with a tick every 1000 ms; it is created before initEvent so that the
        // code button's listener can start it.
        mMyCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
        initView();
        initEvent();
    }


    private void initEvent() {
        btn_huoquyanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Taps that AntiShakeUtils reports as invalid are dropped; if the check itself
                    // throws, the tap is still handled.
                    if (AntiShakeUtils.isInvalidClick(v)) {
                        return; //不执行方法
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String newph = edt_shoujihao.getText().toString();
                // An empty or badly formed number shows a dialog and returns before the countdown
                // starts, so the button is not locked for nothing.
                if (TextUtils.isEmpty(newph)||!Utils.isMobile(newph)){
                    RegisterActivity.showDialog(XiuGaiShoujiActivity.this, "请输入正确手机号");
                    return;
                }
                 // The countdown starts before the request is sent and runs whatever the outcome,
                 // because the failure callback of the request does nothing.
                 mMyCountDownTimer.start();
                edt_yanzhengma.setEnabled(true);

                getYanZhengMa("/Passport/GetRePhoneSMSCode");
            }
        });

        btn_xiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AntiShakeUtils.isInvalidClick(v)) {
                        return; //不执行方法
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String newph = edt_shoujihao.getText().toString();
                if (TextUtils.isEmpty(newph)||!Utils.isMobile(newph)){
                    RegisterActivity.showDialog(XiuGaiShoujiActivity.this, "请输入正确手机号");
                    return;
                }
                xiugaishoujihao(newph);
            }
        });
    }


    private void initView() {
        edt_shoujihao = findViewById(R.id.edt_shoujihao);
        btn_xiugai = findViewById(R.id.btn_xiugai);
        edt_yanzhengma = findViewById(R.id.edt_yanzhengma);
        btn_huoquyanzhengma = findViewById(R.id.btn_huoquyanzhengma);
    }


    /**
     ** 修改手机号
     ** @param newphon 新手机号
     */
    public void xiugaishoujihao(String newphon) {

        String smsCode = edt_yanzhengma.getText().toString();
        // Only the length is checked, and it must be exactly 6; for example "12345" shows the
        // dialog and sends no request.
        if(smsCode.length()!=6){
            RegisterActivity.showDialog(this, "验证码不是6位");
            return;
        }

        HashMap params = new HashMap<>();
        params.put("newphone", newphon);
        // This is the ID saved by a successful getYanZhengMa; if no code has been received yet, ""
        // is sent.
        String smsCodeID= SharedPreferencesUtils.getString(this,"smsCodeID","");
        params.put("code", smsCode);
        params.put("code_id", smsCodeID);

        TShopHttpUtils.post(httpClient, this, "/Passport/RePhone", false, true, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.showToast("修改手机号成功");
                // The login data is cleared before the login screen opens, so that screen starts
                // logged out; the activities are closed after that.
                LoginUtil.clearLoginData(XiuGaiShoujiActivity.this);
                LoginUtil.goLogin(XiuGaiShoujiActivity.this, true);
                finish();
                LoginActivityControl.getInstance().closeAll();
            }

            @Override
            public void fail(int errorCode, String msg) {
                ToastUtil.showToast("修改手机号失败");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; doBack then adds the slide-out
        // animation.
        super.onBackPressed();
        doBack();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void doBack() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * 获取验证码
     */
    public void getYanZhengMa(String url) {

        HashMap params = new HashMap<>();
        // The request sends the phone number stored for the current login, not the number typed in
        // the field.
        String phone = LoginUtil.getPhoneNum(this);
        params.put("phone", phone);

        TShopHttpUtils.post(httpClient, this, url, false, true, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.showToast("验证码获取成功");
                // The success toast appears before the parse, and the code ID is saved only when
                // the parsed err_code is 0.
                SMSBean smsBean=mGson.fromJson(response,SMSBean.class);
                if(smsBean!=null&&smsBean.getErr_code()==0){
                    SharedPreferencesUtils.saveString(XiuGaiShoujiActivity.this,"smsCodeID",smsBean.getData().getID());
                }
            }

            @Override
            public void fail(int errorCode, String msg) {
            }
        });
    }

    MyCountDownTimer mMyCountDownTimer;

    /**
     * Drives the code button: it locks the button and shows the seconds left while running, and
     * restores the button when it ends.
     */
    class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          <p>
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick
         *                          <p>
         *                          例如: countDownInterval =1000 表示每1000毫秒调用一次onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onTick(long millisUntilFinished) {

            // Ticks with less than one second left are skipped, so the text never shows (0); for
            // example 999 ms left returns here.
            if(millisUntilFinished<1000){
                return;
            }

            btn_huoquyanzhengma.setClickable(false);
            // The whole seconds are shown; for example 59 400 ms left gives "重新发送(59)".
            btn_huoquyanzhengma.setText("重新发送(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // Puts back the original label and makes the button tappable again for another
            // request.
            btn_huoquyanzhengma.setText("获取验证码");
            btn_huoquyanzhengma.setClickable(true);
        }
    }
}
