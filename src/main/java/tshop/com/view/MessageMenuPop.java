/*
 * Drop-down menu anchored under an ImageText, with one button per entry in itemStr, all built in
 * the constructor. The first entry opens SearchFriendActivity. The second asks for camera and
 * storage permissions and, once all are granted, starts ScanActivity for a result. Touches above
 * the button list dismiss the popup. showPop positions the popup so its right edge lands two
 * thirds of the way across the anchor.
 */
package tshop.com.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import tshop.com.R;
import tshop.com.mainpop.SearchFriendActivity;
import tshop.com.scan.ScanActivity;
import tshop.com.util.AntiShakeUtils;
import tshop.com.util.ScreenUtil;

public class MessageMenuPop extends PopupWindow {
    private int btnCount = 0;
    private LinearLayout popwindown_button_layout;
    private View rootView;
    private String itemStr[] = {"添加好友", "扫一扫"};
    private final ImageText mImageText;
    private RxPermissions mRxPermissions;

    public MessageMenuPop(Activity context, ImageText imageText) {
        rootView = LayoutInflater.from(context).inflate(R.layout.main_title_pop_layout, null);
        mImageText = imageText;
        // The Activity passed in must be a FragmentActivity, since RxPermissions is built from it
        // and the cast fails otherwise.
        mRxPermissions=new RxPermissions((FragmentActivity) context);
        popwindown_button_layout = (LinearLayout) rootView
                .findViewById(R.id.popwindown_button_layout);
        popwindown_button_layout.removeAllViews();
        for (int i = 0; i < itemStr.length; i++) {
            Button button = (Button) LayoutInflater.from(context).inflate(
                    R.layout.title_pop_item, null);
            button.setText(itemStr[i]);
            // The loop index is copied to a final local so each listener knows which entry it
            // belongs to.
            final int finalI = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防抖
                    try {
                        // A click that AntiShakeUtils judges a repeat is dropped; if that check
                        // throws, the click is handled anyway.
                        if (AntiShakeUtils.isInvalidClick(v)){
                            return;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    if (finalI==0){
                        Intent intent=new Intent(context, SearchFriendActivity.class);
                        context.startActivity(intent);
                        context.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        dismiss();
                    }else if (finalI==1){
                        // RxPermissions emits true only when all three permissions are granted. On
                        // refusal the popup stays open and nothing is started.
                        mRxPermissions.request(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(aBoolean -> {
                                   if (aBoolean){
                                       Intent intent=new Intent(context, ScanActivity.class);
                                       // The scan result comes back to this Activity's
                                       // onActivityResult under request code 7000.
                                       context.startActivityForResult(intent, 7000);
                                       context.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                                       dismiss();
                                   }
                                });

                    }
                }
            });
            btnCount++;
            popwindown_button_layout.addView(button);
        }
        setOutsideTouchable(true);
        // An ACTION_UP above the top of the button list counts as a tap outside the menu and
        // dismisses it. Returning true consumes every touch on the root view.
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
        // 96 dp tall by 100 dp wide, sized for the two entries.
        this.setHeight(ScreenUtil.dip2px(context, 96));
        this.setWidth(ScreenUtil.dip2px(context, 100));
        this.setFocusable(true);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_bg));
    }

    public void showPop() {
        // measure(0, 0) uses unspecified measure specs, so the natural width is known before the
        // popup is shown.
        rootView.measure(0, 0);
        // Example: a popup width of 300 px and an anchor width of 90 px give an x offset of -300 +
        // 60 = -240. The popup's right edge then sits 60 px right of the anchor's left edge, two
        // thirds of the way across the anchor.
        showAsDropDown(mImageText, -rootView.getMeasuredWidth() + mImageText.getWidth() * 2 / 3, 0);
    }

}
