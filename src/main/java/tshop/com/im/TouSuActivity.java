/*
 * Shows a chat complaint form whose navigation bar has a back arrow that closes it. Pressing the
 * send button, once the click passes the AntiShakeUtils check, shows a confirmation toast and
 * finishes the activity.
 */
package tshop.com.im;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.util.AntiShakeUtils;
import tshop.com.util.ToastUtil;
import tshop.com.view.NavBar;

public class TouSuActivity extends BaseActivity implements View.OnClickListener {


    private Button btn_add_fasong;
    private NavBar mNavBar;
    private Gson mGson;
    private EditText edt_add_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tousu);
        // initView must run first, because initData configures mNavBar, which initView looks up.
        initView();
        initData();
    }

    private void initData() {
        mNavBar.setTitle("聊天投诉")
                .setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    private void initView() {
        mNavBar = (NavBar) findViewById(R.id.nav_bar_add_friend);
        edt_add_message = (EditText) findViewById(R.id.edt_add_message);
        btn_add_fasong = (Button) findViewById(R.id.btn_add_fasong);
        btn_add_fasong.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // If the repeat-click check throws, the stack trace is printed and the click is still
        // processed rather than dropped.
        try {
            if (AntiShakeUtils.isInvalidClick(v)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the send button is registered with this listener, so the default branch is not
        // reached from this layout.
        switch (v.getId()) {
            case R.id.btn_add_fasong:
                submitComplaint();
                break;
            default:
                break;
        }
    }

    /**
     * Confirms receipt with a toast and then closes the screen.
     */
    private void submitComplaint() {
        ToastUtil.showToast("已收到您的投诉，我们会及时安排客服人员为您处理投诉内容！");
        finish();
    }





    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
