/*
 * Full-screen pager that previews a want entry's photos, opening at the page given by the
 * "position" extra. The caller fills the static mAlbumData before starting this screen.
 * initFragment turns each photo into one WantPhotoPreviewFragment, and the adapter pages through
 * that fragment list. A "current/total" label follows the selected page. The back button and
 * system back both close the screen with a scale-out animation.
 */
package tshop.com.friend.want;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zhihu.matisse.internal.ui.widget.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

import tshop.com.R;
import tshop.com.base.PreviewBaseActivity;
import tshop.com.home.want.WantListBean;

public class PreviewWantAlbumActivity extends PreviewBaseActivity {
    /**
     * Set by the caller before launch. Its order is the page order, and its size is the total
     * shown in the label.
     */
    public static List<WantListBean.PHOTOS> mAlbumData ;
    private PreviewViewPager pager_perw;
    private TextView tv_page;
    private WantPhotoPreviewPagerAdapter mAdapter;
    private ArrayList<WantPhotoPreviewFragment> myPreviewItemFragments = new ArrayList<>();
    private TextView button_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_preview_album);
        // Falls back to page 0 when no position is passed.
        int mPosition = getIntent().getIntExtra("position",0);
        // Runs before the adapter is built, so the pager sees the full fragment list.
        initFragment();
        pager_perw = findViewById(R.id.pager_perw);
        button_back =  findViewById(R.id.button_back);
        tv_page = findViewById(R.id.tv_page);
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        mAdapter = new WantPhotoPreviewPagerAdapter(getSupportFragmentManager(),myPreviewItemFragments);
        pager_perw.setAdapter(mAdapter);
        pager_perw.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Pages are 0-based, so selecting index 2 of 5 photos shows "3/5".
                    tv_page.setText(position+1+ "/"+mAlbumData.size() );
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            pager_perw.setCurrentItem(mPosition);
            // setCurrentItem reports no selection when the pager is already on that page (for
            // example position 0), so the label for the first shown page is set here directly.
            xiabiao(mPosition);

    }

    private void xiabiao(int index) {
        // Leaves the label untouched when there are no photos to count.
        if(mAlbumData!=null&&mAlbumData.size()>0){
            tv_page.setText(index+1+ "/"+mAlbumData.size() );
        }
    }

    private void initFragment() {
        // The static list is null again after process death; the pager then stays empty.
        if (mAlbumData == null) return;
        for (int i = 0; i <mAlbumData.size(); i++){
            myPreviewItemFragments.add(WantPhotoPreviewFragment.newInstance(mAlbumData.get(i)));
        }
    }

    @Override
    public void onBackPressed() {
        doBack();
    }


    private void doBack() {
        finish();
        overridePendingTransition(R.anim.scale_none,R.anim.scale_out);
    }

}
