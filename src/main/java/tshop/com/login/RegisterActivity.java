/*
 * Registration screen. It requests an SMS code, keeps the returned code ID in SharedPreferences
 * under "smsCodeID", and later sends nickname, phone, password, code and that ID to the register
 * endpoint. A 60-second MyCountDownTimer makes the code button unclickable while it counts down.
 * When registration returns err_code 0, the page opens the login page through LoginUtil.goLogin
 * with closeHome and finishes. Because the ID lives in SharedPreferences, register() sends
 * whatever a previous code request stored, even one from an earlier visit.
 */
package tshop.com.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import org.json.JSONException;
import org.json.JSONObject;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.home.pop.MyYinSiActivity;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.login.bean.SMSBean;
import tshop.com.util.ActivityControl;
import tshop.com.util.AntiShakeUtils;
import tshop.com.util.LoginUtil;
import tshop.com.util.SharedPreferencesUtils;
import tshop.com.util.ToastUtil;
import tshop.com.util.Utils;

/**
 * Registration screen. Close and back end as on the password page: closeHome true calls
 * LoginUtil.goHome, false posts EventCancleNewLogin. closeHome is forwarded to the login pages
 * opened from here.
 */
public class RegisterActivity extends BaseActivity {

    private EditText edt_nicheng, edt_shoujihao, edt_mima, edt_yanzhengma, edt_mima2;
    private Button btn_zhuce, btn_huoquyanzhengma;
    private Gson mGson;
    private CheckBox cb_yuedu;

    private TextView tv_xiangyao_xieyi, tv_yinsi_xieyi, tv_sms_denglu, tv_password_denglu;

    private MyCountDownTimer mMyCountDownTimer;
    private RelativeLayout rl_close_page;

    private boolean closeHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mGson = new Gson();
        EventBus.getDefault().register(this);
        // 60 000 ms total with a tick every 1000 ms, so the button counts down from about 59 to 1.
        mMyCountDownTimer = new MyCountDownTimer(1000 * 60, 1000);

        Intent intent = this.getIntent();
        // A missing extra counts as false.
        closeHome = intent.getBooleanExtra("closeHome", false);

        ActivityControl.getInstance().add(this);

        initView();
        initAction();
    }

    private void initAction() {
        btn_zhuce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AntiShakeUtils.isInvalidClick(v))
                        return;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                register();
            }
        });

        btn_huoquyanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AntiShakeUtils.isInvalidClick(v))
                        return;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String phone = edt_shoujihao.getText().toString();
                // The phone is checked before the timer starts, so a bad number neither locks the
                // button nor sends a request.
                if (TextUtils.isEmpty(phone) || !Utils.isMobile(phone)) {
                    //手机号格式不正确
                    showDialog(RegisterActivity.this, "请输入正确手机号");
                    return;
                }
                // The timer and the code field start before the request answers, so a failed
                // request still leaves the button locked for the full minute.
                mMyCountDownTimer.start();
                edt_yanzhengma.setEnabled(true);

                // The endpoint is passed in, and getYanZhengMa stores the ID it returns for
                // register().
                getYanZhengMa("/Passport/GetRegistSMSCode", phone);
            }
        });

        tv_xiangyao_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, XiangYaoXieYiActivity.class);
                startActivity(intent);
            }
        });

        tv_yinsi_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, MyYinSiActivity.class);
                startActivity(intent);
            }
        });

        tv_sms_denglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AntiShakeUtils.isInvalidClick(v))
                        return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(RegisterActivity.this, SMSCodeLoginActivity.class);
                intent.putExtra("closeHome", closeHome);
                startActivity(intent);
                finish();
            }
        });

        tv_password_denglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AntiShakeUtils.isInvalidClick(v))
                        return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Goes to password login with the same closeHome value, then drops this page.
                LoginUtil.goLogin(RegisterActivity.this, closeHome);
                finish();
            }
        });

        //关闭当前页
        rl_close_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button reuses onBackPressed, so both share one ending.
                onBackPressed();
            }
        });
    }

    /**
     * Checks the fields in screen order: nickname, phone, code, agreement, then both passwords.
     * The first failure shows a dialog and sends nothing.
     */
    private void register() {
        String nickName = edt_nicheng.getText().toString();
        if (TextUtils.isEmpty(nickName)) {
            //昵称不能为空
            showDialog(RegisterActivity.this, "昵称不能为空");
            return;
        }

        String phone = edt_shoujihao.getText().toString();
        if (TextUtils.isEmpty(phone) || !Utils.isMobile(phone)) {
            //手机号格式不正确
            showDialog(RegisterActivity.this, "请输入正确手机号");
            return;
        }

        String yanzhengma = edt_yanzhengma.getText().toString();
        if (TextUtils.isEmpty(yanzhengma)) {
            //验证码不能为空
            showDialog(RegisterActivity.this, "验证码不能为空");
            return;
        }
        // The code must be exactly 6 characters: "12345" and "1234567" both stop here.
        if (yanzhengma.length() != 6) {
            //验证码不是6位
            showDialog(RegisterActivity.this, "验证码不是6位");
            return;
        }
        if (!cb_yuedu.isChecked()) {
            //请阅读并同意用户协议和隐私政策
            showDialog(RegisterActivity.this, "请阅读并同意用户协议和隐私政策");
            return;
        }

        String password = edt_mima.getText().toString();
        String password2 = edt_mima2.getText().toString();
        if (TextUtils.isEmpty(password)) {
            //密码不能为空
            showDialog(RegisterActivity.this, "密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(password2)) {
            //确认密码不能为空
            showDialog(RegisterActivity.this, "确认密码不能为空");
            return;
        }

        // Each password is length-checked before the two are compared. "123456" and "123457" pass
        // both length checks and then fail the equality check.
        if (password.length() < 6) {
            //密码不能少于6位
            showDialog(RegisterActivity.this, "密码不能少于6位");
            return;
        }
        if (password2.length() < 6) {
            //确认密码不能少于6位
            showDialog(RegisterActivity.this, "确认密码不能少于6位");
            return;
        }

        if (!password.equals(password2)) {
            //两次密码输入不一致，请重新输入
            showDialog(RegisterActivity.this, "两次密码输入不一致，请重新输入");
            return;
        }

        // Reads the ID saved by getYanZhengMa, or the default when no code request has ever
        // succeeded.
        String id = SharedPreferencesUtils.getString(RegisterActivity.this, "smsCodeID", "");

        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("pwd", password);
        params.put("code", yanzhengma);
        params.put("code_id", id);
        // user_name is always sent empty. Only the nickname comes from the form.
        params.put("user_name", "");
        params.put("nick_name", nickName);
        TShopHttpUtils.post(httpClient, this, "/Passport/RegistUser", false, true, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int code = jsonObject.optInt("err_code");
                    // optInt yields 0 when err_code is missing or not a number, so such a body
                    // takes the success path.
                    if (code == 0) {
                        ToastUtil.showToast("账号注册成功");
                        // After registering, the user is sent to password login with the same
                        // closeHome value, not logged in directly.
                        LoginUtil.goLogin(RegisterActivity.this, closeHome);
                        finish();
                    } else {
                        ToastUtil.showToast(jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(int errCode, String t) {

            }
        });
    }

    /**
     * Shared by both screens for validation messages. The single button only dismisses the dialog,
     * and the caller has already returned by then.
     */
    public static void showDialog(Activity activity, String content) {
        new AlertDialog.Builder(activity)
                .setMessage(content)
                .setTitle("提示")
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .create()
                .show();
    }

    private void initView() {
        edt_nicheng = (EditText) findViewById(R.id.edt_nicheng);
        edt_shoujihao = (EditText) findViewById(R.id.edt_shoujihao);
        edt_mima = (EditText) findViewById(R.id.edt_mima);
        edt_yanzhengma = (EditText) findViewById(R.id.edt_yanzhengma);
        edt_mima2 = (EditText) findViewById(R.id.edt_mima2);
        btn_zhuce = (Button) findViewById(R.id.btn_zhuce);
        btn_huoquyanzhengma = (Button) findViewById(R.id.btn_huoquyanzhengma);
        cb_yuedu = (CheckBox) findViewById(R.id.cb_yuedu);

        tv_xiangyao_xieyi = (TextView) findViewById(R.id.tv_xiangyao_xieyi);
        tv_yinsi_xieyi = (TextView) findViewById(R.id.tv_yinsi_xieyi);
        tv_sms_denglu = (TextView) findViewById(R.id.tv_sms_denglu);
        tv_password_denglu = (TextView) findViewById(R.id.tv_password_denglu);
        rl_close_page = (RelativeLayout) findViewById(R.id.rl_close_page);
    }

    /**
     * Inner class, so each tick can reach this activity's code button.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // CountDownTimer passes the remaining time. For example, 59 990 ms becomes 59990 /
            // 1000 = 59, shown as "重新发送(59)".
            if (millisUntilFinished < 1000) {
                // the last second is left to onFinish
            } else {
                // Set on every tick, so the button stays unclickable for the whole countdown.
                btn_huoquyanzhengma.setClickable(false);
                btn_huoquyanzhengma.setText("重新发送(" + millisUntilFinished / 1000 + ")");
            }
        }

        @Override
        public void onFinish() {
            // Restores the original label and makes the button tappable again for another request.
            btn_huoquyanzhengma.setText("获取验证码");
            btn_huoquyanzhengma.setClickable(true);
        }
    }

    /**
     * Sends only the phone to the given endpoint, and on err_code 0 saves the returned ID for
     * register() to send as code_id.
     */
    public void getYanZhengMa(String token_url, String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        TShopHttpUtils.post(httpClient, this, token_url, false, true, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String t) {
                ToastUtil.showToast("验证码获取成功");
                SMSBean smsBean = mGson.fromJson(t, SMSBean.class);

                if (smsBean != null) {
                    if (0 == smsBean.getErr_code()) {

                        // The saved value replaces any earlier ID, so register() always sends the
                        // most recent one.
                        SharedPreferencesUtils.saveString(RegisterActivity.this, "smsCodeID", smsBean.getData().getID());

                    }
                }
            }

            @Override
            public void fail(int errCode, String t) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard makes unregistering conditional on having registered in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void testEvent(EventNewLogin event) {

    }

    /**
     * Same as the close button and the password page's exits: closeHome true goes home, false
     * posts the cancel event; then finish.
     */
    @Override
    public void onBackPressed() {
        if (closeHome) {
            LoginUtil.goHome(this);
        } else {
            EventBus.getDefault().post(new EventCancleNewLogin());
        }
        finish();
    }
}
