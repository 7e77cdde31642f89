/*
 * Screen where the user types a phone number to find another user. Tapping search validates the
 * number in checkMobileFun, posts it to /User/SearchUser, and parses the reply into SearchFriend
 * with the Gson built in onCreate. On err_code 0 with a user, it opens FriendTempActivity carrying
 * that Friend. Both the toolbar arrow and the system back key leave through doBack.
 */
package tshop.com.mainpop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.db.Friend;
import tshop.com.home.firend.FriendTempActivity;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.login.RegisterActivity;
import tshop.com.util.LoginUtil;
import tshop.com.util.Utils;
import tshop.com.view.NavBar;

public class SearchFriendActivity extends BaseActivity {
    private NavBar mNavBar;
    private EditText edt_shoujihao;
    private Button btn_search;
    private Gson mGson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);
        mGson = new Gson();
        initView();
        initAction();

    }

    private void initView() {
        mNavBar = (NavBar) findViewById(R.id.nav_bar_search_friend);
        mNavBar.setTitle("搜索好友").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        edt_shoujihao = (EditText) findViewById(R.id.edt_shoujihao);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPhone();
            }
        });
    }
    /**
     * Returns the typed number only when it is non-empty, passes Utils.isMobile and differs from
     * the logged-in number from LoginUtil; otherwise it shows a dialog and returns null. Example:
     * an empty field gets the invalid-number dialog, and the user's own number gets the dialog
     * refusing to add oneself.
     */
    private String checkMobileFun() {
        String shoujihao = edt_shoujihao.getText().toString();
        if (!TextUtils.isEmpty(shoujihao) && Utils.isMobile(shoujihao)) {
            if (shoujihao.equals(LoginUtil.getPhoneNum(this))) {
                RegisterActivity.showDialog(this, "不可添加自己为好友");
            } else {
                return shoujihao;
            }
        } else {
            RegisterActivity.showDialog(this, "请输入正确手机号");
        }
        return null;
    }
    private void initAction() {

    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    private void doBack() {
        // finish comes first and the transition override right after it, so the slide animation
        // applies to this exit.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }


    private void searchPhone() {
        String phone = checkMobileFun();
        // Also covers the null that checkMobileFun returns after showing its dialog, so no request
        // is sent.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        TShopHttpUtils.post(httpClient, this, "/User/SearchUser", true, false, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        SearchFriend searchFriend = mGson.fromJson(result, SearchFriend.class);
                        if (searchFriend != null) {
                            // Only this path leaves the screen; a non-zero err_code or a missing
                            // user keeps the user here.
                            if (0 == searchFriend.getErr_code()) {
                                Friend friend = searchFriend.getData();
                                if (friend != null) {
                                    Intent intent = new Intent(SearchFriendActivity.this, FriendTempActivity.class);
                                    // putExtra takes the Friend object itself, which requires
                                    // Friend to be Serializable or Parcelable; it is stored under
                                    // the key USER.
                                    intent.putExtra("USER", friend);
                                    startActivity(intent);
                                }
                            }
                        }
                    } catch (JsonSyntaxException e) {
                    }
                }
            }

            @Override
            public void fail(int errorCode, String msg) {

            }
        });
    }
}
