/*
 * Builds the account screen: seven ItemGroup rows and two text buttons are looked up, their
 * content parts are hidden, and each gets a click handler. Five rows start activities in this
 * package, and two start KeFuActivity and XiangYaoXieYiActivity. The two text buttons open
 * confirmation dialogs, one for logging out and one for deleting the account. Both confirmed paths
 * run the same teardown through LoginUtil, RongYunUtils and LoginActivityControl, and that
 * teardown finishes this screen along with the other registered activities. onCreate must call
 * initView before initData and initEvent, because those two dereference the fields that initView
 * fills.
 */
package tshop.com.home.pop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.home.bean.MineInfo;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.im.KeFuActivity;
import tshop.com.im.RongYunUtils;
import tshop.com.login.XiangYaoXieYiActivity;
import tshop.com.util.AntiShakeUtils;
import tshop.com.util.LoginActivityControl;
import tshop.com.util.LoginUtil;
import tshop.com.view.NavBar;

/**
 * 账户安全
 */
public class MyAccountActivity extends BaseActivity {

    private NavBar mNavBar;
    private ItemGroup item_xiugaimima;
    private ItemGroup item_chongzhimima;
    private ItemGroup item_genghuan_shoujihao;
    private ItemGroup item_yinsizhengce;
    private ItemGroup item_yonghuxieyi;
    private ItemGroup item_bangding_zfb;
    private ItemGroup item_lianxikefu;
    private TextView tv_tuichu;
    private TextView tv_zhuxiao;

    /**
     * Holds the value the caller put under the "data" intent extra; it is null when that extra is
     * absent.
     */
    private MineInfo.DataInfo mDataInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity, so the closeAll() call made after logout or account deletion
        // also finishes it.
        LoginActivityControl.getInstance().add(this);
        setContentView(R.layout.activity_my_account);

        mNavBar = (NavBar) findViewById(R.id.nav_bar_wv);
        // Both the nav bar's left button and the system back key end in doBack().
        mNavBar.setTitle("账户安全").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });

        mDataInfo = (MineInfo.DataInfo) getIntent().getSerializableExtra("data");


        initView();
        initData();
        initEvent();
    }

    /**
     * Every handler below starts with the same guard. When AntiShakeUtils.isInvalidClick reports
     * the click as invalid, the handler returns at once. An exception from that check is only
     * printed, and the click goes ahead.
     */
    private void initEvent() {
        item_bangding_zfb.setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AntiShakeUtils.isInvalidClick(v)) return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Rows map to screens as follows: item_bangding_zfb to BangDingZFBActivity,
                // item_xiugaimima to XiuGaiMimaActivity, item_chongzhimima to
                // ChongZhiMimaActivity, item_genghuan_shoujihao to XiuGaiShoujiActivity,
                // item_yinsizhengce to MyYinSiActivity, item_lianxikefu to KeFuActivity and
                // item_yonghuxieyi to XiangYaoXieYiActivity. None of them passes extras or waits
                // for a result.
                Intent intent = new Intent(MyAccountActivity.this, BangDingZFBActivity.class);
                startActivity(intent);
            }
        });
        item_xiugaimima.setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AntiShakeUtils.isInvalidClick(v)) return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(MyAccountActivity.this, XiuGaiMimaActivity.class);
                startActivity(intent);
            }
        });
        item_chongzhimima.setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AntiShakeUtils.isInvalidClick(v)) return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(MyAccountActivity.this, ChongZhiMimaActivity.class);
                startActivity(intent);
            }
        });
        item_genghuan_shoujihao.setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AntiShakeUtils.isInvalidClick(v)) return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(MyAccountActivity.this, XiuGaiShoujiActivity.class);
                startActivity(intent);
            }
        });
        item_yinsizhengce.setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AntiShakeUtils.isInvalidClick(v)) return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(MyAccountActivity.this, MyYinSiActivity.class);
                startActivity(intent);
            }
        });
        item_lianxikefu.setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AntiShakeUtils.isInvalidClick(v)) return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(MyAccountActivity.this, KeFuActivity.class);
                startActivity(intent);
            }
        });
        item_yonghuxieyi.setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AntiShakeUtils.isInvalidClick(v)) return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(MyAccountActivity.this, XiangYaoXieYiActivity.class);
                startActivity(intent);
            }
        });
        tv_tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AntiShakeUtils.isInvalidClick(v)) return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Logout happens only after the user confirms. The negative button has an empty
                // listener, so cancelling just dismisses the dialog and keeps the session.
                new AlertDialog.Builder(MyAccountActivity.this)
                        .setMessage("是否退出登录？")
                        .setTitle("提示")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The teardown runs in this order: stored login data and the
                                // friends database are cleared, and the static
                                // RongYunUtils.mFriendDao is dropped, all before anything
                                // navigates. Then goLogin starts the login flow, and only after
                                // that does closeAll() finish the registered activities, this one
                                // included.
                                LoginUtil.clearLoginData(MyAccountActivity.this);
                                LoginUtil.deletesFriendsDB(MyAccountActivity.this);
                                RongYunUtils.mFriendDao = null;
                                LoginUtil.goLogin(MyAccountActivity.this, true);
                                LoginActivityControl.getInstance().closeAll();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create().show();
            }
        });
        tv_zhuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AntiShakeUtils.isInvalidClick(v)) return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Account deletion is also confirmed through a dialog, and cancelling does
                // nothing.
                new AlertDialog.Builder(MyAccountActivity.this)
                        .setMessage("是否要永久注销账户？")
                        .setTitle("提示")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // With no stored phone number, the confirm button just closes the
                                // dialog and sends no request.
                                String phone = LoginUtil.getPhoneNum(MyAccountActivity.this);
                                if (TextUtils.isEmpty(phone)) {
                                    return;
                                }
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("phone", phone);
                                // The stored phone number is the only parameter posted to the
                                // deletion endpoint.
                                TShopHttpUtils.post(httpClient, MyAccountActivity.this, "/Passport/DeleteMeForever", true, false, true, params, new HttpRequesCallback() {
                                    @Override
                                    public void onSuccess(String success) {
                                        // An empty response body is ignored and the user stays
                                        // logged in. Any non-empty body, whatever its content,
                                        // triggers the same local teardown as logout.
                                        if (TextUtils.isEmpty(success)) return;
                                        try {
                                            LoginUtil.clearLoginData(MyAccountActivity.this);
                                            LoginUtil.deletesFriendsDB(MyAccountActivity.this);
                                            RongYunUtils.mFriendDao = null;
                                            LoginUtil.goLogin(MyAccountActivity.this, true);
                                            LoginActivityControl.getInstance().closeAll();
                                        } catch (JsonSyntaxException e) {

                                        }
                                    }

                                    // A failed request leaves the account screen and the local
                                    // login data untouched, and no message is shown.
                                    @Override
                                    public void fail(int errorNo, String strMsg) {

                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create().show();
            }
        });
    }

    /**
     * Fills the nine view fields from the layout. The casts assume these ids are ItemGroup and
     * TextView views.
     */
    private void initView() {
        item_xiugaimima = (ItemGroup) findViewById(R.id.item_xiugaimima);
        item_chongzhimima = (ItemGroup) findViewById(R.id.item_chongzhimima);
        item_genghuan_shoujihao = (ItemGroup) findViewById(R.id.item_genghuan_shoujihao);
        item_yinsizhengce = (ItemGroup) findViewById(R.id.item_yinsizhengce);
        item_yonghuxieyi = (ItemGroup) findViewById(R.id.item_yonghuxieyi);
        item_bangding_zfb = (ItemGroup) findViewById(R.id.item_bangding_zfb);
        item_lianxikefu = (ItemGroup) findViewById(R.id.item_lianxikefu);
        tv_tuichu = (TextView) findViewById(R.id.tv_tuichu);
        tv_zhuxiao = (TextView) findViewById(R.id.tv_zhuxiao);
    }

    /**
     * Passes View.GONE to setContentVisibility on all seven rows. It runs after initView because
     * the fields are still null before that.
     */
    private void initData() {
        item_xiugaimima.setContentVisibility(View.GONE);
        item_genghuan_shoujihao.setContentVisibility(View.GONE);
        item_yinsizhengce.setContentVisibility(View.GONE);
        item_yonghuxieyi.setContentVisibility(View.GONE);
        item_bangding_zfb.setContentVisibility(View.GONE);
        item_chongzhimima.setContentVisibility(View.GONE);
        item_lianxikefu.setContentVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // On the back key, super.onBackPressed() runs first, and then doBack() applies the slide
        // animation.
        super.onBackPressed();
        doBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shared exit for the nav bar button and the back key. overridePendingTransition is called
     * right after finish() so that the slide animations replace the default exit transition.
     */
    private void doBack() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
