/*
 * Single-field editor whose title, hint, starting text, length limit and input mode all come from
 * intent extras. It shows either a numeric field or a text field and hides the other. The right
 * nav text, the left nav button and the system back key all go through back(). back() returns the
 * current text under "result" with RESULT_OK, so leaving this screen never cancels the edit.
 */
package tshop.com.home.pop;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.login.RegisterActivity;
import tshop.com.view.NavBar;

/**
 * 通用编辑界面
 */
public class MyInfoEditActivity extends BaseActivity {


    private NavBar mNavBar;
    private EditText edt_text;
    private String title;
    private String hint;
    private String text;
    private int maxLong;
    private EditText edt_num;
    private boolean isNumType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        hint = intent.getStringExtra("hint");
        text = intent.getStringExtra("text");
        // Without a "maxLong" extra, the shown field is capped at 60 characters.
        maxLong = intent.getIntExtra("maxLong", 60);
        isNumType = intent.getBooleanExtra("isNumType", false);
        mNavBar = (NavBar) findViewById(R.id.nav_bar_edit);
        mNavBar.setTitle(title).setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        }).setRightTwoText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        initView();
        initData();
    }

    private void back() {
        Intent intent = new Intent();
        String data = "";
        if (isNumType) {
            data = edt_num.getText().toString();
            try {
                // Numeric check example: "331" shows the dialog, and the screen stays open with no
                // result set, while "170" is returned. Text that fails Integer.parseInt, such as
                // "" or "12a" or a number beyond int range, lands in the catch and is returned
                // unchanged.
                int maxDuIsOk = 330;
                int value = Integer.parseInt(data);
                if (maxDuIsOk < value) {
                    String info = "体重和身高数值不能超过" + maxDuIsOk;
                    RegisterActivity.showDialog(this, info);
                    return;
                }
            } catch (Exception e) {
                // non-numeric input is returned as is
            }
        } else {
            data = edt_text.getText().toString();
        }
        intent.putExtra("result", data);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initView() {
        edt_text = (EditText) findViewById(R.id.edt_text);
        edt_num = (EditText) findViewById(R.id.edt_num);
    }

    private void initData() {
        if (isNumType) {
            edt_num.setVisibility(View.VISIBLE);
            edt_num.setHint(hint);
            edt_num.setText(text);
            edt_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLong)});
            edt_text.setVisibility(View.GONE);
        } else {
            edt_num.setVisibility(View.GONE);
            edt_text.setVisibility(View.VISIBLE);
            edt_text.setHint(hint);
            // The filter is installed before setText here, so a starting text longer than maxLong
            // is trimmed to maxLong characters.
            edt_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLong)});
            edt_text.setText(text);
        }
    }

    @Override
    public void onBackPressed() {
       // super is not called, so the back key returns the result through back() instead of
       // finishing without one.
       back();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
