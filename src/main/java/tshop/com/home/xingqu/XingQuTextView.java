/*
 * Text view used as a hobby chip; its selected flag doubles as the chip's picked state. It
 * switches text color and background whenever that flag is set.
 */
package tshop.com.home.xingqu;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import tshop.com.R;

public class XingQuTextView extends AppCompatTextView {
    public XingQuTextView(Context context) {
        super(context);
    }

    public XingQuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Every call restyles, so the look always follows the flag, whether a tap or a preselection
     * set it.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            setTextColor(getResources().getColor(R.color.white));
            setBackgroundResource(R.drawable.xingqu_selectl_bg);
        } else {
            setTextColor(getResources().getColor(R.color.stork_normal_xingqu));
            setBackgroundResource(R.drawable.xingqu_normal_bg);
        }
    }
}
