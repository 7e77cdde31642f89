// Stand-in for the HiUI tab library (org.devio.hi.ui.tab): a bottom tab bar built from HiTabBottomInfo items.
package org.devio.hi.ui.tab.bottom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.devio.hi.ui.tab.common.IHiTabLayout;

import java.util.ArrayList;
import java.util.List;

/** Tabs are 50dp high and bottom-aligned; a taller tab (resetHeight) rises above the bar, so the parent should not clip it. */
public class HiTabBottomLayout extends FrameLayout implements IHiTabLayout<HiTabBottom, HiTabBottomInfo<?>> {

    private final View mBar;
    private final LinearLayout mRow;
    private final int mTabHeight;
    private final List<HiTabBottomInfo<?>> mInfos = new ArrayList<>();
    private final List<HiTabBottom> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener<HiTabBottomInfo<?>>> mListeners = new ArrayList<>();
    private int mSelected = -1;

    public HiTabBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        mTabHeight = Math.round(50 * getResources().getDisplayMetrics().density);
        mBar = new View(context);
        mBar.setBackgroundColor(Color.WHITE);
        addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, mTabHeight, Gravity.BOTTOM));
        mRow = new LinearLayout(context);
        mRow.setClipChildren(false);
        mRow.setGravity(Gravity.BOTTOM);
        addView(mRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setTabAlpha(float alpha) {
        mBar.setAlpha(alpha);
    }

    @Override
    public void inflateInfo(List<HiTabBottomInfo<?>> infoList) {
        mRow.removeAllViews();
        mInfos.clear();
        mTabs.clear();
        mSelected = -1;
        for (HiTabBottomInfo<?> info : infoList) {
            int index = mTabs.size();
            HiTabBottom tab = new HiTabBottom(getContext(), info);
            tab.setOnClickListener(v -> {
                if (index != mSelected) {
                    select(index);
                }
            });
            mInfos.add(info);
            mTabs.add(tab);
            mRow.addView(tab, new LinearLayout.LayoutParams(0, mTabHeight, 1f));
        }
    }

    @Override
    public void addTabSelectedChangeListener(OnTabSelectedListener<HiTabBottomInfo<?>> listener) {
        mListeners.add(listener);
    }

    @Override
    public void defaultSelected(HiTabBottomInfo<?> info) {
        select(mInfos.indexOf(info));
    }

    @Override
    public HiTabBottom findTab(HiTabBottomInfo<?> info) {
        int index = mInfos.indexOf(info);
        return index < 0 ? null : mTabs.get(index);
    }

    private void select(int index) {
        HiTabBottomInfo<?> prev = mSelected < 0 ? null : mInfos.get(mSelected);
        mSelected = index;
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setTabSelected(i == index);
        }
        for (OnTabSelectedListener<HiTabBottomInfo<?>> listener : mListeners) {
            listener.onTabSelectedChange(index, prev, mInfos.get(index));
        }
    }
}
