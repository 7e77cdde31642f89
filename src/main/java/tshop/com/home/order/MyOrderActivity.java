/*
 * Shows the user's orders in four swipeable tabs, each a FragmentMyOrder built for one status
 * code: -1, 100, 101 and 201. The starting tab comes from the "page" intent extra and must be 0 to
 * 3, or the screen closes at once. The static refreshFlag array marks tabs as stale. An
 * EventRefreshOrder sets every flag and refreshes the tab it names, and selecting a tab whose flag
 * is set asks that fragment to refresh. The pager adapter keeps all four fragments and only hides
 * or shows them as pages leave and enter.
 */
package tshop.com.home.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.home.bean.MyOrder;
import tshop.com.home.event.EventRefreshOrder;
import tshop.com.view.NavBar;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {

    private NavBar mNavBar;

    private TabLayout tablayout_order;
    private ViewPager order_contentViewPager;
    private OrderFragmentPagerAdapter mPagerAdapter;
    private List<MyOrder.Data> mData = new ArrayList<>();

    private int lastIndex = -1;
    private int page;
    /**
     * Static, so it is shared by every instance of this screen and kept for the life of the
     * process; index i matches tab i.
     */
    public static final boolean[] refreshFlag = {false, false, false, false};
    private Fragment[] fragments;
    private List<FragmentMyOrder> fragmentMyOrders = new ArrayList<>();
    /**
     * Tab titles in pager order, returned by getPageTitle.
     */
    private String[] title = {"全部订单", "待取货", "已取货", "已退款"};

    /**
     * 生命周期方法
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        //获取传来的值
        page = getIntent().getIntExtra("page", 0);
        // Returns before registering on the bus or building views, so an out-of-range page never
        // indexes the tabs.
        if ((page > 3) || (page < 0)) {
            doBack();
            return;
        }
        EventBus.getDefault().register(this);
        fragments = new Fragment[4];
        initView();
        initFragments();
        initData();

    }


    private void initData() {
        mPagerAdapter = new OrderFragmentPagerAdapter(getSupportFragmentManager(), fragmentMyOrders);
        // TabLayout 指示器
        order_contentViewPager.setAdapter(mPagerAdapter);
        tablayout_order.setupWithViewPager(order_contentViewPager);

        // The start tab is selected before the listener is added, so opening the screen does not
        // trigger the stale-tab refresh.
        tablayout_order.getTabAt(page).select();
        tablayout_order.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab mTab) {
                // For example, with every flag set after an order event, switching to 已取货 calls
                // refreshData(2) on the third fragment.
                int index = tablayout_order.getSelectedTabPosition();
                if (refreshFlag[index]) {
                    fragmentMyOrders.get(index).refreshData(index);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void initFragments() {
        fragmentMyOrders.clear();
        // This order fixes the pager positions used by title and refreshFlag: -1, 100, 101 and 201
        // map to positions 0 to 3.
        fragmentMyOrders.add(FragmentMyOrder.getInstance(-1));
        fragmentMyOrders.add(FragmentMyOrder.getInstance(100));
        fragmentMyOrders.add(FragmentMyOrder.getInstance(101));
        fragmentMyOrders.add(FragmentMyOrder.getInstance(201));
        for (int i = 0; i < 4; i++) {
            tablayout_order.addTab(tablayout_order.newTab());
        }

    }


    /**
     * 初始化控件
     */
    private void initView() {
        tablayout_order = (TabLayout) findViewById(R.id.tablayout_order);
        order_contentViewPager = (ViewPager) findViewById(R.id.order_contentViewPager);
        mNavBar = (NavBar) findViewById(R.id.nav_bar_order);

        mNavBar.setTitle("全部订单").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus stops delivering events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    private void doBack() {
        MyOrderActivity.this.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Runs on the posting thread because no thread mode is given.
     */
    @Subscribe
    public void refreshData(EventRefreshOrder mEventRefreshOrder) {
        //标记所有的Fragment需要刷新
        for (int i = 0; i < refreshFlag.length; i++) {
            refreshFlag[i] = true;
        }
        // Every tab was just marked stale, yet only the event's index reloads now; that index must
        // be 0 to 3, and the other tabs wait until they are selected.
        fragmentMyOrders.get(mEventRefreshOrder.index).refreshData(mEventRefreshOrder.index);
    }

    private class OrderFragmentPagerAdapter extends FragmentPagerAdapter {
        private final FragmentManager mFragmentManager;
        private final List<FragmentMyOrder> mData;

        public OrderFragmentPagerAdapter(FragmentManager fm, List<FragmentMyOrder> data) {
            super(fm);
            this.mFragmentManager = fm;
            this.mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Fragment mFragment = mData.get(position);
            Bundle mBundle = new Bundle();
            // Each page's fragment receives its position, as text, in the "id" argument.
            mBundle.putString("id",position+"");
            mFragment.setArguments(mBundle);
            return mFragment;
        }

        @NonNull
        @Override
        public Fragment instantiateItem(@NonNull ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // commitAllowingStateLoss lets the show go through even after the activity has saved
            // its state.
            mFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Replaces the default detach and does not call super: the fragment is only hidden, so
            // all four stay in the FragmentManager, and instantiateItem later shows the same
            // instance.
            Fragment fragment = mData.get(position);
            mFragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }
    }
}
