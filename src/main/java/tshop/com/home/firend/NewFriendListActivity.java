/*
 * Shows incoming friend requests and lets the user accept or ignore each one. onCreate registers
 * on the EventBus, opens the Room friend database, builds the list, then loads requests either
 * from a JSON "data" extra or from the server's /User/GetWaitAddFriend. Loaded rows are kept in
 * mData, which dealAddFriend indexes by list position to post /User/DealAddFriend. On success it
 * marks the row's outcome in the adapter and posts events; on accept it also stores the returned
 * friend. onDestroy undoes the EventBus registration.
 */
package tshop.com.home.firend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import androidx.room.Room;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.db.Friend;
import tshop.com.db.FriendDao;
import tshop.com.db.FriendDatabase;
import tshop.com.home.bean.DealFriend;
import tshop.com.home.bean.NewFriends;
import tshop.com.home.event.EventAllFirends;
import tshop.com.home.event.EventFriendRequest;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.util.ToastUtil;
import tshop.com.view.NavBar;

public class NewFriendListActivity extends BaseActivity {

    private NavBar mNavBar;
    private NewFriendsAdapter mNewFriendsAdapter;
    private Gson mGson;
    /**
     * Request rows in list order; the adapter's positions are used as indexes into this list.
     */
    private List<Friend> mData = new ArrayList<>();
    private FriendDao mFriendDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friendlist);
        mGson = new Gson();
        EventBus.getDefault().register(this);
        // A Room database handle for t_shop_friend.db is built each time the activity is created.
        FriendDatabase friendDatabase = Room.databaseBuilder(this, FriendDatabase.class, "t_shop_friend.db").build();
        mFriendDao = friendDatabase.friendDao();
        // initView must run first because initData hands its rows to mNewFriendsAdapter, which
        // initView creates.
        initView();
        initData();
    }

    /**
     * With no "data" extra the rows are fetched from the server. Otherwise the extra is parsed as
     * NewFriends; malformed JSON or a non-zero err_code leaves the list empty. Rows from the extra
     * are not written to the database.
     */
    private void initData() {
        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        if (TextUtils.isEmpty(data)) {
            getNewFirends();
        } else {
            try {
                NewFriends friends = mGson.fromJson(data, NewFriends.class);
                if (friends != null && friends.getErr_code() == 0) {
                    List<Friend> friendList = friends.getData();
                    if (mData != null && friendList != null) {
                        mData.addAll(friendList);
                        // initData runs from onCreate on the UI thread, so runOnUiThread runs this
                        // at once. The adapter receives mData itself.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mNewFriendsAdapter.setData(mData);
                                mNewFriendsAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            } catch (JsonSyntaxException e) {

            }
        }
    }

    private void initView() {
        mNavBar = (NavBar) findViewById(R.id.nav_bar_new_friend);
        // Back arrow finishes with the same slide animation as onBackPressed.
        mNavBar.setTitle("新朋友").setLeftOneBtn(R.drawable.icon_left_arrow, v -> {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        });

        ListView listview = (ListView) findViewById(R.id.list_new_friend);
        TextView emptyView = (TextView) findViewById(R.id.tv_is_null);
        listview.setEmptyView(emptyView);
        // Ignore maps to agree false and accept to agree true; both pass the tapped row's
        // position.
        mNewFriendsAdapter = new NewFriendsAdapter(this, new NewFriendsAdapter.IHulue() {
            @Override
            public void hulue(int position) {
                dealAddFriend(position, false);
            }
        }, new NewFriendsAdapter.ITongyi() {
            @Override
            public void tongyi(int position) {
                dealAddFriend(position, true);
            }
        });
        listview.setAdapter(mNewFriendsAdapter);
    }

    private void getNewFirends() {
        mGson = new Gson();
        HashMap<String, String> paramMap = new HashMap<>();
        // Posts with an empty parameter map.
        TShopHttpUtils.post(httpClient, this, "/User/GetWaitAddFriend", true, false, true, paramMap, new HttpRequesCallback() {
            @Override
            public void onSuccess(String result) {
                // An empty reply is dropped and the list stays as it was.
                if (TextUtils.isEmpty(result)) return;
                try {
                    NewFriends newFriends = mGson.fromJson(result, NewFriends.class);
                    if (newFriends != null && newFriends.getErr_code() == 0) {
                        List<Friend> data = newFriends.getData();
                        // Rows are appended to mData because dealAddFriend looks requests up there
                        // by adapter position. A reply without a list adds nothing.
                        if (mData != null && data != null) {
                            mData.addAll(data);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The adapter receives the reply list itself, while mData
                                    // holds its rows too; the two have the same order when mData
                                    // started empty.
                                    mNewFriendsAdapter.setData(data);
                                    mNewFriendsAdapter.notifyDataSetChanged();
                                }
                            });

                            // Each request row is also stored through the DAO, outside the
                            // UI-thread runnable.
                            for (int i = 0; i < data.size(); i++) {
                                mFriendDao.insertFriend(data.get(i));
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {

                }
            }

            @Override
            public void fail(int code, String result) {
                //请求失败
            }
        });
    }

    //处理添加新朋友
    private void dealAddFriend(final int position, final boolean agree) {
        mGson = new Gson();
        HashMap<String, String> paramMap = new HashMap<>();
        // Sends the USER_ID of the row at this position as "friend", and agree as the text "true"
        // or "false".
        paramMap.put("friend", "" + mData.get(position).getUSER_ID());
        paramMap.put("agree", "" + agree);
        TShopHttpUtils.post(httpClient, this, "/User/DealAddFriend", true, false, true, paramMap, new HttpRequesCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) return;
                try {
                    DealFriend dealFriend = mGson.fromJson(result, DealFriend.class);
                    if (dealFriend != null && dealFriend.getErr_code() == 0) {
                        ToastUtil.showToast(agree ? "同意好友申请成功" : "忽略好友申请");
                        // Posts an EventFriendRequest built from "-1" for any subscriber.
                        EventBus.getDefault().post(EventFriendRequest.getInstance("-1"));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 0 marks the row accepted and 1 ignored, the codes
                                // NewFriendsAdapter.getView checks.
                                int value = (agree == true) ? 0 : 1;
                                mNewFriendsAdapter.setAgree(position, value);
                                mNewFriendsAdapter.notifyDataSetChanged();
                            }
                        });
                        if (agree == true) {
                            //添加新朋友后，更新好友列表，并且发送event,这里DealFriend返回的data是Friend类型的
                            Friend friend = dealFriend.getData();
                            mFriendDao.insertFriend(friend);
                            EventBus.getDefault().post(EventAllFirends.getInstance("friedns"));//更新通信录的数据
                        }
                    }
                } catch (JsonSyntaxException e) {

                }
            }

            @Override
            public void fail(int code, String result) {
                //请求失败
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super, so the slide animation matches the back arrow.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Subscribe
    public void initFriends(EventAllFirends friends) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
