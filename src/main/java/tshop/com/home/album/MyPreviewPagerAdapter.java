package tshop.com.home.album;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One page per image of the preview, from the caller's list of item fragments (MyPreviewItemFragment here;
 * the friend and wish previews extend it with theirs).
 */
public class MyPreviewPagerAdapter extends FragmentStatePagerAdapter {

    private final List<? extends Fragment> mFragments;

    public MyPreviewPagerAdapter(@NonNull FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
