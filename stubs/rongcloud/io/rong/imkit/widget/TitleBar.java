// Stand-in for RongCloud IM (io.rong.imkit.widget): a title bar with back, title, typing and right views.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.picture.tools.ScreenUtils;

public class TitleBar extends LinearLayout {
    private final TextView backView;
    private final TextView titleView;
    private final TextView typingView;
    private final TextView rightView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = ScreenUtils.dip2px(context, 12);
        setPadding(padding, padding, padding, padding);
        backView = new TextView(context);
        backView.setText("<");
        backView.setPadding(0, 0, padding, 0);
        addView(backView);
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        typingView = new TextView(context);
        typingView.setVisibility(GONE);
        addView(typingView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightView = new TextView(context);
        rightView.setText("···");
        addView(rightView);
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        backView.setOnClickListener(v -> listener.onBackClick());
    }

    public View getRightView() {
        return rightView;
    }

    public View getMiddleView() {
        return titleView;
    }

    public View getTypingView() {
        return typingView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightVisible(boolean visible) {
        rightView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTyping(int textResId) {
        typingView.setText(textResId);
    }

    public interface OnBackClickListener {
        void onBackClick();
    }
}
