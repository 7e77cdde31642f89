/*
 * Password login screen: it checks the phone, password and agreement checkbox, then posts phone
 * and password to the sign-in endpoint and stores the returned login data when err_code is 0. The
 * closeHome extra read in onCreate decides how the page ends on success, close and back. When it
 * is true, LoginUtil.goHome runs. When it is false, an EventNewLogin follows a success and an
 * EventCancleNewLogin follows close or back. The SMS-login and register links pass closeHome on
 * and finish this page. The activity registers on EventBus in onCreate, unregisters in onDestroy,
 * and adds itself to ActivityControl.
 */
package tshop.com.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.home.HomeActivity;
import tshop.com.home.pop.MyYinSiActivity;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.login.bean.TokenBean;
import tshop.com.util.ActivityControl;
import tshop.com.util.AntiShakeUtils;
import tshop.com.util.LoginUtil;
import tshop.com.util.SharedPreferencesUtils;
import tshop.com.util.ToastUtil;
import tshop.com.util.Utils;

public class PasswordLoginActivity extends BaseActivity {

    private EditText edt_shoujihao, edt_mima;
    private Button btn_denglu;
    private Gson mGson;
    private CheckBox cb_yuedu;
    private TextView tv_xiangyao_xieyi, tv_yinsi_xieyi, tv_zhuce, tv_sms_denglu;
    private RelativeLayout rl_close_page;

    private boolean closeHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // If the launching intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the page finishes at
        // once, before the layout, bus registration or ActivityControl entry exist. onDestroy's
        // isRegistered check covers this path.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_password_login);
        // A missing extra counts as false, so the page then ends through the bus events rather
        // than going home.
        closeHome = intent.getBooleanExtra("closeHome", false);
        mGson = new Gson();
        EventBus.getDefault().register(this);
        ActivityControl.getInstance().add(this);


        initView();
        initAction();

    }

    private void initAction() {
        btn_denglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A tap rejected by AntiShakeUtils returns early. An exception from the check
                    // is only printed, and the click goes on.
                    if (AntiShakeUtils.isInvalidClick(v))
                        return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String phone = edt_shoujihao.getText().toString();
                // Checks run in order: phone, empty password, password length, agreement checkbox.
                // The first failure shows a dialog and stops the request.
                if (TextUtils.isEmpty(phone) || !Utils.isMobile(phone)) {
                    //手机号格式不正确
                    RegisterActivity.showDialog(PasswordLoginActivity.this, "请输入正确手机号");
                    return;
                }

                String password = edt_mima.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    //密码不能为空
                    RegisterActivity.showDialog(PasswordLoginActivity.this, "密码不能为空");
                    return;
                }

                // A 5-character password such as "12345" stops here. Exactly 6 characters pass.
                if (password.length() < 6) {
                    //密码不能少于6位
                    RegisterActivity.showDialog(PasswordLoginActivity.this, "密码不能少于6位");
                    return;
                }

                if (!cb_yuedu.isChecked()) {
                    //请阅读并同意用户协议和隐私政策
                    RegisterActivity.showDialog(PasswordLoginActivity.this, "请阅读并同意用户协议和隐私政策");
                    return;
                }

                HashMap<String, String> params = new HashMap<>();
                params.put("phone", phone);
                params.put("pwd", password);
                // phone and pwd go in the params map, and the callback receives the raw response
                // body.
                TShopHttpUtils.post(httpClient, PasswordLoginActivity.this, "/Passport/SignIn", false, true, true, params, new HttpRequesCallback() {
                    @Override
                    public void onSuccess(String t) {
                        try {
                            // Gson returns null for an empty body, which the null check below
                            // handles. Malformed JSON lands in the catch and shows a toast.
                            TokenBean tokenBean = mGson.fromJson(t, TokenBean.class);
                            if (tokenBean != null) {
                                // A nonzero err_code does nothing here: no message appears and the
                                // page stays open.
                                if (tokenBean.getErr_code() == 0) {
                                    ToastUtil.showToast("登录成功");
                                    // With null data the success toast still shows and the page
                                    // still closes, but no phone or token is saved.
                                    if (tokenBean.getData() != null) {
                                        SharedPreferencesUtils.saveString(PasswordLoginActivity.this, "PHONE_NUM", phone);
                                        LoginUtil.saveLoginData(tokenBean, PasswordLoginActivity.this);
                                    }
                                    // Only one of the two runs: going home when closeHome is true,
                                    // or posting EventNewLogin when it is false.
                                    if (closeHome) {
                                        LoginUtil.goHome(PasswordLoginActivity.this);
                                    } else {
                                        EventBus.getDefault().post(new EventNewLogin(closeHome));                            }
                                    // Runs in both branches, so the login page never stays after
                                    // err_code 0.
                                    finish();
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("JSON解析异常");
                        }
                    }

                    @Override
                    public void fail(int errCode, String t) {
                        // Any request failure wipes the stored login data through LoginUtil.
                        LoginUtil.clearLoginData(PasswordLoginActivity.this);
                    }
                });

            }
        });

        //从密码登录跳到短信登录
        tv_sms_denglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AntiShakeUtils.isInvalidClick(v))
                        return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Switching to SMS login keeps closeHome and finishes this page, so only one login
                // page stays on the back stack.
                Intent intent = new Intent(PasswordLoginActivity.this, SMSCodeLoginActivity.class);
                intent.putExtra("closeHome", closeHome);
                startActivity(intent);
                finish();
            }
        });

        tv_zhuce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AntiShakeUtils.isInvalidClick(v))
                        return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Registration gets the same closeHome value, so it ends the same way this page
                // would.
                Intent intent = new Intent(PasswordLoginActivity.this, RegisterActivity.class);
                intent.putExtra("closeHome", closeHome);
                startActivity(intent);
                finish();
            }
        });

        tv_xiangyao_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement pages open on top without finishing this page and without the
                // anti-shake check.
                Intent intent = new Intent(PasswordLoginActivity.this, XiangYaoXieYiActivity.class);
                startActivity(intent);
            }
        });

        tv_yinsi_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PasswordLoginActivity.this, MyYinSiActivity.class);
                startActivity(intent);
            }
        });
        //关闭当前页
        rl_close_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same ending as onBackPressed: home when closeHome is true, otherwise the cancel
                // event, then finish.
                if (closeHome) {
                    LoginUtil.goHome(PasswordLoginActivity.this);
                } else {
                    EventBus.getDefault().post(new EventCancleNewLogin());
                }
                finish();
            }
        });
    }

    /**
     * Starts HomeActivity, then asks ActivityControl to close every activity it has recorded. This
     * class's own exits call LoginUtil.goHome instead.
     */
    public static void goHome(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
        ActivityControl.getInstance().closeAll();
    }

    private void initView() {
        edt_shoujihao = (EditText) findViewById(R.id.edt_shoujihao);
        edt_mima = (EditText) findViewById(R.id.edt_mima);
        btn_denglu = (Button) findViewById(R.id.btn_denglu);
        tv_sms_denglu = (TextView) findViewById(R.id.tv_sms_denglu);
        tv_zhuce = (TextView) findViewById(R.id.tv_zhuce);
        cb_yuedu = (CheckBox) findViewById(R.id.cb_yuedu);
        tv_xiangyao_xieyi = (TextView) findViewById(R.id.tv_xiangyao_xieyi);
        tv_yinsi_xieyi = (TextView) findViewById(R.id.tv_yinsi_xieyi);
        rl_close_page = (RelativeLayout) findViewById(R.id.rl_close_page);
    }

    @Subscribe
    public void testEvent(EventNewLogin event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The early-finish path in onCreate never registers, hence the check before unregistering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back ends the page the same way as the close button.
        if (closeHome) {
            LoginUtil.goHome(this);
        } else {
            EventBus.getDefault().post(new EventCancleNewLogin());
        }
        finish();
    }
}
