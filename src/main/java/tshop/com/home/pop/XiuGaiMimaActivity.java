/*
 * Password change screen: the button handler validates three fields, and then xiugaimima posts the
 * old and new passwords to the server. On success a toast is shown, and 500 ms later the login
 * data is cleared, the login flow starts and the activities registered with LoginActivityControl
 * are closed. On failure only a toast is shown, and the inputs stay as typed.
 */
package tshop.com.home.pop;

import android.os.Bundle;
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
import tshop.com.util.AntiShakeUtils;
import tshop.com.util.LoginActivityControl;
import tshop.com.util.LoginUtil;
import tshop.com.util.ToastUtil;
import tshop.com.view.NavBar;

/**
 * 修改密码
 */
public class XiuGaiMimaActivity extends BaseActivity {

    private NavBar mNavBar;
    private Gson mGson;
    private EditText edt_mima;
    private EditText edt_mima2;
    private EditText edt_yuan_mima;
    private Button btn_xiugai;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiugai_mima);

        mGson = new Gson();

        mNavBar = (NavBar) findViewById(R.id.nav_bar_xiugai);

        mNavBar.setTitle("修改密码").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });

        initView();
        initEvent();
    }

    private void initEvent() {
        btn_xiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AntiShakeUtils.isInvalidClick(v)) return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String mima = edt_mima.getText().toString();
                final String mima2 = edt_mima2.getText().toString();
                final String old = edt_yuan_mima.getText().toString();
                // The checks run in order and stop at the first failure: first any empty field,
                // then any field shorter than 6 characters, then a mismatch between the new
                // password and its confirmation. For example, old "abc123" with new "abcdef" and
                // confirmation "abcdeg" passes the first two checks and is rejected by the third.
                if (TextUtils.isEmpty(mima) || TextUtils.isEmpty(mima2) || TextUtils.isEmpty(old)) {
                    RegisterActivity.showDialog(XiuGaiMimaActivity.this, "密码不能为空");
                    return;
                }
                if (mima.length() < 6 || mima2.length() < 6 || old.length() < 6) {
                    RegisterActivity.showDialog(XiuGaiMimaActivity.this, "密码不能少于6位");
                    return;
                }
                if (!mima.equals(mima2)) {
                    RegisterActivity.showDialog(XiuGaiMimaActivity.this, "两次密码输入不一致，请重新输入");
                    return;
                }
                // The confirmation value is sent as the new password; at this point it equals
                // mima.
                xiugaimima(old, mima2);

            }
        });
    }

    private void initView() {
        edt_yuan_mima = (EditText) findViewById(R.id.edt_yuan_mima);
        edt_mima = (EditText) findViewById(R.id.edt_mima);
        edt_mima2 = (EditText) findViewById(R.id.edt_mima2);
        btn_xiugai = (Button) findViewById(R.id.btn_xiugai);
    }

    public void xiugaimima(String old, String mima) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("new_pwd", mima);
        params.put("old_pwd", old);
        TShopHttpUtils.post(httpClient, this, "/Passport/ModifyPassword", false, true, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String success) {
                ToastUtil.showToast( "修改密码成功");
                // postDelayed on the button runs the teardown on the main thread 500 ms after the
                // toast call. finish() ends this screen before closeAll() closes the registered
                // activities.
                btn_xiugai.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoginUtil.clearLoginData(XiuGaiMimaActivity.this);
                        LoginUtil.goLogin(XiuGaiMimaActivity.this, true);
                        finish();
                        LoginActivityControl.getInstance().closeAll();
                    }
                }, 500);
            }

            @Override
            public void fail(int errorNo, String strMsg) {
                // errorNo and strMsg are not shown, so every failure produces the same toast.
                ToastUtil.showToast( "修改密码失败");
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        doBack();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * overridePendingTransition right after finish() swaps the default exit transition for the
     * slide animations.
     */
    private void doBack() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
