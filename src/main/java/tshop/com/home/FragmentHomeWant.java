/*
 * Runs the wish tab as two pages, 动态 at index 0 and 关注 at index 1, each a FragmentWantList. Each
 * view creation registers with EventBus once, builds both pages and tabs, then wires the pager
 * adapter and a tab listener. The static refreshFlag array lets other code mark a page stale;
 * selecting that tab while its flag is set asks the page to refresh. Choosing 关注 while logged out
 * opens login, and an EventCancleNewLogin moves the selection back to the first tab.
 */
package tshop.com.home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tshop.com.R;
import tshop.com.base.BaseFragment;
import tshop.com.home.want.FragmentWantList;
import tshop.com.home.want.WantFragmentPagerAdapter;
import tshop.com.home.want.WantListRecyclerAdapter;
import tshop.com.im.RongYunUtils;
import tshop.com.login.EventCancleNewLogin;
import tshop.com.util.LoginUtil;

/**
 * 主界面中-愿望模块
 */
public class FragmentHomeWant extends BaseFragment {
    private WantListRecyclerAdapter mAdapter;
    private static FragmentHomeWant mFragmentHomeWant;
    private ViewPager mContentViewPager;
    private TabLayout tablayout_want;

    // 0 刷新全信息
    // 1 刷新关注信息
    public final static boolean[] refreshFlag = {false, false};
    /**
     * Titles by page index, matching the order of wantListMap and refreshFlag.
     */
    private String[] pagesTitles = {"动态", "关注"};
    private List<FragmentWantList> wantListMap = new ArrayList<>();

    /**
     * Returns the existing instance, or creates one on the first call or after onDestroy has
     * cleared it.
     */
    public static FragmentHomeWant getInstance() {
        if (mFragmentHomeWant == null) {
            mFragmentHomeWant = new FragmentHomeWant();
        }
        return mFragmentHomeWant;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_want, container, false);
        // The view can be re-created while this instance lives on, and unregister runs only in
        // onDestroy, so the instance is registered once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tablayout_want = rootView.findViewById(R.id.tablayout_want);
        mContentViewPager = rootView.findViewById(R.id.contentViewPager);
        RongYunUtils.getFriendsAndRefresh(getActivity(), httpClient);

        Log.e("FragmentWantList", "initGoodListMap + initTabAndViewPager");
        // The pages must exist first, because the adapter built in initTabAndViewPager is given
        // wantListMap.
        initGoodListMap();
        initTabAndViewPager();
        return rootView;
    }

    private void initGoodListMap() {
        wantListMap.clear();
        // Index 0 is built with false and index 1 with true, the same order as pagesTitles.
        wantListMap.add(new FragmentWantList(false));
        wantListMap.add(new FragmentWantList(true));
        tablayout_want.addTab(tablayout_want.newTab());
        tablayout_want.addTab(tablayout_want.newTab());
    }

    public void initTabAndViewPager() {
        WantFragmentPagerAdapter pagerAdapter = new WantFragmentPagerAdapter(getChildFragmentManager(), wantListMap, pagesTitles);
        mContentViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, replacing the two added in
        // initGoodListMap.
        tablayout_want.setupWithViewPager(mContentViewPager);
        tablayout_want.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 or 1 indexes both refreshFlag and wantListMap; the flag is read here
                // but not cleared.
                int currentPosition = tablayout_want.getSelectedTabPosition();
                if (refreshFlag[currentPosition]) {
                    FragmentWantList fragmentWantList = wantListMap.get(currentPosition);
                    fragmentWantList.refreshData(currentPosition);
                }

                //未登录时点击关注，跳转到登录界面
                if (currentPosition == 1 && !LoginUtil.isIsLogin()) {
                    LoginUtil.goLogin(getActivity());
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared instance makes getInstance build a new fragment afterwards.
        mFragmentHomeWant = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * When an EventCancleNewLogin arrives, the first tab is selected, so backing out of the login
     * that the 关注 tab opened leaves the user on 动态.
     */
    @Subscribe()
    public void testEvent(EventCancleNewLogin eventCancleNewLogin) {
        tablayout_want.selectTab(tablayout_want.getTabAt(0));
    }


}
