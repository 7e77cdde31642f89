/*
 * Launch screen that decides where the app starts. An instance reached by bringing an existing
 * task to the front finishes at once. Otherwise goNext shows an agreement dialog until the
 * "PERMISSION" preference is "true", then checkAppUpdate posts to /Passport/GetVer. An available
 * update is handed to UpdateAppManager, and every other outcome goes to checkToken. checkToken
 * initializes the RongCloud IM SDK on the main thread and validates the stored token at
 * /Passport/ValidateToken before opening the home screen, clearing login data only when the server
 * rejects the token.
 */
package tshop.com.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.rong.imkit.RongIM;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.home.pop.MyYinSiActivity;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.im.RongYunUtils;
import tshop.com.update.GetVersion;
import tshop.com.update.OnUpdateAppListener;
import tshop.com.update.UpdateAppManager;
import tshop.com.update.UpdateType;
import tshop.com.util.LoginUtil;
import tshop.com.util.SharedPreferencesUtils;
import tshop.com.util.ToastUtil;
import tshop.com.util.Utils;

public class WelcomeActivity extends BaseActivity {

    private RxPermissions mRxPermissions;
    private TextView tv_xiangyao_xieyi;
    private TextView tv_yinsi_xieyi;
    private Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGson = new Gson();
        mRxPermissions = new RxPermissions(this);
        // 已有任务栈被带到前台时直接结束，避免重复启动
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            // Returning skips the status-bar setup and goNext, so the finished instance sends no
            // requests.
            return;
        }
        // Dark status-bar icons, with an explicit black font color for Flyme builds.
        ImmersionBar.with(this).statusBarDarkFont(true).flymeOSStatusBarFontColor(android.R.color.black).init();
        goNext();
    }

    /**
     * 检测版本更新
     */
    private void checkAppUpdate() {
        HashMap<String, String> map = new HashMap<>();
        // The body carries the client type, the installed version name and the device brand and
        // model joined by a space.
        map.put("client", "android");
        map.put("ver", Utils.getVersionName(this));
        map.put("os", Build.BRAND + " " + Build.MODEL);
        TShopHttpUtils.post(httpClient, this, "/Passport/GetVer", true, false, false, map, new HttpRequesCallback() {
            @Override
            public void onSuccess(String result) {
                // Every branch except "update available" ends in checkToken: a null bean or data,
                // a non-zero err_code (after a busy toast), a JSON error and the fail callback all
                // continue to the token check.
                try {
                    GetVersion mGetVersion = mGson.fromJson(result, GetVersion.class);
                    if (mGetVersion != null) {
                        if (mGetVersion.getErr_code() == 0) {
                            GetVersion.Data data = mGetVersion.getData();
                            if (data != null) {
                                // When an update exists, checkToken is not called here; the
                                // UpdateAppManager listener decides whether startup continues.
                                if (data.getHAVE()) {
                                    update(data, mRxPermissions);
                                } else {
                                    //登录
                                    checkToken();
                                }
                            } else {
                                checkToken();
                            }
                        } else {
                            ToastUtil.showToast("服务忙，请稍后重试！");
                            checkToken();
                        }
                    } else {
                        checkToken();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("JSON解析异常");
                    checkToken();
                }
            }

            @Override
            public void fail(int err_code, String err_msg) {
                ToastUtil.showToast("APK更新失败，请稍后重试！");
                //检测失败也继续登录
                checkToken();
            }
        });
    }

    /**
     * 检测推送更新
     *
     * @param data
     */
    private void update(GetVersion.Data data, RxPermissions mRxPermissions) {
        UpdateAppManager mUpdateAppManager;
        // The two branches differ only in the third constructor argument, taken from getIMPORTANT.
        if (data.getIMPORTANT()) {
            mUpdateAppManager = new UpdateAppManager(this, data.getNOTICE(), true, data.getURL(), mRxPermissions);

        } else {
            mUpdateAppManager = new UpdateAppManager(this, data.getNOTICE(), false, data.getURL(), mRxPermissions);
        }
        mUpdateAppManager.onUpdate(new OnUpdateAppListener() {

            @Override
            public void onUpdate(UpdateType type) {
                // Only a NEWEST result continues startup from onUpdate; other update types stop
                // here.
                if (type == UpdateType.NEWEST) {
                    //最新版本，登陆
                    checkToken();
                }

            }

            @Override
            public void onCancel(UpdateType type) {
                //登录
                checkToken();
            }

            @Override
            public void onDownLoadSuccess() {
                // A finished download closes this screen without a token check.
                finish();
            }
        });
    }

    /**
     * 检测权限是否同意
     */
    private void goNext() {
        // Defaults to "false" when unset; only the exact string "true" skips the agreement dialog.
        String permission = SharedPreferencesUtils.getString(this, "PERMISSION", "false");
        if ("true".equals(permission)) {
            //检测更新
            checkAppUpdate();
        } else {
            showDialog();
        }

    }

    /**
     * 用户权限同意
     */
    private void showDialog() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        // Inflated with no parent because the dialog hosts the view through setView.
        View view = mLayoutInflater.inflate(R.layout.item_dialog_view, null);

        tv_xiangyao_xieyi = (TextView) view.findViewById(R.id.tv_xiangyao_xieyi);
        tv_yinsi_xieyi = (TextView) view.findViewById(R.id.tv_yinsi_xieyi);

        // The agreement links open their screens while the dialog stays shown, so the user returns
        // to it.
        tv_xiangyao_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WelcomeActivity.this, XiangYaoXieYiActivity.class);
                startActivity(intent);
            }
        });

        tv_yinsi_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WelcomeActivity.this, MyYinSiActivity.class);
                startActivity(intent);
            }
        });
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        // Declining dismisses this dialog and opens a second one: "view agreements" calls
        // showDialog again, inflating a fresh view, and declining again finishes the activity.
        mBuilder.setTitle("温馨提示").setView(view).setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //不同意
                dialog.dismiss();
                new AlertDialog.Builder(WelcomeActivity.this).setMessage("您需要同意用户协议和隐私协议才能使用想要APP，仍然不同意则将退出APP。").setTitle("提示")
                        .setPositiveButton("查看协议", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //重新显示AlertDialog
                                dialogInterface.dismiss();
                                showDialog();
                            }
                        }).setNegativeButton("仍然不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //退出APP
                        finish();
                    }
                }).create().show();
            }
        });
        // Saving "true" makes later launches go straight from goNext to the update check.
        mBuilder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //同意
                SharedPreferencesUtils.saveString(WelcomeActivity.this, "PERMISSION", "true");
                //需要检测更新
                checkAppUpdate();
            }
        });

        mBuilder.show();
    }

    /**
     * 验证token
     */
    private void checkToken() {

        // checkToken is reached from HTTP callbacks and update listeners, so the IM initialization
        // is routed to the main thread; the token request below is sent without waiting for it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initRongYun();
            }
        });


        HashMap<String, String> map = new HashMap<>();
        // Sends an empty JSON body with the stored token in a "token" header.
        httpClient.async("/Passport/ValidateToken")
                .bodyType("json")
                .addHeader("token", LoginUtil.getToken(this))
                .addBodyPara(map)
                .setOnResponse(result -> {
                    String body = result.getBody().toString();
                    // err_code 0 marks the user logged in and opens home; an empty body, a
                    // non-zero code or JSON without a readable err_code falls through to
                    // goHomeNoToken.
                    if (!TextUtils.isEmpty(body)) {
                        try {
                            JSONObject jsonObj = new JSONObject(body);
                            int err_code = jsonObj.getInt("err_code");
                            if (err_code == 0) {
                                //通过
                                LoginUtil.setLogin(true);
                                LoginUtil.goHome(WelcomeActivity.this);
                            } else {
                                //未通过，清除数据
                                goHomeNoToken();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            //未通过，清除数据
                            goHomeNoToken();
                        }

                    } else {
                        //未通过，清除数据
                        goHomeNoToken();
                    }
                }).setOnException(e -> {
                    //网络异常，无法验证：保留登录数据，进入首页
                    LoginUtil.goHome(WelcomeActivity.this);
                }).post();


    }

    /**
     * 清除数据，从新登录
     */
    private void goHomeNoToken() {
        // Login data is cleared before navigating so the home screen starts logged out.
        LoginUtil.clearLoginData(this);
        LoginUtil.goHome(this);
    }

    /**
     * Initializes the RongCloud SDK on the application object, then the RongYunUtils helper with
     * the application context.
     */
    private void initRongYun() {
        //初始化融云
        RongIM.init(getApplication(), "YOUR_RONGCLOUD_APP_KEY"); //SDK初始化
        RongYunUtils.init(this.getApplicationContext());

    }
}
