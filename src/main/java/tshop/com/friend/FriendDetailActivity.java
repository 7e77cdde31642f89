/*
 * Shows another user's profile page for the id passed as the long extra USER_ID, closing at once
 * when that extra is absent. onCreate fires three independent requests (profile, wish list,
 * album). Each success callback stores the parsed data in a field and posts an EventBus event, and
 * a main-thread subscriber then renders that field, so the responses may arrive in any order. A
 * background thread reads the local Room friend table to decide whether to show the add-friend
 * button and the nav bar menu. Liking or commenting on a wish runs as a chain: a post request, an
 * event that re-fetches that wish's likes or comments, a patch of one list item, and hiding of the
 * loading dialog.
 */
package tshop.com.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.rong.imkit.picture.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.db.Friend;
import tshop.com.db.FriendDao;
import tshop.com.db.FriendDatabase;
import tshop.com.friend.bean.DianZanBean;
import tshop.com.friend.bean.FriendAlbum;
import tshop.com.friend.bean.FriendInfo;
import tshop.com.friend.bean.FriendWantListBean;
import tshop.com.friend.bean.PingLunBean;
import tshop.com.friend.event.EventFirend;
import tshop.com.friend.event.EventFirendAlbum;
import tshop.com.friend.event.EventFriendDianZan;
import tshop.com.friend.event.EventFriendPingLun;
import tshop.com.friend.event.EventFriendRefreshWish;
import tshop.com.friend.event.EventFriendWish;
import tshop.com.friend.want.FriendWantListRecyclerAdapter;
import tshop.com.friend.want.OnDianZanClickListener;
import tshop.com.friend.want.OnPingLunClickListener;
import tshop.com.home.event.EventDeleteFirend;
import tshop.com.home.firend.AddFriendActivity;
import tshop.com.home.firend.FriendMenuPop;
import tshop.com.home.mywish.MyWishSpacesItemDecoration;
import tshop.com.home.want.GrideRightSpacesItemDecoration;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.mall.OnItemClickListener;
import tshop.com.util.AntiShakeUtils;
import tshop.com.util.DateUtils;
import tshop.com.util.ScreenUtil;
import tshop.com.util.SharedPreferencesUtils;
import tshop.com.util.ToastUtil;
import tshop.com.view.NavBar;

public class FriendDetailActivity extends BaseActivity {

    private NavBar mNavBar;
    private ImageView iv_friend_title_img, iv_add_friend;
    private TextView tv_friend_name, tv_friend_gexingqianming, tv_friend_xinyuandacheng,
            tv_friend_name1_value, tv_friend_birthday_value, tv_friend_shengao_value,
            tv_friend_tizhong_value, tv_friend_diqu_value;
    private FlexboxLayout flex_box_layout;
    private String[] hobbys;
    private LayoutInflater mLayoutInflater;
    private Gson mGson;
    /**
     * Id of the profile owner, read from the intent with -1 as the default; -1 closes the
     * activity. It is sent with every profile request and matched against rows in the local friend
     * table.
     */
    private long USER_ID;
    /**
     * Stays null until GetFriendInfo succeeds with a data object; every reader checks for null
     * before using it.
     */
    private FriendInfo.Data mFriendData;
    private RecyclerView mAlbumRecycleView, mXiangyaoRecycleView;
    private FriendAlbumRecyclerAdapter mAlbumAdapter;
    /**
     * Written by the album callback and read by initAlbumData and by the preview hand-off, so it
     * always holds the latest album response.
     */
    private List<FriendAlbum.Data> friendAlbumData;
    private FriendWantListRecyclerAdapter mFriendWantListRecyclerAdapter;
    /**
     * Written by getFriendWish and patched in place, one position at a time, by dianZanRefresh and
     * pingLunRefresh.
     */
    private List<FriendWantListBean.Data> mFriendWantListInfo;
    /**
     * Built lazily in showAddFriendIV and reused by deleteFriend's success callback.
     */
    private FriendDao mFriendDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the id check, so even the early-exit path is registered, and
        // onDestroy unregisters it either way.
        EventBus.getDefault().register(this);
        USER_ID = getIntent().getLongExtra("USER_ID", -1);

        // Returning here skips setContentView and initView, so no view field is ever assigned on
        // this path.
        if (USER_ID == -1) {
            doBack();
            return;
        }
        setContentView(R.layout.activity_friends_detail);
        mGson = new Gson();
        // The views must be looked up before the lookups and requests below start, because their
        // callbacks and subscribers write into these fields.
        initView();
        showAddFriendIV();
        getFirendInfo();
        getFriendWish();
        getFriendAlbum();
    }

    /**
     * Decides which header buttons to show for this profile. The add button appears unless a
     * STATUS 2 row exists for USER_ID; the more-menu appears when any row for USER_ID exists.
     * Neither appears when the profile is the signed-in user's own.
     */
    private void showAddFriendIV() {
        if (mFriendDao == null) {
            FriendDatabase database = Room.databaseBuilder(this,
                    FriendDatabase.class, "t_shop_friend.db").build();
            mFriendDao = database.friendDao();
        }

        // The Room query runs on a plain worker thread rather than the main thread; every view
        // change is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A missing stored ID yields "-1", which skips the self check, so the table lookup
                // still runs.
                String mMyUserID = SharedPreferencesUtils.getString(FriendDetailActivity.this, "ID", "-1");

                // The self check compares strings, so USER_ID is turned into text first; for
                // example, a stored "42" and USER_ID 42 match, and nothing is shown.
                if (!"-1".equals(mMyUserID)) {
                    // 是个人账号
                    if (mMyUserID.equals("" + USER_ID)) {// 当前是自己
                        return;
                    }
                }

                Friend itemFriend = null;
                Friend mFriend = null;
                List<Friend> mFriendList = mFriendDao.getAll();
                if (mFriendList != null && mFriendList.size() > 0) {
                    // The loop scans every row and the last match wins. Example: one row for
                    // USER_ID with STATUS 1 leaves itemFriend null but sets mFriend, so both the
                    // add button and the menu become visible.
                    for (Friend item : mFriendList) {
                        if (USER_ID == item.getUSER_ID() && item.getSTATUS() == 2) {
                            itemFriend = item;
                        }
                        if (USER_ID == item.getUSER_ID()) {
                            mFriend = item;
                        }
                    }
                }

                // 显示添加按钮
                if (itemFriend == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_add_friend.setVisibility(View.VISIBLE);
                            iv_add_friend.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // An exception from the anti-shake check is only printed,
                                        // and the click then proceeds as if it were valid.
                                        if (AntiShakeUtils.isInvalidClick(v)) {
                                            return;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The Friend below is built from the profile, so nothing is
                                    // sent before GetFriendInfo has answered.
                                    if (mFriendData == null) return;

                                    Intent intent = new Intent(FriendDetailActivity.this, AddFriendActivity.class);

                                    // The Friend handed to AddFriendActivity takes its avatar,
                                    // nickname and sex from the profile and gets STATUS -1, an
                                    // empty CHAT_ID and an empty USERNAME. The boolean sex maps
                                    // true to 1 and false to 0.
                                    Friend friend = new Friend();
                                    friend.setUSER_ID(USER_ID);
                                    friend.setSTATUS(-1);
                                    friend.setAVATAR(mFriendData.getAVATAR());
                                    friend.setCHAT_ID("");
                                    friend.setNICKNAME(mFriendData.getNICKNAME());
                                    friend.setSEX(mFriendData.getSEX() ? 1 : 0);
                                    friend.setUSERNAME("");

                                    intent.putExtra("USER", friend);
                                    startActivity(intent);
                                }
                            });
                        }
                    });
                }

                // 显示更多菜单按钮
                if (mFriend != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mNavBar.setRightTwoBtn(R.drawable.icon_more, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        if (AntiShakeUtils.isInvalidClick(v)) {
                                            return;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The popup is anchored to the second right-hand nav button
                                    // that was just installed.
                                    FriendMenuPop friendMenuPop = new FriendMenuPop(FriendDetailActivity.this, mNavBar.getRightTwoBtn());
                                    friendMenuPop.showPop();
                                }
                            });
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Every way out of this screen goes through here: the nav arrow, the back key, and both
     * outcomes of deleteFriend. The slide animation is applied right after finish.
     */
    private void doBack() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    private void initView() {
        mLayoutInflater = LayoutInflater.from(this);
        mNavBar = findViewById(R.id.nav_bar_friend);
        mNavBar.setTitle("好友信息").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        iv_friend_title_img = findViewById(R.id.iv_friend_title_img);
        iv_add_friend = findViewById(R.id.iv_add_friend);
        tv_friend_name = findViewById(R.id.tv_friend_name);
        tv_friend_gexingqianming = findViewById(R.id.tv_friend_gexingqianming);
        tv_friend_xinyuandacheng = findViewById(R.id.tv_friend_xinyuandacheng);
        tv_friend_name1_value = findViewById(R.id.tv_friend_name1_value);
        tv_friend_birthday_value = findViewById(R.id.tv_friend_birthday_value);
        tv_friend_shengao_value = findViewById(R.id.tv_friend_shengao_value);
        tv_friend_tizhong_value = findViewById(R.id.tv_friend_tizhong_value);
        tv_friend_diqu_value = findViewById(R.id.tv_friend_diqu_value);
        flex_box_layout = findViewById(R.id.flex_box_layout);
        mAlbumRecycleView = findViewById(R.id.rv_friend_xiangce);
        mXiangyaoRecycleView = findViewById(R.id.rv_friend_xiangyao);
    }

    /**
     * Overrides the base activity's delete hook. It sends the id taken from the loaded profile
     * rather than USER_ID, and it closes the screen whether the request succeeds or fails.
     */
    @Override
    public void deleteFriend() {
        // The request and its toasts read the profile, so the menu does nothing before it has
        // loaded.
        if (mFriendData == null) return;
        mGson = new Gson();
        HashMap<String, String> map = new HashMap<>();
        map.put("friend", "" + mFriendData.getUSER_ID());
        TShopHttpUtils.post(httpClient, this, "/User/DeleteFriend",
                true, false, true, map, new HttpRequesCallback() {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtil.showToast("删除  " + mFriendData.getNICKNAME() + "  成功");
                        // Only a STATUS 2 row for this user produces an EventDeleteFirend. When
                        // there is none, the screen still closes without posting.
                        Friend itemFriend = null;
                        List<Friend> mFriendList = mFriendDao.getAll();
                        if (mFriendList != null && mFriendList.size() > 0) {
                            for (Friend item : mFriendList) {
                                if (USER_ID == item.getUSER_ID() && item.getSTATUS() == 2) {
                                    itemFriend = item;
                                }
                            }
                        }
                        if (itemFriend != null) {
                            EventBus.getDefault().post(EventDeleteFirend.getInstance(itemFriend));
                        }

                        doBack();
                    }

                    @Override
                    public void fail(int errCod, String errMsg) {
                        ToastUtil.showToast("删除  " + mFriendData.getNICKNAME() + "  失败");
                        doBack();
                    }
                });

    }

    @Override
    public void onBackPressed() {
        // The back key is ignored while the base class's loading dialog is on screen, so an
        // in-flight like or comment cannot be abandoned halfway.
        if (loading != null && loading.isShowing()) return;
        doBack();
    }

    /**
     * Loads the profile. On success it stores the data and posts EventFirend. A failure callback
     * does nothing, which leaves mFriendData null and keeps the add button and the delete menu
     * inert.
     */
    private void getFirendInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("friend", "" + USER_ID);
        TShopHttpUtils.post(httpClient, this, "/User/GetFriendInfo",
                true, false, true, map, new HttpRequesCallback() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            FriendInfo friendInfo = mGson.fromJson(s, FriendInfo.class);
                            // If the response parses but carries no data object, the event is
                            // still posted and refreshFriendInfo returns early. Only
                            // JsonSyntaxException is caught here.
                            if (friendInfo != null) {
                                mFriendData = friendInfo.getData();
                                // The string payload is not read by refreshFriendInfo; the event
                                // only signals that mFriendData has been set.
                                EventBus.getDefault().post(EventFirend.getInstance("111"));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("JSON解析异常");
                        }
                    }

                    @Override
                    public void fail(int errCod, String errMsg) {

                    }
                });
    }

    /**
     * Loads the album the same way, storing friendAlbumData and signalling initAlbumData. A failed
     * request leaves the album section unset.
     */
    private void getFriendAlbum() {
        HashMap<String, String> map = new HashMap<>();
        map.put("friend", "" + USER_ID);
        TShopHttpUtils.post(httpClient, this, "/User/GetFriendAlbum", true,
                false, true, map, new HttpRequesCallback() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            FriendAlbum friendAlbum = mGson.fromJson(s, FriendAlbum.class);
                            if (friendAlbum != null) {
                                friendAlbumData = friendAlbum.getData();
                                EventBus.getDefault().post(EventFirendAlbum.getInstance("111"));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("JSON解析异常");
                        }
                    }

                    @Override
                    public void fail(int errCod, String errMsg) {

                    }
                });
    }

    /**
     * Has no threadMode, so under EventBus's default it runs on the posting thread; it only starts
     * a new request and touches no views.
     */
    @Subscribe
    public void refreshFriendWish(EventFriendRefreshWish eventFriendRefreshWish) {
        getFriendWish();
    }

    /**
     * Requests a single page of the friend's wishes: lastOne is Long.MAX_VALUE and the page size
     * is 10, and nothing here asks for a further page.
     */
    private void getFriendWish() {
        HashMap<String, String> map = new HashMap<>();
        map.put("friend", "" + USER_ID);
        map.put("lastOne", Long.MAX_VALUE + "");
        map.put("pagesize", "10");
        TShopHttpUtils.post(httpClient, this, "/Wish/GetFriendWish",
                true, false, true, map, new HttpRequesCallback() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            FriendWantListBean friendWantListBean = mGson.fromJson(s, FriendWantListBean.class);
                            // Unlike the profile and album calls, the list is accepted only when
                            // err_code is 0; any other code leaves the previous list and the
                            // adapter untouched.
                            if (friendWantListBean != null && 0 == friendWantListBean.getErr_code()) {
                                mFriendWantListInfo = friendWantListBean.getData();
                                EventBus.getDefault().post(EventFriendWish.getInstance("我的想要"));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("JSON解析异常");
                        }
                    }

                    @Override
                    public void fail(int errCod, String errMsg) {

                    }
                });
    }

    /**
     * The first event builds the adapter and attaches the layout manager and spacing. Later
     * events, such as those from refreshFriendWish, only swap the data, so the item decoration is
     * added once instead of stacking extra spacing on every reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initMyWantData(EventFriendWish eventFriendWish) {
        if (mFriendWantListRecyclerAdapter == null) {
            // Vertical scrolling of this list is switched off at the layout manager.
            mXiangyaoRecycleView.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            mXiangyaoRecycleView.addItemDecoration(new MyWishSpacesItemDecoration(ScreenUtil.dip2px(this, 5)));
            // The like and comment callbacks receive the adapter position. That position is
            // carried through the request events and later used to patch mFriendWantListInfo.
            mFriendWantListRecyclerAdapter = new FriendWantListRecyclerAdapter(false, this, mFriendWantListInfo, new OnDianZanClickListener() {
                @Override
                public void onDianZan(long wishID, boolean dianzaned, int position) {
                    dianzan(dianzaned, position, wishID);
                }
            }, new OnPingLunClickListener() {
                @Override
                public void onPingLun(long wishID, String comment, int position) {
                    // The dialog is shown only while the activity is not finishing; pingLunRefresh,
                    // or a refused comment, hides it again.
                    if (!isFinishing()) {
                        showLoading("评论中");
                        pinglunPost(wishID, comment, position);
                    }
                }
            }, null);
            mXiangyaoRecycleView.setAdapter(mFriendWantListRecyclerAdapter);
        } else {
            mFriendWantListRecyclerAdapter.setData(mFriendWantListInfo);
        }
    }

    /**
     * Builds the album grid on the first event and replaces its data on later events; it uses the
     * same once-only decoration pattern as the wish list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initAlbumData(EventFirendAlbum eventFirendAlbum) {
        if (mAlbumAdapter == null) {
            // Four columns, with vertical scrolling disabled.
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 4) {
                @Override
                public boolean canScrollVertically() {
                    //重写该方法，达到使GridView不可见滑动的目的
                    return false;
                }
            };
            mAlbumRecycleView.setLayoutManager(mGridLayoutManager);
            mAlbumRecycleView.addItemDecoration(new GrideRightSpacesItemDecoration(ScreenUtils.dip2px(this, 5)));
            mAlbumAdapter = new FriendAlbumRecyclerAdapter(FriendDetailActivity.this, friendAlbumData, new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(FriendDetailActivity.this, PreviewFriendAlbumActivity.class);
                    intent.putExtra("position", position);
                    // The album list goes to the preview through a static field, while only the
                    // tapped position travels in the intent.
                    PreviewFriendAlbumActivity.mAlbumData = friendAlbumData;
                    startActivity(intent);
                    overridePendingTransition(R.anim.scale_in, R.anim.scale_none);
                }
            });
            mAlbumRecycleView.setAdapter(mAlbumAdapter);
        } else {
            mAlbumAdapter.setData(friendAlbumData);
            // The full data set is redrawn, because the whole album list is replaced.
            mAlbumAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Fills the header and detail rows from mFriendData. It returns early when the profile has not
     * loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFriendInfo(EventFirend eventFirend) {
        if (mFriendData == null) return;
        tv_friend_name.setText(mFriendData.getNICKNAME());
        tv_friend_gexingqianming.setText(mFriendData.getSUMMARY());
        tv_friend_xinyuandacheng.setText("已收到的礼物：" + mFriendData.getWISHED());
        // An empty or null avatar shows the bundled default image. Both branches crop to a circle.
        if (TextUtils.isEmpty(mFriendData.getAVATAR())) {
            Glide.with(iv_friend_title_img)
                    .load(R.mipmap.default_touxiang)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(iv_friend_title_img);
        } else {
            // Memory and disk caching are both turned off, so the avatar URL is fetched again on
            // every display.
            Glide.with(iv_friend_title_img)
                    .load(mFriendData.getAVATAR())
                    .skipMemoryCache(true)//不使用内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(iv_friend_title_img);
        }
        tv_friend_name1_value.setText(mFriendData.getREALNAME());
        tv_friend_birthday_value.setText(DateUtils.timeStampToString(mFriendData.getBIRTHDAY(), DateUtils.DATE_TO_STRING_SHORT_PATTERN2));
        // Height and weight are shown with fixed cm and kg suffixes appended to the raw values.
        tv_friend_shengao_value.setText(mFriendData.getFEET() + "cm");
        tv_friend_tizhong_value.setText(mFriendData.getWET() + "kg");
        tv_friend_diqu_value.setText(mFriendData.getAREA());
        String hoby = mFriendData.getHOBBY();
        // The hobby string is comma-separated. For example, "a,b" gives two tags and "a" gives
        // one; String.split drops trailing empty parts, so "a,b," also gives two. An empty string
        // leaves the flexbox as it was.
        if (!TextUtils.isEmpty(hoby)) {
            if (hoby.contains(",")) {
                hobbys = hoby.split(",");
            } else {
                hobbys = new String[]{hoby};
            }
            initHoby(hobbys);
        }
    }

    /**
     * Unregistering stops any further event delivery to this instance. The dialog is hidden so it
     * does not outlive the window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mFriendWantListRecyclerAdapter = null;
        hideLoading();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the flexbox first so repeated profile events do not duplicate the tags, then adds one
     * inflated TextView per entry.
     */
    private void initHoby(String[] hobbys) {
        flex_box_layout.removeAllViews();
        for (int i = 0; i < hobbys.length; i++) {
            // With a null root the inflated view gets no layout params. addView then assigns
            // FlexboxLayout defaults, which the cast below relies on.
            View contentView = mLayoutInflater.inflate(R.layout.item_hobby, null);
            TextView tv_hobby = contentView.findViewById(R.id.tv_hobby);
            tv_hobby.setText(hobbys[i]);
            flex_box_layout.addView(tv_hobby);
            FlexboxLayout.LayoutParams mlayoutParams = (FlexboxLayout.LayoutParams) tv_hobby.getLayoutParams();
            // Each tag gets a 15dp left margin and a 10dp top margin; the right and bottom margins
            // are 0.
            mlayoutParams.setMargins(ScreenUtil.dip2px(this, 15), ScreenUtil.dip2px(this, 10), 0, 0);
            tv_hobby.setLayoutParams(mlayoutParams);
        }
    }

    // 点赞
    private void dianzan(boolean dianzaned, int position, long wishID) {
        // Shows the loading dialog unless the activity is finishing, then always sends the like
        // request. The dialog is hidden later by dianZanRefresh or by the failure path.
        Log.e("111", "dianzan============");
        if (!isFinishing()) {
            showLoading("点赞中");
        }
        dianzanPost(wishID, dianzaned, position);
    }

    /**
     * Sends the new like state as the text "true" or "false". On success, EventFriendDianZan
     * carries the wish id and adapter position on to dianZanRefresh.
     */
    private void dianzanPost(long wishID, boolean dianzaned, int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("wish", "" + wishID);
        map.put("like", dianzaned + "");
        TShopHttpUtils.post(httpClient, FriendDetailActivity.this, "/Wish/PostWishLike",
                true, false, true, map, new HttpRequesCallback() {
                    @Override
                    public void onSuccess(String s) {
                        Log.e("111", "dianzanPost============");
                        EventBus.getDefault().post(EventFriendDianZan.getInstance(wishID, position));
                    }

                    @Override
                    public void fail(int errCod, String errMsg) {
                        // No reload follows a refused like, so the dialog that dianzan showed is
                        // hidden here.
                        if (!isFinishing()) {
                            hideLoading(200);
                        }
                    }
                }, false);
    }

    /**
     * Uses the default posting-thread mode. It re-fetches the likes of one wish, stores them in
     * the list item at the event's position, and redraws just that row.
     */
    @Subscribe
    public void dianZanRefresh(EventFriendDianZan eventFriendDianZan) {
        Log.e("111", "GetWishLike============start");
        HashMap<String, String> map = new HashMap<>();
        map.put("wish", "" + eventFriendDianZan.wishID);
        TShopHttpUtils.post(httpClient, FriendDetailActivity.this, "/Wish/GetWishLike",
                true, false, true, map, new HttpRequesCallback() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            DianZanBean dianZanBean = mGson.fromJson(s, DianZanBean.class);
                            if (dianZanBean != null) {
                                Log.e("111", "GetWishLike============end");
                                List<FriendWantListBean.LIKES> likes = dianZanBean.getData();
                                if (likes == null) {
                                    // A null data field becomes an empty list, so the row shows no
                                    // likes instead of keeping stale ones.
                                    likes = new ArrayList<>();
                                }
                                // The position is used only while it is still inside the list. For
                                // example, position 3 with a list of 3 items skips the patch but
                                // still hides the dialog.
                                if (mFriendWantListInfo.size() > eventFriendDianZan.position) {
                                    FriendWantListBean.Data middleData = mFriendWantListInfo.get(eventFriendDianZan.position);
                                    middleData.setLIKES(likes);
                                    mFriendWantListInfo.set(eventFriendDianZan.position, middleData);
                                    // This handler may not run on the main thread, so the adapter
                                    // is notified through runOnUiThread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mFriendWantListRecyclerAdapter.notifyItemChanged(eventFriendDianZan.position);
                                        }
                                    });
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("JSON解析异常");
                        }
                        // This runs after the try block, so the dialog is hidden on a parse error
                        // too.
                        if (!isFinishing()) {
                            hideLoading(200);
                        }
                    }

                    @Override
                    public void fail(int errCod, String errMsg) {
                        if (!isFinishing()) {
                            hideLoading(200);
                        }
                    }
                }, false);
    }

    /**
     * Posts the comment text for one wish. On success, EventFriendPingLun carries the same wish id
     * and adapter position on to pingLunRefresh.
     */
    private void pinglunPost(long wishID, String comment, int adapterPosition) {
        HashMap<String, String> map = new HashMap<>();
        map.put("wish", "" + wishID);
        map.put("comment", comment);

        TShopHttpUtils.post(httpClient, FriendDetailActivity.this, "/Wish/PostWishComment",
                false, true, true, map, new HttpRequesCallback() {
                    @Override
                    public void onSuccess(String s) {
                        // This success path leaves the dialog shown by onPingLun up;
                        // pingLunRefresh hides it once the comments are reloaded.
                        EventBus.getDefault().post(EventFriendPingLun.getInstance(wishID, adapterPosition));
                    }

                    @Override
                    public void fail(int errCod, String errMsg) {
                        if (!isFinishing()) {
                            hideLoading(200);
                        }
                    }
                });
    }

    /**
     * Re-fetches the comments of one wish, replaces them in the list item at the event's position,
     * and redraws that row on the UI thread.
     */
    @Subscribe
    public void pingLunRefresh(EventFriendPingLun eventFriendPingLun) {
        HashMap<String, String> map = new HashMap<>();
        map.put("wish", "" + eventFriendPingLun.wishID);
        TShopHttpUtils.post(httpClient, FriendDetailActivity.this, "/Wish/GetWishComment",
                true, false, true, map, new HttpRequesCallback() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            PingLunBean pingLunBean = mGson.fromJson(s, PingLunBean.class);
                            if (pingLunBean != null) {
                                List<FriendWantListBean.COMMENTS> comments = pingLunBean.getData();
                                // A null data field becomes an empty list, so the row ends with no
                                // comments rather than keeping the old ones.
                                if (comments == null) {
                                    comments = new ArrayList<>();
                                }
                                FriendWantListBean.Data middleData = mFriendWantListInfo.get(eventFriendPingLun.position);
                                middleData.setCOMMENTS(comments);
                                mFriendWantListInfo.set(eventFriendPingLun.position, middleData);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mFriendWantListRecyclerAdapter.notifyItemChanged(eventFriendPingLun.position);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // The catch takes any Exception, not only JSON errors, so a failure
                            // while patching the list also ends here, and the dialog is still
                            // hidden below.
                            e.printStackTrace();
                            ToastUtil.showToast("JSON解析异常");
                        }

                        if (!isFinishing()) {
                            hideLoading(200);
                        }
                    }

                    @Override
                    public void fail(int errCod, String errMsg) {
                        if (!isFinishing()) {
                            hideLoading(200);
                        }
                    }
                }, false);
    }
}
