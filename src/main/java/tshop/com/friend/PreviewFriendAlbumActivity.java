/*
 * Full-screen pager that previews a friend's album photos, one page per item of the static
 * mAlbumData list, which must be set before the activity starts. onCreate reads the start index
 * from the "position" extra, builds the page fragments, attaches the pager adapter, jumps to that
 * page and writes the "n/total" label. The back button and the system back key both close the page
 * with a scale-out animation.
 */
package tshop.com.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zhihu.matisse.internal.ui.widget.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

import tshop.com.R;
import tshop.com.base.PreviewBaseActivity;
import tshop.com.friend.bean.FriendAlbum;

public class PreviewFriendAlbumActivity extends PreviewBaseActivity {

    private TextView button_back, tv_page;

    private PreviewViewPager pager_perw;

    private FriendPreviewPagerAdapter mAdapter;

    private ArrayList<FriendPreviewItemFragment> myPreviewItemFragments = new ArrayList<>();

    /**
     * Static list set before this activity is started. It is null again after process death, and
     * the pager then stays empty.
     */
    public static List<FriendAlbum.Data> mAlbumData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_preview_album);
        // Defaults to the first page when no position extra is given.
        int pos = getIntent().getIntExtra("position", 0);

        // The fragments must be built before the adapter is made, because the adapter receives
        // this list.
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

        mAdapter = new FriendPreviewPagerAdapter(getSupportFragmentManager(), myPreviewItemFragments);
        pager_perw.setAdapter(mAdapter);
        pager_perw.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Turns the zero-based index into a 1-based label: page index 2 of 5 items reads
                // "3/5".
                tv_page.setText((position + 1) + "/" + mAlbumData.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pager_perw.setCurrentItem(pos);
        // Sets the label for the starting page directly as well.
        xiabiao(pos);

    }

    // 显示当前页码
    private void xiabiao(int pos) {
        // With no album data, the label keeps its layout text.
        if (mAlbumData != null && mAlbumData.size() > 0) {
            tv_page.setText((pos + 1) + "/" + mAlbumData.size());
        }
    }

    private void initFragment() {
        if (mAlbumData == null) return;
        int size = mAlbumData.size();
        for (int i = 0; i < size; i++) {
            myPreviewItemFragments.add(FriendPreviewItemFragment.newInstance(mAlbumData.get(i)));
        }
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    private void doBack() {
        finish();
        overridePendingTransition(R.anim.scale_none, R.anim.scale_out);
    }

}
