/*
 * Drop-down menu for the profile screen, built like the message menu with one button per itemStr
 * entry, anchored under an ImageText. The first entry opens the personal-info screen and the third
 * opens the card screen, both with the given MineInfo.DataInfo as the "data" extra; the second
 * opens the account screen without it. Every click that passes the repeat check dismisses the
 * popup, and touches above the list dismiss it too.
 */
package tshop.com.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import tshop.com.R;
import tshop.com.home.bean.MineInfo;
import tshop.com.home.pop.MyAccountActivity;
import tshop.com.home.pop.MyInfoActivity;
import tshop.com.qrcode.ShowQRCodeActivity;
import tshop.com.util.AntiShakeUtils;
import tshop.com.util.ScreenUtil;

public class TitleBarMenuPop extends PopupWindow {
    private int btnCount = 0;
    private LinearLayout popwindown_button_layout;
    private View rootView;
    private String itemStr[] = {"个人信息", "账号安全", "我的名片"};
    private final ImageText mImageText;
    /**
     * The listeners capture data, so the same object is sent on every click. context is used both
     * to inflate views and to start activities.
     */
    public TitleBarMenuPop(MineInfo.DataInfo data,  Activity context, ImageText imageText) {
        rootView = LayoutInflater.from(context).inflate(
                R.layout.mine_title_pop_layout, null);
        mImageText = imageText;

        popwindown_button_layout = (LinearLayout) rootView
                .findViewById(R.id.popwindown_button_layout);
        popwindown_button_layout.removeAllViews();
        for (int i = 0; i < itemStr.length; i++) {
            Button button = (Button) LayoutInflater.from(context).inflate(
                    R.layout.title_pop_item, null);
            button.setText(itemStr[i]);
            // The loop index is copied to a final local so each listener knows its entry.
            final int finalI = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防抖
                    try {
                        // A click that AntiShakeUtils judges a repeat is dropped; if the check
                        // throws, the click proceeds.
                        if (AntiShakeUtils.isInvalidClick(v)){
                            return;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (finalI==0){
                        Intent intent=new Intent(context, MyInfoActivity.class);
                        // The receiving screen reads the object back under the key "data".
                        intent.putExtra("data",data);
                        context.startActivity(intent);
                        context.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                    else if (finalI==1){
                        Intent intent=new Intent(context, MyAccountActivity.class);
                        context.startActivity(intent);
                        context.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                    else if (finalI==2){
                        Intent intent=new Intent(context, ShowQRCodeActivity.class);
                        intent.putExtra("data",data);
                        context.startActivity(intent);
                        context.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                    // Runs after whichever entry was tapped, so the menu closes as the new screen
                    // opens.
                    dismiss();
                }
            });
            btnCount++;
            popwindown_button_layout.addView(button);
        }
        setOutsideTouchable(true);
        // An ACTION_UP above the top of the button list dismisses the menu. Returning true
        // consumes every touch on the root view.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int height = rootView.findViewById(R.id.popwindown_button_layout).getTop();
                int y = (int) motionEvent.getY();
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        this.setContentView(rootView);
        // 144 dp tall for three entries, compared with 96 dp for the two-entry message menu.
        this.setHeight(ScreenUtil.dip2px(context, 144));
        this.setWidth(ScreenUtil.dip2px(context, 100));
        this.setFocusable(true);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_bg));
    }

    public void showPop() {
        // Measuring with unspecified specs gives the natural width before the popup is shown.
        rootView.measure(0, 0);
        // The x offset moves the popup left by its own width, then right by two thirds of the
        // anchor width. For example, 300 px and 90 px give -240.
        showAsDropDown(mImageText, -rootView.getMeasuredWidth() + mImageText.getWidth() * 2 / 3, 0);
    }

}
