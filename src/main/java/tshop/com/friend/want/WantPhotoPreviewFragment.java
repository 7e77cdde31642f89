/*
 * One preview page showing a single photo. The photo's URL_B address is stored in the fragment
 * arguments when the fragment is built, and Glide loads it into a zoomable PhotoView when the view
 * is created.
 */
package tshop.com.friend.want;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.SuperKotlin.pictureviewer.PhotoView;
import com.bumptech.glide.Glide;

import tshop.com.R;
import tshop.com.home.want.WantListBean;

public class WantPhotoPreviewFragment extends Fragment  {
    private PhotoView image_view;

    // The system re-creates the page through this one; the URL comes back with the arguments.
    public WantPhotoPreviewFragment() {
    }

    /**
     * The URL goes into arguments rather than a field, so the same page can rebuild after the
     * system re-creates it.
     */
    public WantPhotoPreviewFragment(WantListBean.PHOTOS data) {
        Bundle args = new Bundle();
        args.putString("URL_B", data.getURL_B());
        setArguments(args);
    }
    public static  WantPhotoPreviewFragment newInstance(WantListBean.PHOTOS data){
        return new WantPhotoPreviewFragment(data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_preview_item,container,false);
        image_view = view.findViewById(R.id.image_view);
        // The URL is read back from arguments on every view creation, so a recreated view loads
        // the image again.
        Glide.with(getContext()).load(getArguments().getString("URL_B")).into(image_view);
        return view;
    }
}
