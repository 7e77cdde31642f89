package tshop.com.friend;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One page per image of the preview, from the caller's list of FriendPreviewItemFragment pages.
 */
public class FriendPreviewPagerAdapter extends FragmentStatePagerAdapter {

    private final List<FriendPreviewItemFragment> mFragments;

    public FriendPreviewPagerAdapter(@NonNull FragmentManager fm, List<FriendPreviewItemFragment> fragments) {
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
