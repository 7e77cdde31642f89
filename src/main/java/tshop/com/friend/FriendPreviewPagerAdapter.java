package tshop.com.friend;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import tshop.com.home.album.MyPreviewPagerAdapter;

/**
 * One page per image of the preview, from the caller's list of FriendPreviewItemFragment pages.
 */
public class FriendPreviewPagerAdapter extends MyPreviewPagerAdapter {

    public FriendPreviewPagerAdapter(@NonNull FragmentManager fm, List<FriendPreviewItemFragment> fragments) {
        super(fm, fragments);
    }
}
