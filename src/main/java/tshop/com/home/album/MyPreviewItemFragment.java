package tshop.com.home.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.SuperKotlin.pictureviewer.PhotoView;
import com.bumptech.glide.Glide;

import tshop.com.R;
import tshop.com.home.bean.AlbumBean;

/**
 * Shows one large image, taken either from an album item's large URL or from a plain URL.
 */
public class MyPreviewItemFragment extends Fragment {

    private String mUrl;
    private AlbumBean.Data mData;
    private PhotoView image_view;

    public MyPreviewItemFragment(AlbumBean.Data data) {
        this.mData = data;
    }

    public MyPreviewItemFragment(String url) {
        this.mUrl = url;
    }

    public static MyPreviewItemFragment newInstance(AlbumBean.Data item) {
        return new MyPreviewItemFragment(item);
    }

    public static MyPreviewItemFragment newInstance(String url) {
        return new MyPreviewItemFragment(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_preview_item, container, false);
        image_view = view.findViewById(R.id.image_view);
        // An album item takes precedence. The plain URL is used only when the fragment was built
        // with the String constructor.
        if (mData == null) {
            Glide.with(getContext()).load(mUrl).into(image_view);
        } else {
            Glide.with(getContext()).load(mData.getURL_B()).into(image_view);
        }
        return view;
    }
}
