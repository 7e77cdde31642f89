package tshop.com.friend.want;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One page per image of the preview, from the caller's list of WantPhotoPreviewFragment pages.
 */
public class WantPhotoPreviewPagerAdapter extends FragmentStatePagerAdapter {

    private final List<WantPhotoPreviewFragment> mFragments;

    public WantPhotoPreviewPagerAdapter(@NonNull FragmentManager fm, List<WantPhotoPreviewFragment> fragments) {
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
