/*
 * Shows the activity_kefu layout with a navigation bar that has a fixed title and a left arrow
 * that finishes the activity.
 */
package tshop.com.im;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.view.NavBar;

public class KeFuActivity extends BaseActivity {

    private Button btn_add_fasong;
    private EditText edt_add_message;
    private NavBar mNavBar;
    private Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu);

        // initView must run first, because initData uses mNavBar, which is null until findViewById
        // assigns it.
        initView();
        initData();

    }

    private void initData() {

        mNavBar.setTitle("联系客服").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void initView() {
        mNavBar = findViewById(R.id.nav_bar_add_friend);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
