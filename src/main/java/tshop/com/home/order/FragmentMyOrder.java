/*
 * Lists the user's orders for one status in a pull-to-refresh RecyclerView, loading them by cursor
 * pages. getMyOrder posts lastOne, a page size of 30 and, unless mIndex is -1, the status mIndex.
 * A first load or refresh replaces mData and a load-more appends to it, with mLastID keeping the
 * last row's ID as the next cursor. The shared list mData is handed to MyOrderRecyclerAdapter,
 * which initRecycleView either creates or re-feeds on the UI thread. The hosting activity can
 * reload through refreshData, which clears its slot in MyOrderActivity.refreshFlag.
 */
package tshop.com.home.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ejlchina.okhttps.HTTP;
import com.ejlchina.okhttps.gson.GsonMsgConvertor;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tshop.com.R;
import tshop.com.base.BaseFragment;
import tshop.com.home.bean.MyOrder;
import tshop.com.home.want.SpacesItemDecoration;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.mall.OnItemClickListener;
import tshop.com.util.ScreenUtil;
import tshop.com.util.ToastUtil;

public class FragmentMyOrder extends BaseFragment {
    private List<MyOrder.Data> mData = new ArrayList<>();
    private MyOrderRecyclerAdapter mAdapter;
    private Gson mGson;
    private RecyclerView mRecycleView;
    private SmartRefreshLayout refreshLayout_order;
    /**
     * Cursor sent for the first load and every refresh, and for a load-more before any row ID is
     * recorded.
     */
    private static final String defaultLastOne = "9223372036854775807";
    /**
     * "-1" marks that no row ID has been recorded yet.
     */
    private String mLastID = "-1";
    /**
     * Chooses the status filter and is passed to the adapter; -1 sends no status at all.
     */
    private int mIndex = 0;

    /**
     * For the framework, which re-creates the fragment with this constructor; onCreate then takes
     * the index back from the saved state.
     */
    public FragmentMyOrder() {
    }

    /**
     * Reached only through getInstance.
     */
    private FragmentMyOrder(int index) {
        mIndex = index;
    }

    public static FragmentMyOrder getInstance(int index) {
        return new FragmentMyOrder(index);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mIndex = savedInstanceState.getInt("index", mIndex);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", mIndex);
    }

    /**
     * Fetches only once the adapter exists. Before onCreateView, the flag is still cleared, and
     * the view's own first load covers the reload.
     */
    public void refreshData(int index) {
        MyOrderActivity.refreshFlag[index] = false;
        if (mAdapter != null) {
            getMyOrder(false, false, null, defaultLastOne);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order, container, false);
        mGson = new Gson();

        mRecycleView = view.findViewById(R.id.rv_my_order);
        refreshLayout_order = view.findViewById(R.id.refreshLayout_order);

        initFreshView();
        initRecycleView();

        getMyOrder(false, false, null, defaultLastOne);

        return view;
    }

    private void initFreshView() {
        refreshLayout_order.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getMyOrder(true, false, refreshlayout, defaultLastOne);
            }
        });
        refreshLayout_order.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Continues after the last loaded order.
                getMyOrder(false, true, refreshlayout, mLastID != "-1" ? mLastID : defaultLastOne);
            }
        });
    }

    public void initRecycleView() {
        // A view made anew (the old one destroyed) has no adapter yet, even when mAdapter is set.
        if (mRecycleView.getAdapter() == null) {
            // Layout manager and decoration are added only when the adapter is first set, so
            // repeated loads do not stack spacing decorations.
            mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecycleView.addItemDecoration(new SpacesItemDecoration(ScreenUtil.dip2px(getActivity(), 2.5f)));
            mAdapter = new MyOrderRecyclerAdapter(getActivity(), mIndex, mData, new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                }
            });

            mRecycleView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(mData);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getMyOrder(final boolean refresh, final boolean loadMore, final RefreshLayout refreshLayout, String lastOne) {
        // A new parser is made on every request, replacing the one from onCreateView.
        mGson = new Gson();

        HashMap<String, String> params = new HashMap<>();
        params.put("lastOne", lastOne);
        params.put("pagesize", "30");
        if (mIndex != -1) {
            params.put("status", "" + mIndex);
        }
        // Builds a client with a Gson converter when the base fragment has none yet.
        if (httpClient == null) {
            httpClient = HTTP.builder()
                    .baseUrl("https://shop-api.example:34567")
                    .addMsgConvertor(new GsonMsgConvertor())
                    .build();
        }
        TShopHttpUtils.post(httpClient, getActivity(), "/Order/GetMyOrders", true, false, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    MyOrder myOrder = mGson.fromJson(response, MyOrder.class);
                    if (myOrder != null) {
                        if (0 == myOrder.getErr_code()) {
                            List<MyOrder.Data> dataList = myOrder.getData();
                            if (mData != null && dataList != null) {
                                // Example: 30 rows shown, a load-more returns 30 more, giving 60
                                // rows with mLastID taken from row 60; a refresh would leave only
                                // the 30 new rows.
                                if (!loadMore) {
                                    mData.clear();
                                }
                                mData.addAll(dataList);
                                // An empty list keeps the previous cursor.
                                if (mData.size() > 0) {
                                    mLastID = mData.get(mData.size() - 1).getID() + "";
                                }
                            }

                            // Once the fragment is detached, there is no list left to fill.
                            if (getActivity() != null) {
                                // Adapter work is sent to the UI thread, since this callback may
                                // run elsewhere.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initRecycleView();
                                    }
                                });
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("JSON解析异常");
                }

                // Stops the pull animation as successful even when parsing failed or err_code was
                // non-zero; refresh is checked before load-more.
                if (refreshLayout != null && refresh) {
                    refreshLayout.finishRefresh(true);
                } else if (refreshLayout != null && loadMore) {
                    refreshLayout.finishLoadMore(true);
                }

            }

            @Override
            public void fail(int code, String errMsg) {
                // Reports failure to the refresh layout so that the user can pull again.
                if (refreshLayout != null && refresh) {
                    refreshLayout.finishRefresh(false);
                } else if (refreshLayout != null && loadMore) {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }
}
