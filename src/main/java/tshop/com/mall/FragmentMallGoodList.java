/*
 * Shows one category's goods as a two-column grid paged from /Commodity/GetCommoditys.
 * getCommoditys sends mID, a page number and the page size; a successful reply fills mData and
 * posts an EventGoodLists for that category. initRecycleView receives it on the main thread and
 * builds or refreshes the grid from mData; every registered instance gets the event, but only the
 * one with the same ID acts. Pull-to-refresh and load-more both go through getCommoditys with
 * mPage.
 */
package tshop.com.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.rong.imkit.picture.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tshop.com.R;
import tshop.com.base.BaseFragment;
import tshop.com.good.Good;
import tshop.com.good.GoodDetailActivity;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.mall.bean.CommadityBean;
import tshop.com.mall.event.EventGoodLists;
import tshop.com.util.ToastUtil;

public class FragmentMallGoodList extends BaseFragment {
    /**
     * Stays -1 until the constructor, or the saved state of a re-created fragment, sets it. It is
     * sent as the "category" parameter.
     */
    private int mID = -1;
    /**
     * Owned by this fragment and never replaced; the adapter works on its own copy, and item
     * clicks index into this list.
     */
    List<Good> mData = new ArrayList<>();
    private static final int defaultPageSize = 30;
    /**
     * Next page to request: reset to 0 by the first load and by refresh, and raised by one after
     * each reply whose data list is non-null.
     */
    private int mPage = 0;
    private Gson mGson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mID = savedInstanceState.getInt("mID", -1);
        }
        // Registered here and unregistered in onDestroy, matching the fragment's lifetime rather
        // than its view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_good_list, container, false);
        mGson = new Gson();
        mRecycleView = (RecyclerView) view.findViewById(R.id.recyclerView_good);
        refreshLayout_good = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout_good);
        refreshLayout_good.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Starts over at page 0; the success handler then clears mData before adding,
                // since isLoadMore is false.
                mPage = 0;
                getCommoditys(true, false, refreshLayout, mPage);
            }
        });
        refreshLayout_good.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for mPage as it stands and appends. Example: the first load asks for page 0
                // and sets mPage to 1; load-more then asks for page 1 and sets it to 2.
                getCommoditys(false, true, refreshLayout, mPage);
            }
        });
        // Initial load, with no refresh layout to finish. It is the first page again when the view
        // is re-created, since its success replaces mData.
        mPage = 0;
        getCommoditys(false, false, null, mPage);
        return view;
    }


    /**
     * For the system, which re-creates the fragment after a rotation or process restore.
     */
    public FragmentMallGoodList() {
    }

    public FragmentMallGoodList(int id) {
        this.mID = id;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key onCreate reads back, so a re-created fragment asks for the same
        // category.
        outState.putInt("mID", mID);
    }

    private SmartRefreshLayout refreshLayout_good;
    /**
     * isRefresh and isLoadMore tell which spinner of refreshLayout to stop and whether to append;
     * refreshLayout may be null for the initial load, where nothing is stopped.
     */
    private void getCommoditys(boolean isRefresh, boolean isLoadMore, RefreshLayout refreshLayout, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("category", "" + mID);
        params.put("page", "" + page);
        params.put("pagesize", "" + defaultPageSize);
        TShopHttpUtils.post(httpClient, getActivity(), "/Commodity/GetCommoditys", true, false, true, params,
                new HttpRequesCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.e("FragmentMallGoodList", result);
                            if (!TextUtils.isEmpty(result)) {
                                CommadityBean commodityBean = mGson.fromJson(result, CommadityBean.class);
                                if (commodityBean != null) {
                                    if (0 == commodityBean.getErr_code()) {
                                        List<Good> goods = commodityBean.getData();
                                        if (mData != null && goods != null) {
                                            // mPage advances only with data in hand, and only
                                            // load-more keeps the old items; a refresh or initial
                                            // load replaces them.
                                            mPage++;
                                            if (!isLoadMore)
                                                mData.clear();
                                            mData.addAll(goods);
                                        }
                                        // Posted even when goods was null, so the grid is built or
                                        // redrawn from whatever mData holds; the category ID lets
                                        // each fragment pick out its own event.
                                        EventBus.getDefault().post(EventGoodLists.getInstance(mID));
                                    }
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("JSON解析异常");
                        }

                        // Runs after the parse whatever its outcome, so the refresh or load-more
                        // spinner stops with success even on a non-zero err_code or a JSON error.
                        if (refreshLayout != null) {
                            if (isRefresh) {
                                refreshLayout.finishRefresh(true);
                            } else if (isLoadMore) {
                                refreshLayout.finishLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void fail(int errorCode, String msg) {
                        if (refreshLayout != null) {
                            if (isRefresh) {
                                refreshLayout.finishRefresh(false);
                            } else if (isLoadMore) {
                                refreshLayout.finishLoadMore(false);
                            }
                        }
                    }
                });

    }

    RecyclerView mRecycleView;
    private GoodListRecyclerAdapter mAdapter;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. The first matching event for a view builds its grid and adapter.
     * Later ones pass mData through setData, because the adapter keeps its own copy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initRecycleView(EventGoodLists event) {
        if (event.ID == mID) {
            if (mRecycleView.getAdapter() == null) {
                mRecycleView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                // The decoration is added only when the adapter is created, once per RecyclerView,
                // so spacing does not stack on later events.
                mRecycleView.addItemDecoration(new MallItemDecoration(ScreenUtils.dip2px(getActivity(), 4)));
                mAdapter = new GoodListRecyclerAdapter(getContext(), mData, new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intentGood = new Intent(getContext(), GoodDetailActivity.class);
                        // The good at that position in mData travels as JSON under "data", with
                        // "from" set to "mall".
                        intentGood.putExtra("data", mGson.toJson(mData.get(position)));
                        intentGood.putExtra("from", "mall");
                        getActivity().startActivity(intentGood);
                        getActivity().overridePendingTransition(R.anim.slide_right_in,
                                R.anim.slide_left_out);
                    }
                });
                mRecycleView.setAdapter(mAdapter);
            } else {
                mAdapter.setData(mData);
            }
        }
    }
}
