/*
 * Builds its three children in code: a title, a rounded search box and a cancel text. setType
 * shows either the title alone or the search box with the cancel text, and the constructor ends in
 * NORMAL. Callers attach text watchers, an editor action listener and a cancel listener, all of
 * which act on the search box.
 */
package tshop.com.scan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import tshop.com.util.ScreenUtil;

/**
 * The title bar of TitleBaseActivity: the screen's title, or in SEARCH mode a search box with a
 * cancel button.
 */
public class SealTitleBar extends LinearLayout {

    public enum Type {
        NORMAL, SEARCH
    }

    public interface OnSearchClearTextClickedListener {
        void onSearchClearTextClicked();
    }

    private final TextView mTitle;
    private final EditText mSearch;
    private final TextView mClear;
    private OnSearchClearTextClickedListener mClearListener;

    public SealTitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = ScreenUtil.dip2px(context, 12);
        // Only the left side gets padding; the cancel text brings its own padding on both sides.
        setPadding(pad, 0, 0, 0);

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setTextColor(0xFF333333);
        mTitle.setGravity(Gravity.CENTER);
        // The title and the search box both take weight 1 with zero width. Since setType always
        // hides one of them, the visible one fills the space the cancel text leaves.
        addView(mTitle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        mSearch = new EditText(context);
        mSearch.setSingleLine(true);
        // The keyboard shows a search key, and the listener given to setOnEditorActionListener
        // receives IME_ACTION_SEARCH as its action id.
        mSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearch.setHint("搜索");
        mSearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mSearch.setPadding(pad, 0, pad, 0);
        GradientDrawable box = new GradientDrawable();
        box.setColor(0xFFF2F2F2);
        box.setCornerRadius(ScreenUtil.dip2px(context, 16));
        mSearch.setBackground(box);
        addView(mSearch, new LayoutParams(0, ScreenUtil.dip2px(context, 32), 1));

        mClear = new TextView(context);
        mClear.setText("取消");
        mClear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mClear.setTextColor(0xFF333333);
        mClear.setGravity(Gravity.CENTER);
        mClear.setPadding(pad, 0, pad, 0);
        mClear.setOnClickListener(v -> {
            // Clearing the text first fires any watcher added through addSearchTextChangedListener
            // with empty text, and then calls the cancel listener, which may be unset.
            mSearch.setText("");
            if (mClearListener != null) {
                mClearListener.onSearchClearTextClicked();
            }
        });
        addView(mClear, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setType(Type.NORMAL);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setType(Type type) {
        boolean search = type == Type.SEARCH;
        mTitle.setVisibility(search ? GONE : VISIBLE);
        mSearch.setVisibility(search ? VISIBLE : GONE);
        mClear.setVisibility(search ? VISIBLE : GONE);
    }

    public void addSearchTextChangedListener(TextWatcher watcher) {
        mSearch.addTextChangedListener(watcher);
    }

    public void setOnSearchClearTextClickedListener(OnSearchClearTextClickedListener listener) {
        mClearListener = listener;
    }

    public SealTitleBar setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        mSearch.setOnEditorActionListener(listener);
        // Returns the bar so calls can be chained.
        return this;
    }

    /**
     * Focuses the search box and opens the keyboard.
     */
    public void setSearchFocus() {
        mSearch.requestFocus();
        // Showing the keyboard is posted so that it runs after the focus request has taken effect,
        // because showSoftInput acts on the view that has input focus.
        mSearch.post(() -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
