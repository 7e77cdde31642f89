// Stand-in for the HiUI tab library (org.devio.hi.ui.tab): one bottom tab, icon over name, with a badge.
package org.devio.hi.ui.tab.bottom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HiTabBottom extends FrameLayout {

    private static final int COLOR_DEFAULT = 0xFF999999;
    private static final int COLOR_SELECTED = 0xFF333333;

    private final HiTabBottomInfo<?> mInfo;
    private final ImageView mIcon;
    private final TextView mName;
    private final TextView mBadge;

    public HiTabBottom(Context context, HiTabBottomInfo<?> info) {
        super(context);
        mInfo = info;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(0, dp(4), 0, dp(4));
        mIcon = new ImageView(context);
        mIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        content.addView(mIcon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mName = new TextView(context);
        mName.setText(info.name);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        content.addView(mName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mBadge = new TextView(context);
        mBadge.setTextColor(Color.WHITE);
        mBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mBadge.setGravity(Gravity.CENTER);
        GradientDrawable red = new GradientDrawable();
        red.setColor(Color.RED);
        red.setCornerRadius(dp(8));
        mBadge.setBackground(red);
        mBadge.setVisibility(GONE);
        LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeParams.leftMargin = dp(20);
        badgeParams.topMargin = dp(2);
        addView(mBadge, badgeParams);
        setTabSelected(false);
    }

    void setTabSelected(boolean selected) {
        mIcon.setImageBitmap(selected ? mInfo.selectedBitmap : mInfo.defaultBitmap);
        mName.setTextColor(selected ? COLOR_SELECTED : COLOR_DEFAULT);
    }

    /** An empty text shows a red dot; any other text is shown inside the badge. */
    public void showBadge(String text) {
        boolean dot = text == null || text.isEmpty();
        mBadge.setText(dot ? "" : text);
        mBadge.setMinWidth(dot ? dp(8) : dp(16));
        mBadge.setMinHeight(dot ? dp(8) : dp(16));
        mBadge.setPadding(dot ? 0 : dp(4), 0, dot ? 0 : dp(4), 0);
        mBadge.setVisibility(View.VISIBLE);
    }

    public void hideBadge() {
        mBadge.setVisibility(GONE);
    }

    public void resetHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
