// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): one to three linked NumberPicker columns in a dialog.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView {

    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private final String mTitle;
    private final int mTextColor;
    private final int mTextSizeSp;
    private List<?> mOptions1 = Collections.emptyList();
    private List<? extends List<?>> mOptions2;
    private List<? extends List<? extends List<?>>> mOptions3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int textColor, int textSizeSp) {
        mContext = context;
        mListener = listener;
        mTitle = title;
        mTextColor = textColor;
        mTextSizeSp = textSizeSp;
    }

    public void setPicker(List<?> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2, List<? extends List<? extends List<?>>> options3) {
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options3;
    }

    public void show() {
        LinearLayout columns = new LinearLayout(mContext);
        NumberPicker p1 = column(columns);
        NumberPicker p2 = mOptions2 != null ? column(columns) : null;
        NumberPicker p3 = mOptions3 != null ? column(columns) : null;
        fill(p1, mOptions1);
        Runnable refill3 = () -> {
            if (p3 != null) {
                fill(p3, at(at(mOptions3, p1.getValue()), p2.getValue()));
            }
        };
        Runnable refill2 = () -> {
            if (p2 != null) {
                fill(p2, at(mOptions2, p1.getValue()));
                refill3.run();
            }
        };
        refill2.run();
        p1.setOnValueChangedListener((picker, oldVal, newVal) -> refill2.run());
        if (p2 != null) {
            p2.setOnValueChangedListener((picker, oldVal, newVal) -> refill3.run());
        }
        // Unlike the real picker, which shows its wheels in a panel at the bottom of the screen,
        // this stub shows NumberPicker columns in a centred AlertDialog.
        new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setView(columns)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (!mOptions1.isEmpty()) {
                        mListener.onOptionsSelect(p1.getValue(), p2 == null ? 0 : p2.getValue(), p3 == null ? 0 : p3.getValue(), columns);
                    }
                })
                .show();
    }

    private NumberPicker column(LinearLayout columns) {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        // NumberPicker takes a text colour and size only from Android 10 (API 29), so on older
        // devices the columns keep the system look, while the real picker applies both.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(mTextColor);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSizeSp,
                    mContext.getResources().getDisplayMetrics()));
        }
        columns.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private static <T> T at(List<? extends T> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    private static void fill(NumberPicker picker, List<?> items) {
        int n = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(n, 1)];
        texts[0] = "";
        for (int i = 0; i < n; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(0);
    }
}
