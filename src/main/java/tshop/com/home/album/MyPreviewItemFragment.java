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

    /**
     * Used by the fragment manager when it re-creates the page, e.g. after a rotation; the image
     * URL then comes back from the saved state.
     */
    public MyPreviewItemFragment() {
    }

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mUrl = savedInstanceState.getString("url");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", mData == null ? mUrl : mData.getURL_B());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_preview_item, container, false);
        image_view = view.findViewById(R.id.image_view);
        // An album item takes precedence. The plain URL is used when the fragment was built with
        // the String constructor or re-created from saved state.
        if (mData == null) {
            Glide.with(getContext()).load(mUrl).into(image_view);
        } else {
            Glide.with(getContext()).load(mData.getURL_B()).into(image_view);
        }
        return view;
    }
}
