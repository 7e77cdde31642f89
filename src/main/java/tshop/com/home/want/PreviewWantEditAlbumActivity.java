/*
 * Shows full-screen previews of the image paths in the static mAlbumDataList, which the caller
 * fills before starting the activity. One MyPreviewItemFragment is made for each path. The pager
 * opens at the intent's "position" extra, and the page counter updates on every page change. The
 * back button and the back key both close the screen with a scale-out animation.
 */
package tshop.com.home.want;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zhihu.matisse.internal.ui.widget.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

import tshop.com.R;
import tshop.com.base.PreviewBaseActivity;
import tshop.com.home.album.MyPreviewItemFragment;
import tshop.com.home.album.MyPreviewPagerAdapter;

public class PreviewWantEditAlbumActivity extends PreviewBaseActivity {


    private PreviewViewPager pager_perw;
    private TextView button_back;
    private TextView tv_page;
    /**
     * This list is static and shared; when it is null or empty, no pages are built and the counter
     * is never set.
     */
    public static List<String> mAlbumDataList;
    private MyPreviewPagerAdapter mAdapter;

    private ArrayList<MyPreviewItemFragment> myPreviewItemFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_preview_album);

        // The starting page comes from the intent and defaults to 0.
        int position = getIntent().getIntExtra("position", 0);
        // The fragments must exist before the adapter below is built, because the adapter takes
        // the list.
        initFragment();
        pager_perw= findViewById(R.id.pager_perw);
        button_back = findViewById(R.id.button_back);
        tv_page = findViewById(R.id.tv_page);
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        mAdapter = new MyPreviewPagerAdapter(getSupportFragmentManager(), myPreviewItemFragments);
        pager_perw.setAdapter(mAdapter);

        pager_perw.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                xiabiao(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pager_perw.setCurrentItem(position);
        // The counter is set directly because onPageSelected does not fire when the start page is
        // already current, as with position 0.
        xiabiao(position);
    }

    private void xiabiao(int position) {
        if (mAlbumDataList!=null&&mAlbumDataList.size() > 0) {
            // The counter is 1-based; for example position 0 of 5 paths shows "1/5".
            tv_page.setText((position+1)+"/"+mAlbumDataList.size());
        }

    }


    private void initFragment() {

        if (mAlbumDataList!=null&&mAlbumDataList.size() > 0) {
            for (int i = 0; i < mAlbumDataList.size(); i++) {
                myPreviewItemFragments.add(MyPreviewItemFragment.newInstance(mAlbumDataList.get(i)));
            }
        }
    }

    private void doBack() {
        finish();
        overridePendingTransition(R.anim.scale_none, R.anim.scale_out);
    }

    @Override
    public void onBackPressed() {
        // super is not called; doBack finishes the activity with the scale animation.
        doBack();
    }

}
