/*
 * Builds a popup menu anchored to a chat screen's toolbar button, with one button per itemStr
 * entry. The first entry opens the friend detail screen and the second opens the complaint screen;
 * each passes the friend's USER_ID and dismisses the popup. Clicks are filtered through
 * AntiShakeUtils, and releasing a touch above the button layout dismisses the popup. The size is
 * fixed in dp, and showPop places it relative to the anchor.
 */
package tshop.com.im;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import tshop.com.R;
import tshop.com.db.Friend;
import tshop.com.friend.FriendDetailActivity;
import tshop.com.util.AntiShakeUtils;
import tshop.com.util.ScreenUtil;
import tshop.com.view.ImageText;

/**
 * 聊天页面右上角按钮对应的pop列表
 */
public class LiaoTianMenuPop extends PopupWindow {
    private View rootView;

    private final ImageText mImageText;
    private LinearLayout popwindown_button_layout;
    /**
     * Incremented once per added button, so it equals itemStr.length after construction.
     */
    private int btnCount = 0;
    private String[] itemStr = new String[]{"好友详情", "投诉"};

    public LiaoTianMenuPop(final MyConversationActivity activity, ImageText imageText, Friend friend) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.friend_title_pop_layout, null);
        mImageText = imageText;
        popwindown_button_layout = rootView.findViewById(R.id.popwindown_button);
        popwindown_button_layout.removeAllViews();
        for (int i = 0; i < itemStr.length; i++) {
            Button item = (Button) LayoutInflater.from(activity).inflate(R.layout.title_pop_item, null);
            item.setText(itemStr[i]);
            // An effectively final copy of the index for the listener; 0 and 1 map to the switch
            // cases below.
            int finalI = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean notFastClick = false;
                    try {
                        // A true result ends the handler with no action. If the check throws, the
                        // click still proceeds.
                        notFastClick = AntiShakeUtils.isInvalidClick(view);

                        if (notFastClick) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    switch (finalI) {
                        case 0:
                            // With a null friend the click does nothing and the popup stays open;
                            // the same holds for the second entry.
                            if (friend != null) {
                                Intent detailIntent = new Intent(activity, FriendDetailActivity.class);
                                detailIntent.putExtra("USER_ID", friend.getUSER_ID());
                                activity.startActivity(detailIntent);

                                dismiss();
                            }
                            break;
                        case 1:
                            if (friend != null) {
                                Intent tousuIntent = new Intent(activity, TouSuActivity.class);
                                tousuIntent.putExtra("USER_ID", friend.getUSER_ID());
                                activity.startActivity(tousuIntent);

                                dismiss();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            btnCount++;
            popwindown_button_layout.addView(item);
        }
        setOutsideTouchable(true);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_UP, a touch whose y lies above the top of popwindown_button_layout
                // dismisses the popup. Returning true consumes every touch on the root view.
                int height = rootView.findViewById(R.id.popwindown_button_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        setContentView(rootView);
        // The popup is 96dp high and 100dp wide (200 / 2 in integer math).
        setHeight(ScreenUtil.dip2px(activity, 96));
        setWidth(ScreenUtil.dip2px(activity, 200 / 2));
        setFocusable(true);
        setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pop_bg));
    }


    public void showPop() {
        // A measure spec of 0 is UNSPECIFIED, so the measured width is the content's natural
        // width, even before the popup has been shown.
        rootView.measure(0, 0);//测量以得到宽度
        int popupWidth = rootView.getMeasuredWidth();
        // This shifts the popup left so that its right edge lands two thirds across the anchor.
        // For example, with a popup width of 300 and an anchor width of 90, xoff is -300 + 60 =
        // -240, so the right edge sits 60px past the anchor's left edge.
        showAsDropDown(mImageText, (-popupWidth + mImageText.getWidth() * 2 / 3), 0);
    }
}
