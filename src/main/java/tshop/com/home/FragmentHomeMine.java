/*
 * Shows the signed-in user's own profile page: personal details and hobby tags, a wish list, a
 * photo album grid and a gift counter, with a pull-to-refresh that reloads all four. Each load
 * posts a form request through TShopHttpUtils and parses the reply with Gson or org.json. The
 * result is stored in a field (mDataInfo, mWantListInfo, mAlbumData), and then an EventBus event
 * is posted. The @Subscribe methods on the main thread read that field and bind the views, so data
 * always reaches the screen in two steps: response, then event. Album uploads run on a worker
 * thread that compresses each picked image with Luban, uploads it, waits on a CountDownLatch until
 * every image has finished, and then reloads the album. Likes and comments on wishes show a
 * loading dialog on HomeActivity, post the change, refetch that wish's likes or comments, and
 * redraw the single row.
 */
package tshop.com.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.rong.imkit.picture.tools.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import tshop.com.R;
import tshop.com.base.BaseFragment;
import tshop.com.friend.bean.DianZanBean;
import tshop.com.friend.bean.FriendWantListBean;
import tshop.com.friend.bean.PingLunBean;
import tshop.com.friend.want.FriendWantListRecyclerAdapter;
import tshop.com.friend.want.OnDeleteClickListener;
import tshop.com.friend.want.OnDianZanClickListener;
import tshop.com.friend.want.OnPingLunClickListener;
import tshop.com.home.album.AlbumRecyclerAdapter;
import tshop.com.home.album.PreviewAlbumActivity;
import tshop.com.home.bean.AlbumBean;
import tshop.com.home.bean.MineInfo;
import tshop.com.home.event.EventFreshHeadIMG;
import tshop.com.home.event.EventFreshUser;
import tshop.com.home.event.EventMine;
import tshop.com.home.event.EventMineAlbum;
import tshop.com.home.event.EventMyXingQu;
import tshop.com.home.mywish.EventMyWish;
import tshop.com.home.mywish.MyWishSpacesItemDecoration;
import tshop.com.home.order.MyGiftActivity;
import tshop.com.home.order.MyOrderActivity;
import tshop.com.home.want.GrideRightSpacesItemDecoration;
import tshop.com.home.xingqu.PickXingQuActivity;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.im.RongYunUtils;
import tshop.com.mall.OnItemClickListener;
import tshop.com.mall.OnItemDelClickListener;
import tshop.com.mall.OnLongItemClickListener;
import tshop.com.mall.OnWanChengClickListener;
import tshop.com.util.DateUtils;
import tshop.com.util.LoginUtil;
import tshop.com.util.ScreenUtil;
import tshop.com.util.SharedPreferencesUtils;
import tshop.com.util.ToastUtil;
import tshop.com.util.Utils;
import tshop.com.view.NavBar;
import tshop.com.view.TitleBarMenuPop;

public class FragmentHomeMine extends BaseFragment implements View.OnClickListener {

    private RecyclerView mAlbumRecycleView;
    private RecyclerView mXiangyaoRecycleView;
    /**
     * Single shared instance handed out by getInstance; onDestroy sets it back to null so the next
     * call builds a new fragment.
     */
    private static FragmentHomeMine mFragmentHomeMine;
    private FriendWantListRecyclerAdapter mMyWantListRecyclerAdapter;
    /**
     * Replaced with a new list by every successful getMyWish response, and also changed in place
     * by row deletion and by the like and comment refreshes, which write back by adapter position.
     */
    private List<FriendWantListBean.Data> mWantListInfo;
    private HomeActivity mHomeActivity;
    private Gson mGson;
    private TextView tv_mine_shengao_value;
    private TextView tv_mine_tizhong_value;
    private TextView tv_mine_diqu_value;
    private TextView tv_mine_shouji_value;
    private TextView tv_mine_name;
    private TextView tv_mine_name1_value;
    private TextView tv_mine_birthday_value;
    private FlexboxLayout mFlexBoxLayout;
    private SmartRefreshLayout refreshLayout_mine;
    private LayoutInflater mLayoutInflater;
    private String[] hobbys;
    private LinearLayout ll_a0;
    private LinearLayout ll_a2;
    private LinearLayout ll_a3;
    private LinearLayout ll_a4;
    private NavBar mNavBar;

    /**
     * Latest /User/Me data. It stays null until the first successful response, and initUserInfo
     * returns early while it is null; it is also handed to the title-bar menu and the hobby
     * picker.
     */
    private MineInfo.DataInfo mDataInfo;
    private AlbumRecyclerAdapter mAlbumAdapter;
    private TextView tv_xiangce_wancheng;
    private RelativeLayout rl_liwu;
    private TextView tv_wode_liwu, tv_liwu_num;
    /**
     * This list instance is never replaced. getMyAlbum clears and refills it, and the album
     * adapter receives the same object, so both always see the same contents.
     */
    private List<AlbumBean.Data> mAlbumData = new ArrayList<>();
    private ImageView iv_mine_title_img;
    private RxPermissions mRxPermissions;
    /**
     * Absolute path of the app's external cache directory, used as Luban's output folder for
     * compressed images.
     */
    private String imgCacheDir;
    /**
     * Created per upload batch with one count per selected image. It is counted down by a
     * compression error or by the end of that image's upload request, whether it succeeded or
     * failed.
     */
    private CountDownLatch mCountDownLatch;
    private TextView tv_gexingqianming;

    /**
     * Lazily creates the fragment on first call and returns that same object until onDestroy
     * clears the static field.
     */
    public static FragmentHomeMine getInstance() {
        if (mFragmentHomeMine == null) {
            mFragmentHomeMine = new FragmentHomeMine();
        }
        return mFragmentHomeMine;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe methods below receive
        // events for the fragment's whole lifetime, even while its view is not created.
        EventBus.getDefault().register(this);
        mRxPermissions = new RxPermissions(this);
        // The cast requires the host to be HomeActivity; the activity is later used for loading
        // dialogs, the album callback and adapters.
        mHomeActivity = (HomeActivity) getActivity();
        imgCacheDir = getContext().getExternalCacheDir().getAbsolutePath();
        mGson = new Gson();
        RongYunUtils.getFriendsAndRefresh(getActivity(), httpClient);
        // Selected images come back from HomeActivity through this callback. The upload runs on
        // its own thread because that thread blocks on the latch until every image is done.
        mHomeActivity.setmISelectAlbum(new ISelectAlbum() {
            @Override
            public void getAlbumList(List<String> mSelectedImageList) {
                Log.e("FragmentHomeMine", "getAlbumList");
                yaSuoShangChuan(mSelectedImageList).start();
            }
        });
    }

    /**
     * Builds, but does not start, a thread that compresses and uploads each path, then reloads the
     * album. For example, with three paths the latch starts at 3. Two uploads end in success or
     * failure and one compression fails, which makes three countdowns; await then returns and
     * getMyAlbum runs. With an empty list the latch starts at 0, so the album reloads at once.
     */
    private Thread yaSuoShangChuan(List<String> mSelectedImageList) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                // The latch is created inside the worker thread, and the callbacks of this batch
                // count down whatever latch is in the field when they fire.
                mCountDownLatch = new CountDownLatch(mSelectedImageList.size());
                for (String path : mSelectedImageList) {
                    //开始压缩
                    Luban.with(getActivity())
                            .load(path)//加载文件
                            .ignoreBy(600)
                            .setTargetDir(imgCacheDir)//压缩路径
                            .filter(new CompressionPredicate() {
                                @Override
                                public boolean apply(String path) {
                                    // Paths that are empty or end in ".gif" in any letter case
                                    // (for example "A.GIF") are excluded from compression.
                                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                }
                            })
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    //压缩成功
                                    Log.e("FragmentHomeMine", file.getAbsolutePath());
                                    // The latch is not counted down here. postIMG counts it down
                                    // when the upload request finishes, so await waits for the
                                    // uploads and not just the compression.
                                    postIMG(file);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed compression still counts down, otherwise await
                                    // would block forever on that image.
                                    mCountDownLatch.countDown();
                                    Log.e("FragmentHomeMine", "onError");
                                    //压缩失败
                                }
                            }).launch();   //启动压缩


                }

                try {
                    // Blocks only this worker thread. If it is interrupted, the stack trace is
                    // printed and the album is not reloaded.
                    mCountDownLatch.await();
                    getMyAlbum();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_home_mine, container, false);
        initView(inflate);
        // Runs on every view creation, so returning to the page after its view was destroyed
        // reloads all sections.
        initAllData();
        return inflate;
    }

    /**
     * Starts four independent requests with no ordering between them. Each fills its own section
     * through its own event, so the sections may appear in any order.
     */
    private void initAllData() {
        getMyUserInfo();
        getMyWish();
        getMyAlbum();
        getGiftCount();
    }

    private void initView(View inflate) {
        mLayoutInflater = LayoutInflater.from(getActivity());
        mNavBar = (NavBar) inflate.findViewById(R.id.nav_bar_mine);
        mNavBar.setTitle("我的")
                .setRightTwoBtn(R.drawable.icon_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mDataInfo is passed as it is at tap time and may still be null if
                        // /User/Me has not answered yet.
                        TitleBarMenuPop titleBarMenuPop = new TitleBarMenuPop(mDataInfo, getActivity(), mNavBar.getRightTwoBtn());
                        titleBarMenuPop.showPop();
                    }
                });

        tv_mine_name = inflate.findViewById(R.id.tv_mine_name);
        tv_gexingqianming = inflate.findViewById(R.id.tv_gexingqianming);
        tv_wode_liwu = inflate.findViewById(R.id.tv_wode_liwu);
        // The second lookup assigns the same view again; the field ends up with the same reference
        // either way.
        tv_wode_liwu = inflate.findViewById(R.id.tv_wode_liwu);
        tv_liwu_num = inflate.findViewById(R.id.tv_liwu_num);
        tv_wode_liwu.setOnClickListener(this);
        rl_liwu = inflate.findViewById(R.id.rl_liwu);
        rl_liwu.setOnClickListener(this);
        iv_mine_title_img = inflate.findViewById(R.id.iv_mine_title_img);
        iv_mine_title_img.setOnClickListener(this);
        tv_mine_name1_value = inflate.findViewById(R.id.tv_mine_name1_value);
        tv_mine_birthday_value = inflate.findViewById(R.id.tv_mine_birthday_value);
        tv_mine_shengao_value = inflate.findViewById(R.id.tv_mine_shengao_value);
        tv_mine_tizhong_value = inflate.findViewById(R.id.tv_mine_tizhong_value);
        mFlexBoxLayout = inflate.findViewById(R.id.flex_box_layout);
        tv_mine_diqu_value = inflate.findViewById(R.id.tv_mine_diqu_value);
        tv_mine_shouji_value = inflate.findViewById(R.id.tv_mine_shouji_value);
        mAlbumRecycleView = inflate.findViewById(R.id.rv_xiangce);
        tv_xiangce_wancheng = inflate.findViewById(R.id.tv_xiangce_wancheng);
        tv_xiangce_wancheng.setOnClickListener(this);
        mXiangyaoRecycleView = inflate.findViewById(R.id.rv_xiangyao);
        ll_a0 = inflate.findViewById(R.id.ll_a0);
        ll_a2 = inflate.findViewById(R.id.ll_a2);
        ll_a3 = inflate.findViewById(R.id.ll_a3);
        ll_a4 = inflate.findViewById(R.id.ll_a4);
        ll_a0.setOnClickListener(this);
        ll_a2.setOnClickListener(this);
        ll_a3.setOnClickListener(this);
        ll_a4.setOnClickListener(this);

        refreshLayout_mine = (SmartRefreshLayout) inflate.findViewById(R.id.refreshLayout_mine);
        // Only pull-down refresh is used. Refreshing reruns initAllData, and only the getMyWish
        // callbacks call finishRefresh to end the refresh animation.
        refreshLayout_mine.setEnableLoadMore(false); //是否启用上拉加载功能
        refreshLayout_mine.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initAllData();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Uses EventBus's default thread mode, so it runs on the poster's thread; it only starts a
     * request, and the view binding happens later in initUserInfo on the main thread.
     */
    @Subscribe
    public void refreshUserInfo(EventFreshUser mEvent) {
        getMyUserInfo();
    }

    private void getMyUserInfo() {
        String url = "/User/Me";
        HashMap<String, String> params = new HashMap<>();
        TShopHttpUtils.post(httpClient, getActivity(), url, false, false, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    MineInfo mineInfo = mGson.fromJson(json, MineInfo.class);
                    // On success the event below drives initUserInfo; on a parse error only a
                    // toast appears, and fail does nothing, so the previous profile stays on
                    // screen.
                    if (mineInfo != null) {
                        mDataInfo = mineInfo.getData();
                        EventBus.getDefault().post(EventMine.getInstance("111"));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("JSON解析异常");
                }

            }

            @Override
            public void fail(int failCode, String errMessage) {

            }
        });

    }

    private void getMyWish() {
        String url = "/Wish/GetMyWish";
        HashMap<String, String> params = new HashMap<>();
        // 9223372036854775807 is Long.MAX_VALUE. With pagesize 30, a single request fetches up to
        // 30 wishes, and no later page is requested anywhere in this class.
        params.put("lastOne", "9223372036854775807");
        params.put("pagesize", "30");
        TShopHttpUtils.post(httpClient, getActivity(), url, true, false, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    FriendWantListBean friendWantListBean = mGson.fromJson(json, FriendWantListBean.class);
                    if (friendWantListBean != null) {
                        long err_code = friendWantListBean.getErr_code();
                        // A non-zero err_code keeps the previous list and posts no event, so the
                        // wish section stays unchanged.
                        if (0 == err_code) {
                            mWantListInfo = friendWantListBean.getData();
                            EventBus.getDefault().post(EventMyWish.getInstance("我的想要"));
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("JSON解析异常");
                }

                // Reached after both a parsed and an unparseable response, so the refresh
                // animation ends in every case this callback handles; fail ends it as well.
                if (refreshLayout_mine != null) {
                    refreshLayout_mine.finishRefresh(true);
                }
            }

            @Override
            public void fail(int failCode, String errMessage) {
                if (refreshLayout_mine != null) {
                    refreshLayout_mine.finishRefresh(true);
                }
            }
        });

    }

    private void getMyAlbum() {
        String url = "/User/GetMyAlbum";
        TShopHttpUtils.post(httpClient, getActivity(), url, false, false, true, new HashMap<String, String>(), new HttpRequesCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    AlbumBean albumBean = mGson.fromJson(json, AlbumBean.class);
                    // A null data array with err_code 0 empties the album, because the list is
                    // cleared before the null check on data.
                    if (albumBean != null && albumBean.getErr_code() == 0) {
                        List<AlbumBean.Data> data = albumBean.getData();
                        if (mAlbumData != null) {
                            mAlbumData.clear();
                            if (data != null) {
                                mAlbumData.addAll(data);
                            }
                        }
                        EventBus.getDefault().post(EventMineAlbum.getInstance("我的相册"));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("JSON解析异常");
                }
            }

            @Override
            public void fail(int failCode, String errMessage) {

            }
        });
    }


    /**
     * 初始化个人信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initUserInfo(EventMine mEvent) {

        if (mDataInfo == null) {
            return;
        }
        String avatar = SharedPreferencesUtils.getString(getActivity(), "AVATAR",
                "");
        // An empty stored avatar shows the bundled default picture; both branches crop the image
        // to a circle.
        if (TextUtils.isEmpty(avatar)) {
            Glide.with(iv_mine_title_img).load(R.mipmap.default_touxiang).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_mine_title_img);
        } else {
            // Memory and disk caching are skipped, so an avatar replaced at the same address is
            // fetched again instead of being served stale.
            Glide.with(iv_mine_title_img).load(avatar).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_mine_title_img);
        }

        String nick_name = SharedPreferencesUtils.getString(getActivity(), "NICKNAME", "");
        tv_mine_name.setText(nick_name);
        tv_gexingqianming.setText(mDataInfo.getSUMMARY());
        tv_mine_name1_value.setText(mDataInfo.getREALNAME());
        tv_mine_birthday_value.setText(DateUtils.timeStampToString(mDataInfo.getBIRTHDAY(), DateUtils.DATE_TO_STRING_SHORT_PATTERN2));
        // Height and weight are shown with "cm" and "kg" appended directly to the values.
        tv_mine_shengao_value.setText(mDataInfo.getFEET() + "cm");
        tv_mine_tizhong_value.setText(mDataInfo.getWET() + "kg");
        tv_mine_diqu_value.setText(mDataInfo.getAREA());
        String phoneNum = LoginUtil.getPhoneNum(getActivity());
        tv_mine_shouji_value.setText(phoneNum);

        String hobby = mDataInfo.getHOBBY();


        // The hobby string is comma-separated. For example, "music,films" becomes
        // ["music","films"], and "music" becomes ["music"]. An empty or null value still calls
        // initHoby with an empty list, so the "+" tile always appears.
        if (!TextUtils.isEmpty(hobby)) {
            if (hobby.contains(",")) {
                hobbys = hobby.split(",");
            } else {
                hobbys = new String[]{hobby};
            }
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < hobbys.length; i++) {
                list.add(hobbys[i]);
            }
            initHoby(list);
        }else {
            initHoby(new ArrayList<>());
        }

    }

    /**
     * Receives the hobby list chosen in the picker and redraws the tags without another /User/Me
     * request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHobby(EventMyXingQu mEventMyXingQu) {
        ArrayList<String> list = mEventMyXingQu.list;
        initHoby(list);
    }

    /**
     * Rebuilds the tag row from scratch: one tile per hobby plus a trailing "+" tile that opens
     * the picker.
     */
    private void initHoby(ArrayList<String> hobby) {
        mFlexBoxLayout.removeAllViews();
        // The bound is inclusive on purpose. For example, with 2 hobbies, i takes 0, 1 and 2;
        // tiles 0 and 1 show the hobbies, and tile 2 (i == size) becomes "+".
        for (int i = 0; i <= hobby.size(); i++) {
            View hobbyItemView = mLayoutInflater.inflate(R.layout.item_hobby, null);
            TextView tv = (TextView) hobbyItemView.findViewById(R.id.tv_hobby);
            if (i == hobby.size()) {
                tv.setText("+");
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PickXingQuActivity.class);
                        // The picker receives the currently displayed list and the profile data.
                        intent.putStringArrayListExtra("hobbys", hobby);
                        intent.putExtra("data", mDataInfo);
                        // Started from the activity rather than the fragment, so the result with
                        // request code 60000 goes to the activity's onActivityResult.
                        getActivity().startActivityForResult(intent, 60000);
                        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

                    }
                });
            } else {
                tv.setText(hobby.get(i));
            }
            mFlexBoxLayout.addView(tv);
            // The margins are set after addView, and the cast expects the FlexboxLayout params the
            // parent holds for the added view. Each tile gets 15dp left and 10dp top spacing.
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) tv.getLayoutParams();
            layoutParams.setMargins(ScreenUtil.dip2px(getActivity(), 15), ScreenUtil.dip2px(getActivity(), 10), 0, 0);
            tv.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing the static reference makes getInstance create a new fragment next time instead
        // of returning this destroyed one.
        mFragmentHomeMine = null;
    }

    @Override
    public void onClick(View view) {
        // The order tiles map to MyOrderActivity pages: ll_a0 to 0, ll_a2 to 1, ll_a3 to 2 and
        // ll_a4 to 3. Clicks on any other view keep -1 and open no order page.
        int page = -1;
        switch (view.getId()) {
            case R.id.ll_a0:
                page = 0;
                break;
            case R.id.ll_a2:
                page = 1;
                break;
            case R.id.ll_a3:
                page = 2;
                break;
            case R.id.ll_a4:
                page = 3;
                break;
            case R.id.iv_mine_title_img:
                // Tapping the avatar deliberately does nothing.
                return;
            case R.id.tv_xiangce_wancheng:
                // The "done" button leaves album delete mode, the same way onWanChengClick does.
                tv_xiangce_wancheng.setVisibility(View.GONE);
                if (mAlbumAdapter != null) {
                    mAlbumAdapter.setDelState(false);
                    mAlbumAdapter.notifyDataSetChanged();
                }
                return;
            case R.id.tv_wode_liwu:
            case R.id.rl_liwu:
                Intent intent = new Intent(getContext(), MyGiftActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                return;
        }
        if (page != -1) {
            Intent intent = new Intent(getContext(), MyOrderActivity.class);
            intent.putExtra("page", page);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }

    }

    /**
     * The first album event builds the grid and its adapter. Later events only point the adapter
     * at the same refilled list and redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initAlbumData(EventMineAlbum mEventMineAlbum) {
        if (mAlbumAdapter == null) {
            // Four columns, with vertical scrolling turned off so the grid does not scroll on its
            // own.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mAlbumRecycleView.setLayoutManager(gridLayoutManager);
            // Adding the decoration only in this first-time branch keeps the spacing from being
            // applied again on every album event.
            mAlbumRecycleView.addItemDecoration(new GrideRightSpacesItemDecoration(ScreenUtils.dip2px(getActivity(), 5)));
            mAlbumAdapter = new AlbumRecyclerAdapter(getActivity(), mRxPermissions, mAlbumData, new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(getContext(), PreviewAlbumActivity.class);
                    intent.putExtra("position", position);
                    // The preview screen reads from its static list, so it is replaced with a copy
                    // of the current album right before the screen opens.
                    PreviewAlbumActivity.mAlbumData.clear();
                    PreviewAlbumActivity.mAlbumData.addAll(mAlbumData);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.scale_in, R.anim.scale_none);
                }
            }, new OnItemDelClickListener() {
                @Override
                public void onItemDelClick(int id) {
                    // Delete sends the photo id to the server; the grid changes only after
                    // getMyAlbum reloads it.
                    postDeleteMyPhoto(id);
                }
            }, new OnWanChengClickListener() {
                @Override
                public void onWanChengClick(int position) {
                    tv_xiangce_wancheng.setVisibility(View.GONE);
                    if (mAlbumAdapter != null) {
                        mAlbumAdapter.setDelState(false);
                        mAlbumAdapter.notifyDataSetChanged();
                    }
                }
            }, new OnLongItemClickListener() {
                @Override
                public void onLongItemClick(int position) {
                    // A long press shows the "done" button and switches every cell into delete
                    // state.
                    tv_xiangce_wancheng.setVisibility(View.VISIBLE);
                    mAlbumAdapter.setDelState(true);
                    mAlbumAdapter.notifyDataSetChanged();
                }
            });
            mAlbumRecycleView.setAdapter(mAlbumAdapter);
        } else {
            mAlbumAdapter.setData(mAlbumData);
            mAlbumAdapter.notifyDataSetChanged();
        }
    }

    private void postIMG(final File file) {
        String url = "/User/PostMyPhone";
        HashMap<String, String> params = new HashMap<>();
        // The image is sent as a data URI with a JPEG prefix, whatever the file's actual format.
        String imgBase64Str = "data:image/jpeg;base64," + Utils.imageToBase64(file.getAbsolutePath());
        params.put("b64img", imgBase64Str);
        TShopHttpUtils.post(httpClient, getActivity(), url, false, true, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String json) {
                // Counted down before parsing, so a malformed response still releases the waiting
                // upload thread. A missing err_code makes getInt throw, and the broad catch turns
                // it into a toast.
                mCountDownLatch.countDown();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    long err_code = jsonObject.getInt("err_code");
                    if (err_code == 0) {
                        Log.e("FragmentHomeMine", "上传成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast("JSON解析异常");
                }

            }

            @Override
            public void fail(int failCode, String errMessage) {
                mCountDownLatch.countDown();
            }
        });

    }

    /**
     * The album id goes as a decimal string. Any successful HTTP reply triggers an album reload
     * without checking err_code, and a failure leaves the grid as it is.
     */
    private void postDeleteMyPhoto(int photoId) {
        String url = "/User/DeleteMyPhoto";
        HashMap<String, String> params = new HashMap<>();
        params.put("albumid", photoId + "");
        TShopHttpUtils.post(httpClient, getActivity(), url, true, false, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String json) {
                Log.e("FragmentHomeMine", "删除成功");
                getMyAlbum();
            }

            @Override
            public void fail(int failCode, String errMessage) {

            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initMyWantData(EventMyWish mEventMyWish) {
        // As with the album grid, the decoration and adapter are created once. Later events only
        // hand over the newly parsed list, since each response replaces mWantListInfo with a new
        // list.
        if (mMyWantListRecyclerAdapter == null) {
            mXiangyaoRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            mXiangyaoRecycleView.addItemDecoration(new MyWishSpacesItemDecoration(ScreenUtil.dip2px(getActivity(), 5)));
            // The adapter starts with the list from the first response. Likes, comments and
            // deletes call back into this fragment with the wish id and the row position.
            this.mMyWantListRecyclerAdapter = new FriendWantListRecyclerAdapter(true, mHomeActivity, mWantListInfo, new OnDianZanClickListener() {
                @Override
                public void onDianZan(long wishID, boolean liked, int position) {
                    dianzan(liked, position, wishID);
                }
            }, new OnPingLunClickListener() {
                @Override
                public void onPingLun(long wishID, String pingLun, int position) {
                    // The matching hideLoading call happens in pingLunRefresh after the comment
                    // has been posted, or in pinglunPost's fail when posting fails.
                    if (!mHomeActivity.isFinishing()) {
                        mHomeActivity.showLoading("评论中");
                        pinglunPost(wishID, pingLun, position);
                    }
                }
            }, new OnDeleteClickListener() {
                @Override
                public void onDelete(int position) {
                    // The row is dropped from the local list and from the adapter only; this
                    // listener sends no request.
                    mWantListInfo.remove(position);
                    mMyWantListRecyclerAdapter.deleteRefresh(position);
                }
            });
            mXiangyaoRecycleView.setAdapter(mMyWantListRecyclerAdapter);
        } else {
            mMyWantListRecyclerAdapter.setData(mWantListInfo);
        }
    }

    /**
     * Shows a newly chosen avatar straight from its local file, again bypassing both caches so the
     * old image is not reused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventFreshHeadIMG mEventFreshHeadIMG) {
        String path = mEventFreshHeadIMG.path;
        Glide.with(iv_mine_title_img).load(new File(path)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_mine_title_img);

    }

    private void getGiftCount() {
        mGson = new Gson();
        String url = "/User/GetGiftCount";
        HashMap<String, String> params = new HashMap<>();
        // Reads TOTAL and FRESH from data. A missing err_code reads as 0 through optInt, but a
        // missing data object throws and ends in the toast.
        TShopHttpUtils.post(httpClient, getActivity(), url, true, false, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String json) {
                try {

                    JSONObject jsonObject = new JSONObject(json);
                    int err_code = jsonObject.optInt("err_code");
                    if (err_code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String total = data.optString("TOTAL");
                        String fresh = data.optString("FRESH");

                        // The views are changed inside runOnUiThread. getActivity() would be null
                        // if the fragment were detached when the reply arrives.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // FRESH "0" hides the badge; any other value shows it, including
                                // an empty string when the key is absent, since optString then
                                // returns "".
                                if ("0".equals(fresh)) {
                                    tv_liwu_num.setVisibility(View.GONE);
                                } else {
                                    tv_liwu_num.setVisibility(View.VISIBLE);
                                    tv_liwu_num.setText(fresh);
                                }
                                tv_wode_liwu.setText("已收到的礼物：" + total);
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("JSON解析异常");
                }

            }

            @Override
            public void fail(int failCode, String errMessage) {

            }
        });
    }

    /**
     * Shows the loading dialog unless the activity is finishing, and then always sends the like.
     * dianZanRefresh or the fail branch hides the dialog again.
     */
    private void dianzan(boolean liked, int position, long wishID) {
        Log.e("111", "dianzan============");
        if (!mHomeActivity.isFinishing()) {
            mHomeActivity.showLoading("点赞中");
        }
        dianzanPost(wishID, liked, position);
    }

    private void dianzanPost(final long id, boolean liked, final int positon) {
        String url = "/Wish/PostWishLike";
        HashMap<String, String> params = new HashMap<>();
        params.put("wish", id + "");
        // The like flag is sent as the string "true" or "false".
        params.put("like", liked + "");
        TShopHttpUtils.post(httpClient, mHomeActivity, url, true, false, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String json) {
                Log.e("111", "dianzanPost============");
                // On success the like list is refetched from the server instead of being toggled
                // locally. err_code is not checked, so any successful HTTP reply leads to the
                // refresh.
                FragmentHomeMine.this.dianZanRefresh(id, positon);

            }

            @Override
            public void fail(int failCode, String errMessage) {
                // No refresh follows, so the indicator shown in dianzan is hidden here.
                if (!mHomeActivity.isFinishing()) {
                    mHomeActivity.hideLoading(200);
                }
            }
        }, false);

    }


    /**
     * Replaces the LIKES of the wish at positon with the server's list and redraws that row. A
     * null list becomes empty, so the row shows no likes instead of keeping the old ones.
     */
    public void dianZanRefresh(long id, final int positon) {
        Log.e("111", "GetWishLike============start");

        String url = "/Wish/GetWishLike";
        HashMap<String, String> params = new HashMap<>();
        params.put("wish", id + "");
        TShopHttpUtils.post(httpClient, mHomeActivity, url, true, false, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    DianZanBean dianZanBean = mGson.fromJson(json, DianZanBean.class);
                    if (dianZanBean != null) {
                        Log.e("111", "GetWishLike============end");
                        List<FriendWantListBean.LIKES> list = dianZanBean.getData();
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // The list may have been shortened by a delete or replaced by a reload
                        // since the tap. A position past the end is skipped, and only the dialog
                        // is hidden.
                        if (mWantListInfo.size() > positon) {
                            FriendWantListBean.Data data = mWantListInfo.get(positon);
                            data.setLIKES(list);
                            // The same object is set back at the same index; the visible change
                            // comes from notifyItemChanged.
                            mWantListInfo.set(positon, data);
                            mHomeActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mMyWantListRecyclerAdapter.notifyItemChanged(positon);
                                }
                            });

                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("JSON解析异常");
                }
                // Hidden after both parsed and unparseable responses, so the dialog from dianzan
                // never stays up on the success path.
                if (!mHomeActivity.isFinishing()) {
                    mHomeActivity.hideLoading(200);
                }
            }

            @Override
            public void fail(int failCode, String errMessage) {
                if (!mHomeActivity.isFinishing()) {
                    mHomeActivity.hideLoading(200);
                }
            }
        }, false);

    }

    /**
     * The comment text goes unchanged in the "comment" field. Success leads to pingLunRefresh,
     * which hides the loading dialog.
     */
    private void pinglunPost(final long id, String pingLun, final int positon) {
        String url = "/Wish/PostWishComment";
        HashMap<String, String> params = new HashMap<>();

        params.put("wish", id + "");
        params.put("comment", pingLun);
        TShopHttpUtils.post(httpClient, mHomeActivity, url, false, true, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String json) {
                FragmentHomeMine.this.pingLunRefresh(id, positon);
            }

            @Override
            public void fail(int failCode, String errMessage) {
                // No refresh follows, so the indicator shown in onPingLun is hidden here.
                if (!mHomeActivity.isFinishing()) {
                    mHomeActivity.hideLoading(200);
                }
            }
        });
    }

    /**
     * Refetches the comments of one wish and writes them into the row at positon, the same way
     * dianZanRefresh does for likes.
     */
    public void pingLunRefresh(long id, final int positon) {
        String url = "/Wish/GetWishComment";
        HashMap<String, String> params = new HashMap<>();

        params.put("wish", id + "");
        TShopHttpUtils.post(httpClient, mHomeActivity, url, true, false, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    PingLunBean pingLunBean = mGson.fromJson(json, PingLunBean.class);
                    if (pingLunBean != null) {
                        List<FriendWantListBean.COMMENTS> list = pingLunBean.getData();
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // There is no bounds check here. An out-of-range position throws, the
                        // broad catch below turns it into the parse-error toast, and the dialog is
                        // still hidden afterwards.
                        FriendWantListBean.Data data = mWantListInfo.get(positon);
                        data.setCOMMENTS(list);
                        mWantListInfo.set(positon, data);

                        mHomeActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mMyWantListRecyclerAdapter.notifyItemChanged(positon);
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast("JSON解析异常");
                }
                // Runs after the try block whatever happened inside it, so the loading dialog
                // shown in onPingLun is always hidden on success.
                if (!mHomeActivity.isFinishing()) {
                    mHomeActivity.hideLoading(200);
                }
            }

            @Override
            public void fail(int failCode, String errMessage) {
                if (!mHomeActivity.isFinishing()) {
                    mHomeActivity.hideLoading(200);
                }
            }
        }, false);

    }
}
