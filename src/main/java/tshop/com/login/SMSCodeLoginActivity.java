/*
 * Phone-number and SMS-code sign-in screen. The "get code" button checks the number with
 * checkMobileFun, starts a 60-second countdown on itself and posts the phone to
 * /Passport/GetSignSMSCode. On success, getYanZhengMa stores the returned ID in shared preferences
 * as "smsCodeID". The sign-in button checks the phone, a 6-character code and the agreement
 * checkbox, then posts phone, code and that stored ID to /Passport/SignIn, saving login data when
 * err_code is 0. The closeHome intent extra decides whether every exit (close, back, successful
 * sign-in) goes to the home screen via LoginUtil or posts an EventBus event so the caller stays.
 */
package tshop.com.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.home.pop.MyYinSiActivity;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.login.bean.SMSBean;
import tshop.com.login.bean.TokenBean;
import tshop.com.util.ActivityControl;
import tshop.com.util.AntiShakeUtils;
import tshop.com.util.LoginUtil;
import tshop.com.util.SharedPreferencesUtils;
import tshop.com.util.ToastUtil;
import tshop.com.util.Utils;

public class SMSCodeLoginActivity extends BaseActivity{
    private RelativeLayout rl_close_page;
    private EditText edt_shoujihao;
    private EditText edt_yanzhengma;
    private Button btn_huoquyanzhengma;
    private Button btn_denglu;
    private TextView tv_password_denglu;
    private CheckBox cb_yuedu;
    private TextView tv_xiangyao_xieyi,tv_yinsi_xieyi,tv_zhuce;
    private Gson mGson;
    /**
     * Read from the "closeHome" extra, default false. When true, each way out of this screen calls
     * LoginUtil.goHome; when false, an EventBus event (EventNewLogin on success,
     * EventCancleNewLogin on cancel) is posted instead, and the register and password screens are
     * handed the same value.
     */
    private boolean closeHome;
    /**
     * Created once in onCreate and reused for every code request; the sign-in click cancels it and
     * resets the button.
     */
    private MyCountDownTimer mMyCountDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_login);
        closeHome = getIntent().getBooleanExtra("closeHome", false);
        mGson = new Gson();
        // Registration needs at least one @Subscribe method in the class, which testEvent
        // provides; onDestroy undoes it.
        EventBus.getDefault().register(this);
        ActivityControl.getInstance().add(this);
        // 60000 ms total with a 1000 ms interval, so the resend button counts down roughly from 60
        // to 1 before onFinish re-enables it.
        mMyCountDownTimer = new MyCountDownTimer(60000, 1000);

        // initView must run first, since initAction attaches listeners to the fields it fills.
        initView();
        initAction();
    }

    private void initAction() {
        tv_zhuce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A tap that AntiShakeUtils rejects as a repeat returns early; if the check
                    // itself throws, the click is still handled.
                    if (AntiShakeUtils.isInvalidClick(view)) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                Intent intent = new Intent(SMSCodeLoginActivity.this, RegisterActivity.class);
                // The register screen receives the same closeHome flag, and this screen finishes
                // so it doesn't stay in the back stack beneath it.
                intent.putExtra("closeHome", closeHome);
                startActivity(intent);

                finish();
            }

        });

        tv_password_denglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (AntiShakeUtils.isInvalidClick(view)) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //密码登录
                LoginUtil.goLogin(SMSCodeLoginActivity.this, closeHome);
                // Finishing here leaves only the password screen opened by LoginUtil.goLogin,
                // which was given closeHome too.
                finish();
            }
        });
        tv_xiangyao_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (AntiShakeUtils.isInvalidClick(view)) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(SMSCodeLoginActivity.this, XiangYaoXieYiActivity.class);
                startActivity(intent);
            }
        });

        tv_yinsi_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (AntiShakeUtils.isInvalidClick(view)) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(SMSCodeLoginActivity.this, MyYinSiActivity.class);
                startActivity(intent);
            }
        });

        btn_huoquyanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkMobileFun shows its own dialog and returns null on bad input, so an empty
                // result just stops the click.
                String phone = checkMobileFun();
                if(TextUtils.isEmpty(phone)){
                    return;
                }

                // The timer starts before the request is sent, so the button stays locked for the
                // full countdown whether or not the code request succeeds.
                mMyCountDownTimer.start();
                edt_yanzhengma.setEnabled(true); //获取验证码后及时输入验证码
                //获取验证码接口
                getYanZhengMa("/Passport/GetSignSMSCode", phone);
            }
        });

        btn_denglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shoujihao = checkMobileFun();
                if(TextUtils.isEmpty(shoujihao)){
                    return;
                }
                // Checks run in order: empty code, then exact length, then agreement checkbox.
                // Only the length is tested, so "12345" gets the not-6-digits dialog while any 6
                // characters pass.
                String code = edt_yanzhengma.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    RegisterActivity.showDialog(SMSCodeLoginActivity.this, "验证码不能为空");
                    return;
                }

                if (code.length() != 6) {
                    RegisterActivity.showDialog(SMSCodeLoginActivity.this, "验证码不是6位");
                    return;
                }

                if (!cb_yuedu.isChecked()) {
                    RegisterActivity.showDialog(SMSCodeLoginActivity.this, "请阅读并同意用户协议和隐私政策");
                    return;
                }
                //倒计时取消
                mMyCountDownTimer.cancel();
                // cancel() alone does not call onFinish, so it is called directly to restore the
                // button text and make it clickable again.
                mMyCountDownTimer.onFinish();

                // Written by getYanZhengMa when a code request succeeds; it persists across
                // sessions, and "" is sent when none was ever saved.
                String smsCodeID = SharedPreferencesUtils.getString(SMSCodeLoginActivity.this, "smsCodeID", "");

                HashMap<String, String> map = new HashMap<>();
                map.put("phone",shoujihao);
                map.put("code",code);
                map.put("code_id",smsCodeID);
                TShopHttpUtils.post(httpClient, SMSCodeLoginActivity.this, "/Passport/SignIn", false, true, true, map, new HttpRequesCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Only a non-empty body that parses to a TokenBean with err_code 0 leads
                        // anywhere; any other reply, a parse exception or a fail callback leaves
                        // the screen open.
                        if(!TextUtils.isEmpty(result)){
                            try {
                                TokenBean tokenBean = mGson.fromJson(result, TokenBean.class);
                                if(tokenBean != null){
                                    if(tokenBean.getErr_code() == 0){
                                        ToastUtil.showToast("登录成功");
                                        // The phone and token are saved only when data is present,
                                        // but the toast and the navigation below happen either
                                        // way.
                                        if(tokenBean.getData() != null){
                                            //存储手机号码，方便记录登录
                                            SharedPreferencesUtils.saveString(SMSCodeLoginActivity.this, "PHONE_NUM", shoujihao);
                                            //保存token等数据到本地
                                            LoginUtil.saveLoginData(tokenBean, SMSCodeLoginActivity.this);
                                        }

                                        //登录成功，关闭页面,关闭home页跳转到home
                                        if(closeHome){
                                            LoginUtil.goHome(SMSCodeLoginActivity.this);
                                        }else{
                                            //停留在原页面
                                            EventBus.getDefault().post(new EventNewLogin(closeHome));
                                        }
                                        // Runs after either branch, so a successful sign-in always
                                        // closes this screen.
                                        finish();
                                    }
                                }
                            } catch (Exception e) {

                            }

                        }
                    }

                    @Override
                    public void fail(int err_code, String err_msg) {

                    }
                });

            }
        });

        // Same exit logic as onBackPressed: home when closeHome, otherwise a cancel event for the
        // caller.
        rl_close_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(closeHome){
                    LoginUtil.goHome(SMSCodeLoginActivity.this);
                }else{
                    EventBus.getDefault().post(new EventCancleNewLogin());
                }
                finish();
            }
        });


    }


    /**
     * 检查手机号码是否正确，不正确时返回null
     */

    private String checkMobileFun() {
        // Empty input and a number rejected by Utils.isMobile show the same dialog; only a number
        // passing both checks is returned.
        String shoujihao = edt_shoujihao.getText().toString();
        if (TextUtils.isEmpty(shoujihao)) {
            RegisterActivity.showDialog(this, "请输入正确手机号");
            return null;
        }

        if (!Utils.isMobile(shoujihao)) {
            RegisterActivity.showDialog(this, "请输入正确手机号");
            return null;
        }
        return shoujihao;
    }


    /**
     * 获取验证码
     *
     * @param shoujihao
     */
    public void getYanZhengMa(String url, String shoujihao) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", shoujihao);
        // Posts only the phone. The success toast is shown for any successful HTTP response before
        // err_code is read; the ID is saved only when err_code is 0.
        TShopHttpUtils.post(httpClient, this, url, false, true, true, map, new HttpRequesCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showToast("验证码获取成功");
                SMSBean smsBean = mGson.fromJson(result, SMSBean.class);
                if (smsBean != null) {
                    if (smsBean.getErr_code() == 0) {
                        // The sign-in click reads this key back and sends it as "code_id"
                        // alongside the entered code.
                        SharedPreferencesUtils.saveString(SMSCodeLoginActivity.this, "smsCodeID", smsBean.getData().getID());
                    }
                }
            }

            @Override
            public void fail(int err_code, String err_msg) {

            }
        });
    }


    private void initView() {
        edt_shoujihao = (EditText) findViewById(R.id.edt_shoujihao);
        edt_yanzhengma = (EditText) findViewById(R.id.edt_yanzhengma);
        btn_huoquyanzhengma = (Button) findViewById(R.id.btn_huoquyanzhengma);
        btn_denglu = (Button) findViewById(R.id.btn_denglu);
        tv_password_denglu = (TextView) findViewById(R.id.tv_password_denglu);
        cb_yuedu = (CheckBox) findViewById(R.id.cb_yuedu);
        tv_xiangyao_xieyi = (TextView) findViewById(R.id.tv_xiangyao_xieyi);
        tv_yinsi_xieyi = (TextView) findViewById(R.id.tv_yinsi_xieyi);
        tv_zhuce = (TextView) findViewById(R.id.tv_zhuce);
        rl_close_page = (RelativeLayout) findViewById(R.id.rl_close_page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; the isRegistered guard keeps unregister from
        // running on an instance that isn't subscribed.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    //验证码发送倒计时
    class MyCountDownTimer extends CountDownTimer {
        /**
         * Inner class so its callbacks can reach btn_huoquyanzhengma directly.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Ticks under one second are skipped so the label never reads "(0)": with integer
            // division 999/1000 is 0, while 59500/1000 shows 59.
            if (l < 1000) {
                return;
            }
            // Each tick re-disables clicks, keeping the button locked for the whole countdown.
            btn_huoquyanzhengma.setClickable(false);
            btn_huoquyanzhengma.setText("重新发送(" + l / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // Also invoked directly from the sign-in click after cancel(), so both paths end in
            // the same button state.
            btn_huoquyanzhengma.setText("获取验证码");
            btn_huoquyanzhengma.setClickable(true);
        }
    }

    @Subscribe
    public void testEvent(EventNewLogin event){

    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the close button, so the caller is always told or the home
        // screen opened before finishing.
        if(closeHome){
            LoginUtil.goHome(this);
        }else{
            EventBus.getDefault().post(new EventCancleNewLogin());
        }
        finish();
    }
}
