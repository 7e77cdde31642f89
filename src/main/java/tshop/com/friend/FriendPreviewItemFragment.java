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

    /**
     * The system re-creates the page through this constructor after a rotation or process death;
     * the image's URL comes back with the arguments.
     */
    public FriendPreviewItemFragment() {
    }

    /**
     * Only URL_B, the larger image, is kept, in the arguments Bundle, while the grid loads URL_S.
     */
    public FriendPreviewItemFragment(FriendAlbum.Data data) {
        Bundle args = new Bundle();
        args.putString("URL_B", data.getURL_B());
        setArguments(args);
    }

    public static FriendPreviewItemFragment newInstance(FriendAlbum.Data data) {
        return new FriendPreviewItemFragment(data);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_preview_item, container, false);

        image_view = view.findViewById(R.id.image_view);

        Glide.with(getContext()).load(getArguments().getString("URL_B")).into(image_view);
        return view;
    }


}
