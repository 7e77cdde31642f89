package tshop.com.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.SuperKotlin.pictureviewer.PhotoView;
import com.bumptech.glide.Glide;

import tshop.com.R;
import tshop.com.friend.bean.FriendAlbum;

/**
 * One pager page showing a single album image at full size.
 */
public class FriendPreviewItemFragment extends Fragment {

    private PhotoView image_view;

    private final FriendAlbum.Data mData;

    /**
     * The data is held in a field passed through newInstance, not in the arguments Bundle.
     */
    public FriendPreviewItemFragment(FriendAlbum.Data data) {
        mData = data;
    }

    public static FriendPreviewItemFragment newInstance(FriendAlbum.Data data) {
        FriendPreviewItemFragment fragment = new FriendPreviewItemFragment(data);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_preview_item, container, false);

        image_view = view.findViewById(R.id.image_view);

        // Loads URL_B, the larger image, while the grid loads URL_S.
        Glide.with(getContext()).load(mData.getURL_B()).into(image_view);
        return view;
    }


}
