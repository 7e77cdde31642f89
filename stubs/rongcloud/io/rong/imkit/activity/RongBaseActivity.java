// Stand-in for RongCloud IM (io.rong.imkit.activity): an activity whose layout sits under a TitleBar.
package io.rong.imkit.activity;

import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import io.rong.imkit.widget.TitleBar;

public class RongBaseActivity extends AppCompatActivity {
    protected TitleBar mTitleBar;

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new TitleBar(this);
        mTitleBar.setOnBackClickListener(this::finish);
        root.addView(mTitleBar);
        getLayoutInflater().inflate(layoutResID, root, true);
        super.setContentView(root);
    }
}
