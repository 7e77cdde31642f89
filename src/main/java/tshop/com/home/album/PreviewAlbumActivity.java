/*
 * Shows album images full screen in a swipeable pager, one MyPreviewItemFragment per item of the
 * static mAlbumData list, which must be filled before the activity starts. The "position" extra
 * picks the first page, and a counter label follows the selected page. The back button and system
 * back both close the screen with a scale-out animation.
 */
package tshop.com.home.album;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zhihu.matisse.internal.ui.widget.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

import tshop.com.R;
import tshop.com.base.PreviewBaseActivity;
import tshop.com.home.bean.AlbumBean;

/**
 * 我的相册展示大图
 */
public class PreviewAlbumActivity extends PreviewBaseActivity {

    private PreviewViewPager pager_perw;
    private TextView button_back;

    private ArrayList<MyPreviewItemFragment> myPreviewItemFragments = new ArrayList<>();

    private MyPreviewPagerAdapter mAdapter;
    private TextView tv_page;

    /**
     * Read only in onCreate, where one page is built per item; items added later get no page.
     */
    public static List<AlbumBean.Data> mAlbumData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_preview_album);

        int position = getIntent().getIntExtra("position", 0);

        // The fragment list must be filled before the pager adapter is created from it below.
        initFragment();

        pager_perw = findViewById(R.id.pager_perw);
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
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                xiabiao(position);
            }
        });
        // The label is also set directly, because onPageSelected is not called when the pager
        // already shows the requested page, as with position 0.
        pager_perw.setCurrentItem(position);
        xiabiao(position);
    }

    /**
     * position + 1 is added before concatenation, so page index 2 of 5 items shows "3/5"; an empty
     * list leaves the label as the layout sets it.
     */
    private void xiabiao(int position) {
        if (mAlbumData != null && mAlbumData.size() > 0) {
            tv_page.setText(position + 1 + "/" + mAlbumData.size());
        }
    }

    private void initFragment() {
        if (mAlbumData != null && mAlbumData.size() > 0) {
            for (int i = 0; i < mAlbumData.size(); i++) {
                myPreviewItemFragments.add(MyPreviewItemFragment.newInstance(mAlbumData.get(i)));
            }
        }
    }

    /**
     * Both the back button and system back come here, so they close with the same exit animation.
     */
    private void doBack() {
        finish();
        overridePendingTransition(R.anim.scale_none, R.anim.scale_out);
    }

    @Override
    public void onBackPressed() {
        doBack();
    }
}
