/*
 * Title bar layout with a title and four ImageText slots inflated from layout_navbar. The first
 * left slot acts as a back button by default: a click goes to a registered NavBarBackListener or,
 * without one, finishes the hosting Activity. The setters show a slot in image or text mode,
 * attach a click listener, and return the bar so calls can be chained.
 */
package tshop.com.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tshop.com.R;
import tshop.com.util.AntiShakeUtils;

public class NavBar extends RelativeLayout {

    ImageText leftOneBtn;
    ImageText leftTwoBtn;
    ImageText rightOneBtn;
    ImageText rightTwoBtn;
    private TextView textTitle;
    /**
     * Kept for the back action. The default listener casts it to Activity, so that fallback needs
     * the bar to be inflated with an Activity context.
     */
    private Context mContext;

    public ImageText getRightTwoBtn() {
        return rightTwoBtn;
    }

    public NavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public NavBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        // 兼容4.4版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setPadding(getPaddingLeft(), getPaddingTop(),
                    getPaddingRight(), getPaddingBottom());
        }
        LayoutInflater.from(mContext).inflate(R.layout.layout_navbar, this);
        leftOneBtn = (ImageText) findViewById(R.id.nv_left_one);
        leftTwoBtn = (ImageText) findViewById(R.id.nv_left_two);
        rightOneBtn = (ImageText) findViewById(R.id.nv_right_one);
        rightTwoBtn = (ImageText) findViewById(R.id.nv_right_two);
        textTitle = (TextView) findViewById(R.id.nv_title);

        // 左边返回默认点击
        leftOneBtn.setOnClickListener(normalOnClickListener);
    }

    /**
     * 默认返回点击监听
     */
    private OnClickListener normalOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            //防抖
            try {
                // A click that AntiShakeUtils judges a repeat is ignored; if the check throws, the
                // back action still runs.
                if (AntiShakeUtils.isInvalidClick(v)){
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
            }


            // The listener field is read at click time, so setBackOnClickListener may be called at
            // any point after construction to replace finishing the Activity.
            if (mNavBarBackListener != null) {
                mNavBarBackListener.back();
            } else {
                ((Activity) mContext).finish();
            }
        }


    };

    /**
     * Optional. While it is null, the back button finishes the Activity.
     */
    private NavBarBackListener mNavBarBackListener;

    public void setBackOnClickListener(NavBarBackListener navBarBackListener) {
        mNavBarBackListener = navBarBackListener;
    }

    public interface NavBarBackListener {
        void back();
    }

    public TextView getTextTitle() {
        return textTitle;
    }

    /**
     * If nv_title was not found the title is left unset, but the bar is still returned for
     * chaining.
     */
    public NavBar setTitle(String title) {
        if (textTitle != null) {
            textTitle.setText(title);
        }
        return this;
    }

    /**
     * Replaces the default back listener on this slot, so after this call neither the
     * NavBarBackListener nor the finish fallback fires from it.
     */
    public NavBar setLeftOneBtn(int drawId, OnClickListener listener) {
        leftOneBtn.setVisibility(VISIBLE);
        leftOneBtn.setImageVisible();
        leftOneBtn.setImageResource(drawId);
        leftOneBtn.setOnClickListener(listener);
        return this;
    }

    public NavBar setLeftOneText(String text, OnClickListener listener) {
        leftOneBtn.setVisibility(VISIBLE);
        leftOneBtn.setTextVisible();
        leftOneBtn.setText(text);
        leftOneBtn.setOnClickListener(listener);
        return this;
    }


    /**
     * Each right-slot setter makes the slot visible, switches it to image or text mode and
     * replaces its click listener. Text mode leaves the previous image in place, only hidden.
     */
    public NavBar setRightOneBtn(int drawId, OnClickListener listener) {
        rightOneBtn.setVisibility(VISIBLE);
        rightOneBtn.setImageVisible();
        rightOneBtn.setImageResource(drawId);
        rightOneBtn.setOnClickListener(listener);
        return this;
    }

    public NavBar setRightOneText(String text, OnClickListener listener) {
        rightOneBtn.setVisibility(VISIBLE);
        rightOneBtn.setTextVisible();
        rightOneBtn.setText(text);
        rightOneBtn.setOnClickListener(listener);
        return this;
    }

    public NavBar setRightTwoBtn(int drawId, OnClickListener listener) {
        rightTwoBtn.setVisibility(VISIBLE);
        rightTwoBtn.setImageVisible();
        rightTwoBtn.setImageResource(drawId);
        rightTwoBtn.setOnClickListener(listener);
        return this;
    }

    public NavBar setRightTwoText(String text, OnClickListener listener) {
        rightTwoBtn.setVisibility(VISIBLE);
        rightTwoBtn.setTextVisible();
        rightTwoBtn.setText(text);
        rightTwoBtn.setOnClickListener(listener);
        return this;
    }

    /**
     * GONE hides the second right slot and also frees its space in the layout.
     */
    public NavBar setRightTwoGone() {
        rightTwoBtn.setVisibility(GONE);
        return this;
    }

}
