/*
 * Shows the user's friends in a searchable list indexed by letter, kept in a local Room table, and
 * shows a badge with the number of pending friend requests. The static getFirends fetches friends
 * from the server 100 at a time into mTempData. A worker thread then replaces the whole table,
 * publishes a copy as mData and posts EventAllFirends. The EventAllFirends handler reloads mData
 * from the table, rebuilds mAllMemberList through userToMember, sorts it and hands it to the
 * adapter; EventDeleteFirend removes one row and posts the same event. onCreate opens the database
 * and registers for events, so it must run before initFriends or any handler, and onDestroy
 * unregisters and resets the shared statics.
 */
package tshop.com.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.room.Room;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ejlchina.okhttps.HTTP;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.rong.imkit.utils.CharacterParser;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.SideBar;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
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
import tshop.com.home.bean.NewFriends;
import tshop.com.home.event.EventAllFirends;
import tshop.com.home.event.EventDeleteFirend;
import tshop.com.home.event.EventFriendRequest;
import tshop.com.home.firend.FriendTempActivity;
import tshop.com.home.firend.Friends;
import tshop.com.home.firend.MemberInfo;
import tshop.com.home.firend.MembersAdapter;
import tshop.com.home.firend.NewFriendListActivity;
import tshop.com.home.firend.OnItemClickListener;
import tshop.com.home.firend.PinyinComparator;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.im.RongYunUtils;
import tshop.com.view.MessageMenuPop;
import tshop.com.view.NavBar;

public class FragmentHomeFriends extends BaseFragment {
    /**
     * Holds the one instance that getInstance returns; onDestroy sets it to null, so the next
     * getInstance call builds a new fragment.
     */
    private static FragmentHomeFriends mFragmentHomeFriends;
    /**
     * Number of pending friend requests on the badge. It starts as the size of the server's list
     * and is then moved by one for each request event, and is reset to zero whenever it drops to
     * zero or below.
     */
    public static volatile int mNewFriendsNum;
    /**
     * Static so the static getFirends can reach the table without a fragment. It is opened by
     * onCreate, or by getFirends if still null, and set to null in onDestroy.
     */
    public static FriendDao mFriendDao;
    private NavBar mNavBar;
    private EditText searchBar;
    private TextView tv_new_friend_num;
    private ListView mListView;
    private MembersAdapter mAdapter;
    /**
     * Adapter rows, one per entry of mData in the same order until sorted; userToMember clears and
     * refills it.
     */
    public static List<MemberInfo> mAllMemberList = new ArrayList<>();
    public static Gson mGson = new Gson();
    public static volatile List<Friend> mData = new ArrayList<>();
    public static volatile List<Friend> mTempData = new ArrayList<>();
    /**
     * Index of the last full page fetched by getFirends; onDestroy resets it to 0.
     */
    public static volatile int mLastPageIndex = 0;
    private LinearLayout ll_add_new_friend;
    private ImageView iv_add_new_friend;
    /**
     * Raw JSON of the pending-requests response, passed to NewFriendListActivity as "data" until a
     * request event sets hasNewFriend.
     */
    private String mNewFirendsData;
    private List<Friend> mNewFriends = new ArrayList<>();
    private boolean hasNewFriend = false;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FragmentHomeFriends getInstance() {
        if (mFragmentHomeFriends == null)
            mFragmentHomeFriends = new FragmentHomeFriends();
        return mFragmentHomeFriends;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Uses the same file name as getFirends, so both open the same friend table.
        FriendDatabase mFriendDatabase = Room.databaseBuilder(getContext(), FriendDatabase.class, "t_shop_friend.db").build();
        mFriendDao = mFriendDatabase.friendDao();
    }

    /**
     * Fetches one page of friends, then either the next page or, after the last one, stores them
     * all. With 230 friends: page 0 returns 100 and page 1 is requested, page 1 returns 100 and
     * page 2 is requested, page 2 returns 30, so all 230 are written. With exactly 200 friends,
     * page 2 comes back empty and ends the run. A failed request or bad JSON stores and posts
     * nothing.
     */
    public static void getFirends(final Activity activity, HTTP httpClient, final int page) {
        if(mFriendDao ==null){
            FriendDatabase mFriendDatabase = Room.databaseBuilder(activity, FriendDatabase.class, "t_shop_friend.db").build();
            mFriendDao = mFriendDatabase.friendDao();
        }
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("page", page + "");
        paramMap.put("pagesize", "100");
        TShopHttpUtils.post(httpClient, activity, "/User/GetFriends", true, false, true, paramMap, new HttpRequesCallback() {
            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        Friends mFriends = mGson.fromJson(data, Friends.class);
                        if (mFriends != null && mFriends.getErr_code() == 0) {
                            List<Friend> mTemp = mFriends.getData();
                            if (mTempData != null) {
                                // Page 0 starts a new run, so rows left in mTempData from an
                                // earlier run are dropped instead of added to.
                                if (page == 0) {
                                    mTempData.clear();
                                }
                                mTempData.addAll(mTemp);
                                // A full page of 100 may have more after it. A shorter or empty
                                // page is taken as the last one.
                                if (mTemp.size() == 100) {
                                    mLastPageIndex = page;
                                    getFirends(activity, httpClient, mLastPageIndex + 1);
                                } else {
                                    // Room rejects queries on the main thread unless
                                    // allowMainThreadQueries is set, and the builder here doesn't
                                    // set it, so the table is written on a worker thread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Clearing before inserting makes the table match the
                                            // server's list, so friends removed on the server also
                                            // disappear locally.
                                            mFriendDao.deleteAllFriend();
                                            for (int i = 0; i < mTempData.size(); i++) {
                                                Friend mFriend = mTempData.get(i);
                                                mFriendDao.insertFriend(mFriend);
                                            }
                                            // A new list is handed over: the main thread may be
                                            // reading or refilling the current one.
                                            mData = new ArrayList<>(mTempData);
                                            mTempData.clear();
                                            // Subscribers rebuild their lists from the freshly
                                            // written table.
                                            EventBus.getDefault().post(EventAllFirends.getInstance("friedns"));
                                        }
                                    }).start();
                                }
                            }
                        }

                    } catch (JsonSyntaxException e) {
                    }
                }
            }

            @Override
            public void fail(int errCode, String errMsg) {
            }
        }, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        View view = inflater.inflate(R.layout.fragment_home_friend, container, false);
        mNavBar = view.findViewById(R.id.nav_bar_fragment_friend);
        mNavBar.setTitle("好友");
        mNavBar.setRightTwoBtn(R.mipmap.icon_main_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageMenuPop pop = new MessageMenuPop(getActivity(), mNavBar.getRightTwoBtn());
                pop.showPop();
            }
        });
        searchBar = view.findViewById(R.id.rc_edit_text);
        // Returning true consumes the keyboard action, so pressing search or enter does nothing
        // more; filtering happens as the text changes.
        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                return true;
            }
        });
        RongYunUtils.getFriendsAndRefresh(getActivity(), httpClient);
        mListView = view.findViewById(R.id.rc_list);
        tv_new_friend_num = view.findViewById(R.id.tv_new_friend_num);
        ll_add_new_friend = view.findViewById(R.id.ll_add_new_friend);
        iv_add_new_friend = view.findViewById(R.id.iv_add_new_friend);
        SideBar sideBar = view.findViewById(R.id.rc_sidebar);
        TextView dialog = view.findViewById(R.id.rc_popup_bg);
        sideBar.setTextView(dialog);
        // Shows the add-friend icon cropped to a circle.
        Glide.with(iv_add_new_friend).load(R.mipmap.icon_add_new_friend).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_add_new_friend);
        mAdapter = new MembersAdapter();
        mListView.setAdapter(mAdapter);
        ll_add_new_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getActivity(), NewFriendListActivity.class);
                // After any request event, the cached response may be out of date, so no "data"
                // extra is added.
                if (!hasNewFriend) {
                    mIntent.putExtra("data", mNewFirendsData);
                }
                // The host may not be a HomeActivity; the exception is swallowed so the screen
                // still opens.
                try {
                    ((HomeActivity) getActivity()).hideBadge(1);
                } catch (Exception e) {
                }
                getActivity().startActivity(mIntent);
                getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Finds the first row whose letter matches the touched one; -1 means no friend
                // falls under that letter, and the list stays where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
        searchBar.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Android's Filter runs filtering on a worker thread and publishes the result on
                // the main thread.
                mAdapter.getFilter().filter(s.toString());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Shows the stored friends at once, then asks the server for pending requests.
        initFriends();
        getNewFirends();
        return view;
    }

    /**
     * Reads every stored friend on a worker thread. If the table is empty, the list is left as it
     * is until a reload event fills it.
     */
    public void initFriends() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Friend> list = mFriendDao.getAll();
                if (list != null && list.size() > 0) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // mData is refilled and the adapter's mAllMemberList rebuilt on the main
                            // thread, where a reload event clears and rebuilds them too.
                            mData.clear();
                            mData.addAll(list);
                            userToMember();
                            // Sorting by letter keeps each letter's rows next to each other, which
                            // getPositionForSection needs for the side bar.
                            Collections.sort(mAllMemberList, PinyinComparator.getInstance());
                            // A friend with STATUS 2 opens a private chat keyed by CHAT_ID; any
                            // other status opens FriendTempActivity with the friend in the "USER"
                            // extra.
                            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(List<MemberInfo> list, int position) {
                                    Friend mFirend = list.get(position).userInfo;
                                    if (mFirend.getSTATUS() == 2) {
                                        RouteUtils.routeToConversationActivity(getActivity(),
                                                Conversation.ConversationType.PRIVATE, mFirend.getCHAT_ID());
                                    } else {
                                        Intent mIntent = new Intent(getContext(), FriendTempActivity.class);
                                        mIntent.putExtra("USER", mFirend);
                                        getActivity().startActivity(mIntent);
                                    }
                                    getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                                }
                            });
                            mAdapter.setData(mAllMemberList);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Receives the reload posted by getFirends and refreshFriend. mData is cleared at once, then
     * replaced by a new list read from the table on a worker thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initFriends(EventAllFirends firends) {
        if (mData != null) {
            mData.clear();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mData = mFriendDao.getAll();
                    // The event can arrive before onCreateView has built the list, in which case
                    // nothing is rebuilt or redrawn.
                    if (mListView != null) {
                        mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                userToMember();
                                Collections.sort(mAllMemberList, PinyinComparator.getInstance());
                                // Only redraws when the adapter exists; the click handling is the
                                // same as in initFriends().
                                if (mAdapter != null) {
                                    mAdapter.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(List<MemberInfo> list, int position) {
                                            Friend mFirend = list.get(position).userInfo;
                                            if (mFirend.getSTATUS() == 2) {
                                                RouteUtils.routeToConversationActivity(getActivity(),
                                                        Conversation.ConversationType.PRIVATE, mFirend.getCHAT_ID());
                                            } else {
                                                Intent mIntent = new Intent(getContext(), FriendTempActivity.class);
                                                mIntent.putExtra("USER", mFirend);
                                                getActivity().startActivity(mIntent);
                                            }
                                            getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                                        }
                                    });
                                    mAdapter.setData(mAllMemberList);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Deletes on a worker thread because Room blocks queries on the main thread. The reload event
     * it posts then rebuilds the list from the table, so the removed friend disappears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFriend(EventDeleteFirend eventDeleteFirend) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The row is removed locally before RongYunUtils is told, and only then is the
                // reload posted.
                mFriendDao.deleteFriend(eventDeleteFirend.friend);
                RongYunUtils.deleteFriend(eventDeleteFirend.friend);
                EventBus.getDefault().post(EventAllFirends.getInstance("friedns"));
            }
        }).start();
    }

    /**
     * Builds one MemberInfo per entry of mData and gives it a section letter taken from
     * CharacterParser.getSelling of the nickname. If that returns "li", the letter is "L". A null
     * or empty result, or one starting with a character outside A–Z such as "3", gives "#".
     */
    private void userToMember() {
        mAllMemberList.clear();
        for (int i = 0; i < mData.size(); i++) {
            Friend mUser = mData.get(i);
            MemberInfo mMemberInfo = new MemberInfo(mUser);
            String firstName = CharacterParser.getInstance().getSelling(mUser.getNICKNAME());
            String showName = "#";
            if (firstName != null && firstName.length() > 0)
                showName = firstName.substring(0, 1).toUpperCase();
            if (showName.matches("[A-Z]")) {// 正则表达式判断首字母是否是英文字母
                mMemberInfo.setLetter(showName.toUpperCase());
            } else {
                mMemberInfo.setLetter("#");
            }
            mAllMemberList.add(mMemberInfo);
        }
    }

    /**
     * Asks the server, with no parameters, for pending friend requests. It saves the raw text for
     * NewFriendListActivity and updates the count and badge on the main thread through
     * tv_new_friend_num.post.
     */
    private void getNewFirends() {
        HashMap<String, String> paramMap = new HashMap<>();
        TShopHttpUtils.post(httpClient, getActivity(), "/User/GetWaitAddFriend", true, false, true, paramMap, new HttpRequesCallback() {
            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        mNewFirendsData = data;
                        NewFriends mNewFriendsJson = mGson.fromJson(data, NewFriends.class);
                        if (mNewFriendsJson != null && mNewFriendsJson.getErr_code() == 0) {
                            //接收到的新的朋友
                            List<Friend> mFriendsTemp = mNewFriendsJson.getData();
                            if (mNewFriends != null && mFriendsTemp != null) {
                                // Entries are added to any kept from earlier calls on this
                                // instance, and the count below is the combined size.
                                mNewFriends.addAll(mFriendsTemp);
                                tv_new_friend_num.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        //新的朋友数量
                                        mNewFriendsNum = mNewFriends.size();
                                        if (mNewFriends != null && mNewFriendsNum > 0) {
                                            tv_new_friend_num.setVisibility(View.VISIBLE);
                                            tv_new_friend_num.setText(mNewFriendsNum + "");
                                            // The badge call is wrapped because the host may not
                                            // be a HomeActivity.
                                            try {
                                                ((HomeActivity) getActivity()).showBadge(1);
                                            } catch (Exception e) {
                                            }
                                        } else {
                                            mNewFriendsNum = 0;
                                            tv_new_friend_num.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        }

                    } catch (JsonSyntaxException e) {
                    }
                }
            }

            @Override
            public void fail(int errCode, String errMsg) {
            }
        }, false);
    }

    /**
     * Moves the pending-request count: "+1" adds one, "-1" subtracts one, and any other message
     * leaves it as is but still sets hasNewFriend. With a count of 0, "-1" gives -1, which is
     * reset to 0 and hides the badge. Before onCreateView has run, tv_new_friend_num is null and
     * the event is ignored, count included.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initFriends(EventFriendRequest request) {
        if (tv_new_friend_num != null) {
            try {
                String status = request.message;
                //接收到好友验证的事件
                if ("+1".equals(status)) {
                    mNewFriendsNum = mNewFriendsNum + 1;
                } else if ("-1".equals(status)) {
                    mNewFriendsNum = mNewFriendsNum - 1;
                }
                hasNewFriend = true;
                if (mNewFriendsNum <= 0) {
                    mNewFriendsNum = 0;
                    tv_new_friend_num.setVisibility(View.GONE);
                } else {
                    tv_new_friend_num.setVisibility(View.VISIBLE);
                    tv_new_friend_num.setText("" + mNewFriendsNum);
                    ((HomeActivity) getActivity()).showBadge(1);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Unregisters first so no event arrives while the shared state is being reset. Setting
     * mFriendDao to null makes the next getFirends reopen the database, and mLastPageIndex and the
     * lists start empty again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            mData.clear();
            mTempData.clear();
            mLastPageIndex = 0;
            mFriendDao = null;
            if (mAllMemberList != null) {
                mAllMemberList.clear();
            }
            // Setting the instance to null makes getInstance build a new fragment next time
            // instead of returning this destroyed one.
            mFragmentHomeFriends = null;
        } catch (Exception e) {
        }
    }
}
