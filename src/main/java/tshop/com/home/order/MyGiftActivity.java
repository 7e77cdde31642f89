/*
 * Shows the user's gift orders in a pull-to-refresh list that pages through the server 30 items at
 * a time. getMyGift sends a cursor to /Order/GetMyOrders; on success it replaces or extends mData
 * and stores the last item's ID as the next cursor. It then posts EventMyGift, and initRecycleView
 * builds the adapter on the first data or pushes mData into it. The activity stays registered on
 * the EventBus from onCreate to onDestroy, and an EventRefreshGift reloads the first page. The two
 * buttons of a row open HuanQianActivity or DaoDianActivity, with that row passed as JSON.
 */
package tshop.com.home.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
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
import tshop.com.base.BaseActivity;
import tshop.com.gift.DaoDianActivity;
import tshop.com.gift.EventRefreshGift;
import tshop.com.gift.HuanQianActivity;
import tshop.com.home.bean.MyOrder;
import tshop.com.home.event.EventMyGift;
import tshop.com.home.want.SpacesItemDecoration;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.util.ScreenUtil;
import tshop.com.util.ToastUtil;
import tshop.com.view.NavBar;

/**
 * 我的礼物
 *
 */
public class MyGiftActivity extends BaseActivity implements View.OnClickListener {

    private NavBar mNavBar;
    private SmartRefreshLayout refreshLayout_gift;
    private RecyclerView mRecycleView;

    private MyGiftRecyclerAdapter mAdapter;
    /**
     * Decimal value of Long.MAX_VALUE, sent as lastOne to request the first page; a refresh always
     * starts from it.
     */
    private static final String defaultLastOne = "9223372036854775807";
    /**
     * Cursor for the next load-more: the ID of the last loaded item as text, or "-1" before any
     * item has arrived.
     */
    private String mLastID = "-1";
    /**
     * Set at the start of each getMyGift call; the row click handlers reuse it, and rows exist
     * only after a request has filled mData.
     */
    private Gson mGson;
    /**
     * List owned by the activity; the adapter keeps its own copy, so changes here reach the screen
     * only through initRecycleView.
     */
    private List<MyOrder.Data> mData = new ArrayList<>();

    /*********************************  生命周期      ***********************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift);
        // Registered before the first request so that the EventMyGift posted by its callback finds
        // this subscriber.
        EventBus.getDefault().register(this);

        //初始化控件
        initView();
        //加载数据
        getMyGift(false, false, null, defaultLastOne);
    }

    private void initView() {
        mNavBar = (NavBar) findViewById(R.id.nav_bar_gift);
        mNavBar.setTitle("礼物").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });

        mRecycleView = (RecyclerView) findViewById(R.id.rv_home_gift);

        //SmartRefreshLayout控件
        refreshLayout_gift = findViewById(R.id.refreshLayout_gift);
        //设置刷新监听
        refreshLayout_gift.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Pulling down reloads from the first page; because isLoadMore is false, the
                // success path clears mData before adding.
                getMyGift(true, false, refreshLayout, defaultLastOne);
            }
        });

        refreshLayout_gift.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // While mLastID still holds its initial "-1", no page has arrived, so load-more
                // asks for the first page; otherwise it continues after the last loaded ID.
                String lastID = (mLastID == "-1") ? defaultLastOne:mLastID;
                getMyGift(false, true, refreshLayout, lastID);
            }
        });

    }

    /**
     * Runs on the main thread because it touches views, while the event is posted from the HTTP
     * callback. The adapter is built on the first non-empty data and later only has its contents
     * replaced, also by an empty list. Before the adapter exists, empty data draws nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initRecycleView(EventMyGift mEventMyGift) {
        if (mData == null || (mData.size() == 0 && mAdapter == null)) return;
        if (mAdapter == null) {
            //1.初始化LayoutManager
            mRecycleView.setLayoutManager(new LinearLayoutManager(this));
            //2.设置分割线
            int space = 5;
            // Item spacing of 5 / 2f = 2.5 dp, converted to pixels for this screen.
            mRecycleView.addItemDecoration(new SpacesItemDecoration(ScreenUtil.dip2px(this, space / 2f)));
            // The adapter copies mData here, so later updates must go through setData in the else
            // branch.
            mAdapter = new MyGiftRecyclerAdapter(MyGiftActivity.this, mData, new MyGiftRecyclerAdapter.OnBtnClickListener() {
                @Override
                public void clickOneBtn(int position) {
                    Intent mIntent = new Intent(MyGiftActivity.this, HuanQianActivity.class);
                    // position comes from the adapter, whose list matches mData after each
                    // setData, so it indexes the same row here.
                    String itemJson = mGson.toJson(mData.get(position));
                    mIntent.putExtra("data", itemJson);
                    startActivity(mIntent);
                }

                @Override
                public void clickTwoBtn(int position) {
                    Intent mIntent = new Intent(MyGiftActivity.this, DaoDianActivity.class);
                    String itemJson = mGson.toJson(mData.get(position));
                    mIntent.putExtra("data", itemJson);
                    startActivity(mIntent);
                }
            });
            mRecycleView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(mData);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 请求数据
     */
    private void getMyGift(final boolean isRefresh, final boolean isLoadMore, final RefreshLayout refreshLayout, String lastOne) {
        mGson = new Gson();
        HashMap map = new HashMap<>();
        map.put("lastOne", lastOne);
        map.put("pagesize", "30");
        map.put("iswish", "true");
        TShopHttpUtils.post(httpClient, this, "/Order/GetMyOrders", true, false,true, map, new HttpRequesCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    MyOrder mMyOrder = mGson.fromJson(content, MyOrder.class);
                    if (mMyOrder != null) {
                        // Only err_code 0 updates mData and posts EventMyGift; any other code
                        // leaves the list as it is shown.
                        if (0 == mMyOrder.getErr_code()) {
                            //请求成功
                            List<MyOrder.Data> data = mMyOrder.getData();
                            if (mData != null && data != null) {
                                // A first-page or refresh request replaces the list, and a
                                // load-more appends; e.g. 30 items plus a 12-item page gives 42,
                                // and the 42nd item's ID becomes the cursor.
                                if (!isLoadMore) mData.clear();
                                mData.addAll(data);
                                if (mData.size() > 0) {
                                    mLastID = mData.get(mData.size() - 1).getID() + "";
                                }
                            }
                            //通知更新数据
                            EventBus.getDefault().post(EventMyGift.getInstance("getMyGift"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or processing error is shown as a toast, and execution still falls
                    // through to stop the spinner.
                    ToastUtil.showToast("JSON解析异常");
                }

                // The spinner is finished as successful even when err_code was non-zero; the
                // initial and event-driven loads pass no layout, so nothing is finished for them.
                if (refreshLayout != null && isRefresh) {
                    refreshLayout.finishRefresh(true);
                } else if (refreshLayout != null && isLoadMore) {
                    refreshLayout.finishLoadMore(true);
                }
            }

            @Override
            public void fail(int code, String content) {
                // On failure the spinner stops in its failed state and mData keeps its previous
                // items.
                if (refreshLayout != null && isRefresh) {
                    refreshLayout.finishRefresh(false);
                } else if (refreshLayout != null && isLoadMore) {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus no longer holds this finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    private void doBack() {
        MyGiftActivity.this.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Delivered on the posting thread because no thread mode is given; it reloads the first page
     * with no spinner to close.
     */
    @Subscribe
    public void testEvent(EventRefreshGift mEventMyGift) {
        getMyGift(false, false, null, defaultLastOne);
    }
}
