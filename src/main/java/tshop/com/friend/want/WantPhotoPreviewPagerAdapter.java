package tshop.com.friend.want;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import tshop.com.home.album.MyPreviewPagerAdapter;

/**
 * One page per image of the preview, from the caller's list of WantPhotoPreviewFragment pages.
 */
public class WantPhotoPreviewPagerAdapter extends MyPreviewPagerAdapter {

    public WantPhotoPreviewPagerAdapter(@NonNull FragmentManager fm, List<WantPhotoPreviewFragment> fragments) {
        super(fm, fragments);
    }
}
