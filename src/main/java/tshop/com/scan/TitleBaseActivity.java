/*
 * Wraps every layout set by resource id in a vertical column with a 48 dp SealTitleBar on top,
 * titled with the activity title at that moment, and adds the screen to LoginActivityControl in
 * onCreate unless a subclass overrides isObserveLogout to return false.
 */
package tshop.com.scan;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import tshop.com.base.BaseActivity;
import tshop.com.util.LoginActivityControl;
import tshop.com.util.ScreenUtil;

/**
 * A screen whose content sits under a SealTitleBar.
 */
public class TitleBaseActivity extends BaseActivity {

    private SealTitleBar mTitleBar;

    /**
     * True: the screen closes with the home screen on logout (LoginActivityControl).
     */
    public boolean isObserveLogout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screens left out here are never finished by that group's closeAll.
        if (isObserveLogout()) {
            LoginActivityControl.getInstance().add(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new SealTitleBar(this);
        mTitleBar.setTitle(getTitle());
        root.addView(mTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(this, 48)));
        // Passing root lets the layout's XML attributes be parsed, but the params on the next line
        // replace them; height 0 with weight 1 gives the content all the height below the bar.
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    public SealTitleBar getTitleBar() {
        return mTitleBar;
    }
}
