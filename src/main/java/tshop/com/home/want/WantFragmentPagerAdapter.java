package tshop.com.home.want;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages come from a fixed, caller-supplied fragment list. Titles are matched to pages by index.
 */
public class WantFragmentPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager mFragmentManager;
    private final List<FragmentWantList> mData;
    private final String[] pagesTitles;

    public WantFragmentPagerAdapter(@NonNull FragmentManager fm, List<FragmentWantList> pages, String[] titles) {
        super(fm);
        mFragmentManager = fm;
        mData = pages;
        pagesTitles = titles;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public Fragment getItem(final int position) {
        Log.i("sssssssssssss", "getItem");
        Fragment fragment = mData.get(position);
        Bundle bundle = new Bundle();
        // The page index is passed as a string under "id". It is set while the fragment is created
        // for its page, before the pager adds it.
        bundle.putString("id", position + "");
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Fragment instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Every page the pager instantiates is explicitly shown, so one left hidden by a previous
        // transaction becomes visible again. This may run after the state is saved, so it commits
        // allowing state loss, as the base adapter does.
        mFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pagesTitles[position];
    }
}
