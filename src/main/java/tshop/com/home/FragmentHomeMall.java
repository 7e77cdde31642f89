/*
 * Runs the mall tab. When the view is created, it asks the server for the category list, parses
 * each entry into a CategoryBean and posts an EventMall. Its main-thread subscriber then builds
 * one FragmentMallGoodList page per category, wires a pager adapter and titles the tabs.
 * Separately, an EventAllFirends event loads saved friends from the Room database on a worker
 * thread and pushes them into the IM kit's user-info cache. EventBus registration spans onCreate
 * to onDestroy, and onDestroy also clears the shared instance.
 */
package tshop.com.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.room.Room;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tshop.com.MyApplication;
import tshop.com.R;
import tshop.com.base.BaseFragment;
import tshop.com.db.Friend;
import tshop.com.db.FriendDao;
import tshop.com.db.FriendDatabase;
import tshop.com.home.bean.CategoryBean;
import tshop.com.home.event.EventAllFirends;
import tshop.com.home.event.EventMall;
import tshop.com.home.favorite.MyFavoriteActivity;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.im.RongYunUtils;
import tshop.com.mall.FragmentMallGoodList;
import tshop.com.mall.SearchMallActivity;
import tshop.com.util.LoginUtil;
import tshop.com.view.NavBar;

/**
 * 主界面中-商城模块
 */
public class FragmentHomeMall extends BaseFragment {
    /**
     * Built lazily on the worker thread the first time refreshUserInfo runs, then reused by later
     * runs.
     */
    public FriendDao mFriendDao;
    private NavBar mNavBar;
    /**
     * Shared instance handed out by getInstance; onDestroy sets it back to null so the next call
     * creates a fresh fragment.
     */
    private static FragmentHomeMall mFragmentHomeMall;
    private Gson mGson;
    private FragmentPagerAdapter mPagerAdapter;
    /**
     * Page i of the pager is built from category i, so this list, mCategoryBeans and the tab
     * positions share one index order.
     */
    private List<FragmentMallGoodList> goodListMap = new ArrayList<>();
    private ViewPager mall_contentViewPager;
    private TabLayout tablayout_mall;

    /**
     * Filled by getCategorys and read when the pages and tab titles are built; the same list
     * object is kept and only its contents are replaced.
     */
    private ArrayList<CategoryBean> mCategoryBeans = new ArrayList<>();


    /**
     * Returns the existing instance, or creates one on the first call or after onDestroy has
     * cleared it.
     */
    public static FragmentHomeMall getInstance() {
        if (mFragmentHomeMall == null) {
            mFragmentHomeMall = new FragmentHomeMall();
        }
        return mFragmentHomeMall;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before onCreateView starts the category request, lets the EventMall
        // posted on success reach initTabAndViewPager.
        EventBus.getDefault().register(this);
        mGson = new Gson();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_mall, container, false);
        tablayout_mall = rootView.findViewById(R.id.tablayout_mall);
        mall_contentViewPager = rootView.findViewById(R.id.mall_contentViewPager);
        mNavBar = rootView.findViewById(R.id.nav_bar_wv);
        // Uses the inherited httpClient, as getCategorys does.
        RongYunUtils.getFriendsAndRefresh(getActivity(), httpClient);
        mNavBar.setTitle("商城").setRightOneBtn(R.mipmap.icon_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchMallActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
            }
        }).setRightTwoBtn(R.mipmap.icon_noraml_xinyuan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favourites button needs a signed-in user; otherwise it opens the login flow
                // and returns without starting MyFavoriteActivity.
                if(!LoginUtil.isIsLogin()){
                    LoginUtil.goLogin(getActivity());
                    return;
                }else{
                    Intent intent = new Intent(getContext(), MyFavoriteActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                }

            }
        });
        // The request is asynchronous, so the tabs and pages appear only later, when the EventMall
        // reaches initTabAndViewPager.
        getCategorys();
        return rootView;
    }

    /**
     * Posts an empty parameter map. An empty response is ignored, and only err_code 0 leads to
     * parsing and the EventMall. A non-zero err_code, a failure callback or a parse error leave
     * the categories and the pager as they were.
     */
    private void getCategorys() {
        HashMap params = new HashMap<>();
        TShopHttpUtils.post(httpClient, getActivity(), "/Commodity/GetCategorys",
                true, false, true, params, new HttpRequesCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("FragmentHomeMall", response);
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }

                        try {
                            JSONObject json = new JSONObject(response);
                            int err_code = json.getInt("err_code");
                            if (err_code == 0) {
                                JSONArray array = json.getJSONArray("data");
                                // Parsing into a local list first means that a JSONException
                                // partway through the array leaves the previous categories
                                // untouched.
                                ArrayList<CategoryBean> categoryBeans = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject itemData = array.getJSONObject(i);
                                    CategoryBean categoryBean = mGson.fromJson(itemData.toString(), CategoryBean.class);
                                    categoryBeans.add(categoryBean);
                                }
                                // clear plus addAll replaces the contents in place, so every
                                // reference to mCategoryBeans sees the new categories.
                                if (mCategoryBeans != null) {
                                    mCategoryBeans.clear();
                                    mCategoryBeans.addAll(categoryBeans);
                                }
                                // The subscriber runs with ThreadMode.MAIN, so the views are
                                // touched on the UI thread whatever thread this callback runs on.
                                EventMall eventMall = EventMall.getInstance("done");
                                EventBus.getDefault().post(eventMall);

                            } else {
                                json.getString("err_msg");

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void fail(int code, String msg) {

                    }
                });
    }

    /**
     * Adds one page per category, keyed by its ID, plus one tab each; for example, 3 categories
     * give 3 pages and 3 tabs.
     */
    private void initGoodListMap() {
        goodListMap.clear();
        for (CategoryBean bean : mCategoryBeans) {
            goodListMap.add(new FragmentMallGoodList(bean.getID()));
            tablayout_mall.addTab(tablayout_mall.newTab());
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initTabAndViewPager(EventMall eventMall) {
        initGoodListMap();
        // The adapter keeps a reference to goodListMap, so getCount reflects that list's size.
        mPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), goodListMap);
        mall_contentViewPager.setAdapter(mPagerAdapter);
        // setupWithViewPager repopulates the tabs from the adapter, one per page, which is why
        // titles are then set by index.
        tablayout_mall.setupWithViewPager(mall_contentViewPager);
        // The adapter has no page titles, so each tab i takes the NAME of category i here.
        for (int i = 0; i < mCategoryBeans.size(); i++) {
            tablayout_mall.getTabAt(i).setText(mCategoryBeans.get(i).getNAME());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events stop reaching this instance once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        mFragmentHomeMall = null;
    }

    /**
     * With the default thread mode, this runs on the posting thread, and the database work is
     * moved to a new thread because Room rejects queries on the main thread by default.
     */
    @Subscribe
    public void refreshUserInfo(EventAllFirends eventAllFirends) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mFriendDao == null) {
                    // The application context: the fragment may be detached by the time this
                    // thread runs, and getContext() then returns null.
                    FriendDatabase mDatabase = Room.databaseBuilder(MyApplication.mContext,
                            FriendDatabase.class,
                            "t_shop_friend.db")
                            .build();
                    mFriendDao = mDatabase.friendDao();
                }
                // Each friend becomes a UserInfo of chat ID, nickname and parsed avatar URI in the
                // IM cache.
                List<Friend> friendList = mFriendDao.getAll();
                // A null or empty result skips the loop, but the fixed "-1" entry below is still
                // refreshed.
                if (friendList != null && friendList.size() > 0) {
                    for (Friend friend : friendList) {
                        UserInfo userInfo = new UserInfo(friend.getCHAT_ID(),
                                friend.getNICKNAME(),
                                Uri.parse(friend.getAVATAR()));
                        RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
                    }
                }
                // Refreshed on every event, whether or not any friends were found.
                UserInfo userInfo = new UserInfo("-1",
                        "i want 助手",
                        Uri.parse("https://app.shop.example:34567/static/iwant.png"));
                RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
            }
        }).start();
    }

    /**
     * Serves the fragments already held in the list instead of creating new ones, and hides or
     * shows them rather than detaching them.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private final FragmentManager mFragmentManager;
        private final List<FragmentMallGoodList> mData;

        public MyFragmentPagerAdapter(FragmentManager fm, List<FragmentMallGoodList> data) {
            super(fm);
            mFragmentManager = fm;
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {

            // FragmentPagerAdapter calls this only when no fragment for the page is in the manager
            // yet, so arguments are set on first use.
            Log.i("sssssssssssss", "getItem");
            FragmentMallGoodList fragment = mData.get(position);
            Bundle args = new Bundle();
            // The argument is the page position as text; for example, position 2 gives "2", not
            // the category ID.
            args.putString("id", "" + position);
            fragment.setArguments(args);
            return fragment;
        }

        @NonNull
        @Override
        public Fragment instantiateItem(@NonNull ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Makes a page visible again if destroyItem hid it earlier.
            mFragmentManager.beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // super is not called, so the fragment stays attached in the manager and is found
            // again by instantiateItem; it is only hidden.
            Fragment fragment = mData.get(position);
            mFragmentManager.beginTransaction().hide(fragment).commit();
        }
    }

}
