/*
 * Shows a small drop-down menu under an anchor view, with two buttons built from itemStr. Index 0
 * shares the product through ShareFriendActivity, and index 1 opens WantEditActivity to publish it
 * as a want, passing the product and the raw image JSON given by the caller. Each tap goes through
 * the anti-shake check and requires login; logged-out users are sent to the login screen and the
 * popup stays open, while a handled tap dismisses it. Touches above the button column, or outside
 * the popup, also dismiss it.
 */
package tshop.com.good;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.gson.Gson;

import tshop.com.R;
import tshop.com.home.want.WantEditActivity;
import tshop.com.util.AntiShakeUtils;
import tshop.com.util.LoginUtil;
import tshop.com.util.ScreenUtil;
import tshop.com.view.ImageText;

public class GoodMenuPop extends PopupWindow{
    private View rootView;
    private LinearLayout popwindown_button_layout;
    private int btnCount=0;
    private final ImageText mImageText;
    /**
     * Button labels; a label's index decides which action its button runs.
     */
    private String[] itemStr ={"分享","发布想要"};
    private Gson mGson;
    private Good mData;
    private boolean exception=false;

    public GoodMenuPop(Activity activity, ImageText anchorView, Good mData,String imgStrs) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.main_title_pop_layout, null);
        mImageText = anchorView;
        mGson = new Gson();
        this.mData = mData;
        popwindown_button_layout = (LinearLayout) rootView.findViewById(R.id.popwindown_button_layout);
        popwindown_button_layout.removeAllViews();
        for (int i = 0; i < itemStr.length; i++) {
            Button btn = (Button) LayoutInflater.from(activity).inflate(R.layout.title_pop_item, null);
            btn.setText(itemStr[i]);
            // Captured so each listener knows which label it belongs to.
            final int finalI = i;
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (AntiShakeUtils.isInvalidClick(v)) return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(!LoginUtil.isIsLogin()){
                        //跳转登录页
                        LoginUtil.goLogin(activity);
                        return;
                    }
                    if(finalI ==0){
                        //分享
                        Intent intent = new Intent(activity, ShareFriendActivity.class);
                        intent.putExtra("data",mData);
                        activity.startActivity(intent);
                        dismiss();
                    }else if(finalI ==1){
                        //发布到想要
                        Intent intent = new Intent(activity, WantEditActivity.class);
                        // The publish screen gets the product twice, its ID as "ID" and the whole
                        // object as "data", plus the image JSON as "img".
                        intent.putExtra("ID",GoodMenuPop.this.mData.getID());
                        intent.putExtra("data",mData);
                        intent.putExtra("img",imgStrs);
                        activity.startActivity(intent);
                        dismiss();
                    }
                }
            });
            btnCount++;
            popwindown_button_layout.addView(btn);
        }
        setOutsideTouchable(true);
        // Every touch on the root is consumed; an ACTION_UP whose y, in root coordinates, lies
        // above the top edge of the button column dismisses the popup.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = rootView.findViewById(R.id.popwindown_button_layout).getTop();
                int y = (int) event.getY();
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                return true;
            }
        });
        setContentView(rootView);
        // Fixed size of 100 by 96 dp, converted to pixels for this activity's display density.
        setHeight(ScreenUtil.dip2px(activity, 96));
        setWidth(ScreenUtil.dip2px(activity, 100));
        // Focusable together with outside-touchable lets a touch outside the popup dismiss it.
        setFocusable(true);
        setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pop_bg));
    }

    /**
     * measure(0,0) measures the content with an unspecified size so its width W is known before
     * showing; the x offset -W + 2a/3 puts the popup's right edge two thirds into the anchor of
     * width a, e.g. W 300 px and a 90 px give offset -240 and a right edge 60 px from the anchor's
     * left.
     */
    public void showPop() {
        rootView.measure(0,0);
        showAsDropDown(mImageText,-rootView.getMeasuredWidth() + mImageText.getWidth() * 2 / 3, 0);
    }
}
