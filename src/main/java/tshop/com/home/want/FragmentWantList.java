/*
 * Shows a list of wishes, loaded from "/Wish/Pull" or, when mOnlyFriend is set, from
 * "/Wish/PullMy", and paged by passing the ID of the last item as "lastone". A successful load
 * fills mData and posts an EventWish. Every registered instance receives it on the main thread and
 * builds or refreshes its RecyclerView. Follow and unfollow buttons call the server, change the
 * local Room friend table, post EventAllFirends, set a FragmentHomeWant.refreshFlag slot and
 * remove the row. A login event reloads the list through getData.
 */
package tshop.com.home.want;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tshop.com.R;
import tshop.com.base.BaseFragment;
import tshop.com.db.Friend;
import tshop.com.db.FriendDao;
import tshop.com.db.FriendDatabase;
import tshop.com.friend.FriendDetailActivity;
import tshop.com.good.GoodDetailActivity;
import tshop.com.home.FragmentHomeWant;
import tshop.com.home.bean.DealFriend;
import tshop.com.home.event.EventAllFirends;
import tshop.com.home.favorite.TopSpacesItemDecoration;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.im.RongYunUtils;
import tshop.com.login.EventNewLogin;
import tshop.com.mall.OnItemClickListener;
import tshop.com.util.LoginUtil;
import tshop.com.util.ScreenUtil;
import tshop.com.util.ToastUtil;

public class FragmentWantList extends BaseFragment {

    /**
     * "9223372036854775807", which is sent as lastone for the first page and for pull-to-refresh.
     */
    private static final String defaultLastOne = Long.MAX_VALUE + "";
    private boolean mOnlyFriend = false;
    private WantListRecyclerAdapter mAdapter;

    private Gson mGson;
    private FriendDao mFriendDao;

    List<WantListBean.Data> mData = new ArrayList<>();
    private SmartRefreshLayout refreshLayout_want;
    /**
     * Holds "-1" until a load returns items; after that it holds the ID of the last item in mData,
     * as a string.
     */
    private String mLastID = "-1"; // 上一个ID
    private RecyclerView mRecycleView;

    /**
     * For the framework, which re-creates the fragment with this constructor; onCreate then takes
     * mOnlyFriend back from the saved state.
     */
    public FragmentWantList() {
    }

    public FragmentWantList(boolean onlyFriend){
        this.mOnlyFriend = onlyFriend;
        Log.e("FragmentWantList","FragmentWantList");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The flag is taken back after the fragment is re-created, because the framework uses
            // the empty constructor.
            mOnlyFriend = savedInstanceState.getBoolean("onlyFriend");
        }
        // Registered in onCreate and unregistered in onDestroy, so EventWish and EventNewLogin
        // reach the fragment for its whole lifetime.
        EventBus.getDefault().register(this);
        Log.e("FragmentWantList","onCreate");
        mGson = new Gson();
        mFriendDao = Room.databaseBuilder(getContext(), FriendDatabase.class, "t_shop_friend.db").build().friendDao();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("onlyFriend", mOnlyFriend);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_want_list, container, false);
        mRecycleView = view.findViewById(R.id.rv_home_want);
        refreshLayout_want = view.findViewById(R.id.refreshLayout_want);

        // This runs after refreshLayout_want is found, because initHttpData installs its listeners
        // on that layout.
        getData(false);//是否是刷新调用
        Log.e("FragmentWantList","onCreateView");
        return view;
    }

    /**
     * 请求前判断是否登录，和是否是所有人的
     */
    private void getData(boolean refreshLoginData){
        // Rules for loading. On a direct call, the friends list loads only when logged in and the
        // everyone list always. After a login event, only the friends list reloads.
        if (refreshLoginData) {
            //刷新调用
            if (LoginUtil.isIsLogin()) {
                if (mOnlyFriend) {
                    initHttpData();
                }
            }
        } else {
            //直接调用
            if (LoginUtil.isIsLogin()) {
                initHttpData();
            } else {
                if (!mOnlyFriend) {
                    initHttpData();
                }
            }
        }

    }

    private void initHttpData() {
        refreshLayout_want.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh starts again from defaultLastOne and replaces mData.
                getWantData(mOnlyFriend, true, false, refreshLayout, defaultLastOne);
            }
        });

        refreshLayout_want.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // mLastID is compared by reference. After a load it holds a newly built string, so
                // it is sent; while it still holds the "-1" literal, defaultLastOne is sent
                // instead.
                getWantData(mOnlyFriend, false, true, refreshLayout, mLastID != "-1" ? mLastID : defaultLastOne);
            }
        });
        // The first load has no RefreshLayout to finish, so null is passed.
        getWantData(mOnlyFriend, false, false, null, defaultLastOne);
    }

    private void initData() {
        Log.e("FragmentWantList","initData");
        // The first EventWish for a view sets up the layout manager, the 5 dp decoration and the
        // adapter. Later events only push mData, so the decoration is never added twice.
        if (mRecycleView.getAdapter() == null) {
            mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecycleView.addItemDecoration(new TopSpacesItemDecoration(ScreenUtil.dip2px(getActivity(), 5)));
            // The three callbacks handle a row tap (open the friend's details by USER_ID), the
            // follow button (true means follow, false means unfollow) and a commodity tap (open
            // the good's details with the wish ID).
            mAdapter = new WantListRecyclerAdapter(getContext(), mData, mOnlyFriend, new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent iFriendDetail = new Intent(getContext(), FriendDetailActivity.class);
                    iFriendDetail.putExtra("USER_ID", mData.get(position).getUSER_ID());
                    startActivity(iFriendDetail);
                    getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
            }, (follow, layoutPosition) -> {
                if (follow) {
                    postFollowFriend(layoutPosition);
                } else {
                    deleteFriend(layoutPosition);
                }
            }, position -> {
                Intent intent = new Intent(getContext(), GoodDetailActivity.class);
                WantListBean.COMMODITY commodity = mData.get(position).getCOMMODITY();
                // A row without a commodity ignores the tap.
                if (commodity == null) return;
                intent.putExtra("data", mGson.toJson(commodity));
                intent.putExtra("from", "want");
                intent.putExtra("wishID", mData.get(position).getID());
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            });
            mRecycleView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(mData);
        }
    }

    /**
     * 取关
     */
    public void deleteFriend(int layoutPosition) {
        mGson = new Gson();
        HashMap params = new HashMap<>();
        params.put("friend", mData.get(layoutPosition).getUSER_ID() + "");
        // The friend's USER_ID is sent as a string together with isfollow "true".
        params.put("isfollow", "true");
        TShopHttpUtils.post(httpClient, getActivity(), "/User/DeleteFriend", true, false, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    ToastUtil.showToast("取关成功");
                    // Slot 0 marks the other list as stale; refreshData(0) clears the slot and
                    // reloads.
                    FragmentHomeWant.refreshFlag[0] = true;
                    // The Room lookup and delete run on a new thread; the local friend is found by
                    // a linear scan that compares USER_ID.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Friend friend = null;
                            List<Friend> arrayList = mFriendDao.getAll();
                            if (arrayList != null && arrayList.size() > 0) {
                                for (Friend localFriend : arrayList) {
                                    if (mData.get(layoutPosition).getUSER_ID() == localFriend.getUSER_ID()) {
                                        friend = localFriend;
                                        break;
                                    }
                                }
                            }
                            // If no local friend matches, nothing is deleted, no event is posted
                            // and the row stays.
                            if (friend != null) {
                                mFriendDao.deleteFriend(friend);
                                RongYunUtils.deleteFriend(friend);
                                EventBus.getDefault().post(EventAllFirends.getInstance("friedns"));
                                // Once the fragment is detached, there is no row left to remove.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The row is removed on the UI thread at the position
                                            // captured when the button was tapped.
                                            mData.remove(layoutPosition);
                                            mAdapter.setData(mData);
                                        }
                                    });
                                }
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(int errorCode, String msg) {

            }
        }, true);

    }


    private void postFollowFriend(int layoutPosition) {
        HashMap params = new HashMap<>();
        // Here the USER_ID goes into the map as it is, not turned into a string.
        params.put("friend", mData.get(layoutPosition).getUSER_ID());

        TShopHttpUtils.post(httpClient, getActivity(), "/User/FollowFriend", false, true, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Slot 1 marks the other list as stale; the response's friend data is then
                    // inserted into the local table.
                    FragmentHomeWant.refreshFlag[1] = true;
                    DealFriend friend = mGson.fromJson(response, DealFriend.class);
                    mFriendDao.insertFriend(friend.getData());
                    EventBus.getDefault().post(EventAllFirends.getInstance("friedns"));
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mData.remove(layoutPosition);
                                mAdapter.setData(mData);
                            }
                        });
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(int errorCode, String msg) {
            }
        }, true);
    }

    /**
     * The mOnlyFriend parameter hides the field; it chooses "/Wish/PullMy" over "/Wish/Pull".
     */
    private void getWantData(boolean mOnlyFriend, boolean isRefresh, boolean isLoadMore, RefreshLayout refreshLayout, String lastID) {
        HashMap params = new HashMap<>();
        params.put("lastone", lastID);
        String url = "/Wish/Pull";
        if (mOnlyFriend) {
            url = "/Wish/PullMy";
        }
        TShopHttpUtils.post(httpClient, getActivity(), url, true, false, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    WantListBean wantListBean = mGson.fromJson(response, WantListBean.class);
                    if (wantListBean != null) {
                        if (0L == wantListBean.getErr_code()) {
                            List<WantListBean.Data> itemDataList = wantListBean.getData();
                            // A null data list leaves mData unchanged, but the EventWish below is
                            // still posted.
                            if (mData != null && itemDataList != null) {
                                // A first load or refresh clears the list and a load-more appends
                                // to it; for example 10 rows plus 10 more gives 20 rows, and
                                // mLastID becomes the ID of row 20.
                                if (!isLoadMore) {
                                    mData.clear();
                                }
                                mData.addAll(itemDataList);
                                // 记录最后一条ID
                                if (mData.size() > 0) {
                                    mLastID = mData.get(mData.size() - 1).getID() + "";
                                }
                            }
                            EventBus.getDefault().post(EventWish.getInstance(mOnlyFriend));
                        } else {
                            // A non-zero err_code shows the server's message and posts no
                            // EventWish.
                            ToastUtil.showToast(wantListBean.getErr_msg());
                        }
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("JSON解析异常");
                }

                // The layout is finished as a success even after a parse error or a server error
                // code; when refreshLayout is null nothing is finished.
                if (null != refreshLayout && isRefresh) {
                    refreshLayout.finishRefresh(true);
                } else if (null != refreshLayout && isLoadMore) {
                    refreshLayout.finishLoadMore(true);
                }
            }

            @Override
            public void fail(int errorCode, String msg) {
                // A failed request ends the running refresh or load-more as unsuccessful.
                if (null != refreshLayout && isRefresh) {
                    refreshLayout.finishRefresh(false);
                } else if (null != refreshLayout && isLoadMore) {
                    refreshLayout.finishLoadMore(false);
                }
            }
        }, false);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initRecycleView(EventWish kitEvent) {
        initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void refreshData(int refreshIndex) {
        // The flag slot is cleared at once, but the list reloads only after the adapter exists,
        // which is after the first EventWish; for example refreshData(1) clears slot 1.
        FragmentHomeWant.refreshFlag[refreshIndex] = false;
        if (mAdapter != null) {
            getWantData(mOnlyFriend, false, false, null, defaultLastOne);
        }
    }
    // 处理登录刷新逻辑 ， 需要区分是否是所有人的Adapter
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLoginData(EventNewLogin newLogin) {
        // With refreshLoginData true, only the friends-only list reloads, and only when logged in.
        getData(true);
    }

}
