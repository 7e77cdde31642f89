/*
 * Builds a bottom sheet in code: one white row per string from the arguments, a grey gap, then a
 * cancel row, inside a no-title dialog whose window is transparent, bottom-aligned and full width.
 * Items and cancel text travel in the fragment arguments set by newInstance, while the listener is
 * a plain field set afterwards.
 */
package tshop.com.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import tshop.com.util.ScreenUtil;

/**
 * A sheet of choices at the bottom of the screen with a cancel row. The listener gets the index
 * of the chosen row (the sheet then closes itself) or -1 for cancel.
 */
public class BottomDialog extends DialogFragment {

    private static final String ITEMS = "items";
    private static final String CANCEL = "cancel";

    private OnClickListener mListener;

    public interface OnClickListener {
        void click(int position);
    }

    public static BottomDialog newInstance(String[] items, String cancelText) {
        BottomDialog dialog = new BottomDialog();
        Bundle args = new Bundle();
        args.putStringArray(ITEMS, items);
        args.putString(CANCEL, cancelText);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        String[] items = requireArguments().getStringArray(ITEMS);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF2F2F2);
        // An empty items array still shows the cancel row alone.
        for (int i = 0; i < items.length; i++) {
            // position is copied into a final local so each lambda keeps its own row index.
            final int position = i;
            // Rows after the first get a 1 px top margin, letting the grey root background show
            // through as a divider line.
            TextView item = row(context, items[i], i > 0 ? 1 : 0);
            root.addView(item);
            item.setOnClickListener(v -> {
                // The sheet is already dismissing when the listener runs.
                dismiss();
                if (mListener != null) {
                    mListener.click(position);
                }
            });
        }
        // The 8 dp margin leaves a wider grey band that sets the cancel row apart.
        TextView cancel = row(context, requireArguments().getString(CANCEL), ScreenUtil.dip2px(context, 8));
        cancel.setOnClickListener(v -> {
            // With a listener set the sheet is not dismissed here, so closing it on cancel is left
            // to the listener; without one it just closes.
            if (mListener != null) {
                mListener.click(-1);
            } else {
                dismiss();
            }
        });
        root.addView(cancel);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The transparent background drops the default window frame, and bottom gravity with
            // MATCH_PARENT width pins the sheet across the bottom edge.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * A white centred text row; marginTop leaves a grey line or gap above it.
     */
    private static TextView row(Context context, String text, int marginTop) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(0xFF333333);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(context, 50));
        lp.topMargin = marginTop;
        tv.setLayoutParams(lp);
        return tv;
    }
}
