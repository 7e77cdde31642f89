// Stand-in for the HiUI tab library (org.devio.hi.ui.tab): what a tab layout offers its host.
package org.devio.hi.ui.tab.common;

import android.view.View;

import java.util.List;

public interface IHiTabLayout<Tab extends View, D> {

    Tab findTab(D info);

    void addTabSelectedChangeListener(OnTabSelectedListener<D> listener);

    void defaultSelected(D info);

    void inflateInfo(List<D> infoList);

    interface OnTabSelectedListener<D> {
        void onTabSelectedChange(int index, D prevInfo, D nextInfo);
    }
}
