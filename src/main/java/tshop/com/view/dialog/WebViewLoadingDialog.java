/*
 * Builds the loading box in code: a centred vertical column with a spinner and white text on a
 * rounded, translucent black background, inside a dialog whose window is transparent so only the
 * box shows. show creates and shows it in one call, and setText changes the text while it is up.
 */
package tshop.com.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import tshop.com.util.ScreenUtil;

/**
 * A modal loading indicator with a text under it, shown while a request runs.
 */
public class WebViewLoadingDialog extends Dialog {

    private final TextView mText;

    public WebViewLoadingDialog(Activity activity, String text) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = ScreenUtil.dip2px(activity, 20);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.setMinimumWidth(ScreenUtil.dip2px(activity, 120));
        GradientDrawable background = new GradientDrawable();
        // 0xCC is the alpha byte, about 80 percent opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(ScreenUtil.dip2px(activity, 8));
        layout.setBackground(background);
        layout.addView(new ProgressBar(activity));
        mText = new TextView(activity);
        mText.setTextColor(Color.WHITE);
        // Half the padding sits above the text to part it from the spinner.
        mText.setPadding(0, pad / 2, 0, 0);
        mText.setText(text);
        layout.addView(mText);
        setContentView(layout);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Neither back nor an outside tap closes it, so the caller must dismiss it when the
        // request ends.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public static WebViewLoadingDialog show(Activity activity, String text) {
        WebViewLoadingDialog dialog = new WebViewLoadingDialog(activity, text);
        dialog.show();
        return dialog;
    }
}
