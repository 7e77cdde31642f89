/*
 * Small popup menu anchored below a nav bar button, built with one button per entry of itemStr.
 * Its only entry asks for confirmation in an AlertDialog and then calls deleteFriend on the
 * activity that created it. A touch on the root view that ends above the button area dismisses the
 * popup, and showPop places it so its right edge sits two thirds of the way across the anchor.
 */
package tshop.com.home.firend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.util.AntiShakeUtils;
import tshop.com.util.ScreenUtil;
import tshop.com.view.ImageText;

public class FriendMenuPop extends PopupWindow {

    private LinearLayout popwindown_button_layout;
    private View rootView;
    private final ImageText mImageText;

    private int btnCount = 0;

    public FriendMenuPop(BaseActivity activity, ImageText imageText) {
        super();
        rootView = LayoutInflater.from(activity).inflate(R.layout.friend_title_pop_layout, null);
        this.mImageText= imageText;
        popwindown_button_layout = (LinearLayout) rootView.findViewById(R.id.popwindown_button);
        popwindown_button_layout.removeAllViews();
        // itemStr is a field initializer, which runs before this constructor body even though it
        // is declared further down, so the array is filled when the loop reads it.
        for (int i = 0; i < itemStr.length; i++) {
            Button button = (Button) LayoutInflater.from(activity).inflate(R.layout.title_pop_item, null);
            button.setText(itemStr[i]);
            final int finalI = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (AntiShakeUtils.isInvalidClick(v)) {
                            return;
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Buttons are told apart by their index in itemStr; index 0 is the delete
                    // entry, and other indexes have no action.
                    if (finalI == 0) {
                        //删除好友
                        new AlertDialog.Builder(activity).setMessage("是否删除好友？")
                                .setTitle("提示")
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        activity.deleteFriend();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        }).create()
                                .show();
                    }
                }
            });
            btnCount++;
            popwindown_button_layout.addView(button);
        }

        // 点击外部区域消失该 PopupWindow
        setOutsideTouchable(true);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View layout = rootView.findViewById(R.id.popwindown_button_layout);
                int top = layout.getTop();

                int y = (int)event.getY();
                // Dismisses only when the finger lifts above the top of the button area; returning
                // true consumes every touch on the root view.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();

                    }
                }

                return true;
            }
        });
        this.setContentView(rootView);
        this.setHeight(ScreenUtil.dip2px(activity, 48));
        this.setWidth(ScreenUtil.dip2px(activity, 100));
        this.setFocusable(true);

        this.setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.pop_bg));
    }



    public void showPop() {
        // measure(0, 0) uses an unspecified spec, giving the content's natural width. Example: a
        // width of 300 px and an anchor of 90 px give an x offset of -300 + 60 = -240, putting the
        // right edge 60 px, two thirds, into the anchor.
        rootView.measure(0, 0);
        showAsDropDown(mImageText, -rootView.getMeasuredWidth() + mImageText.getWidth()*2/3, 0);
    }


    private String[] itemStr = new String[]{"删除好友"};




}
