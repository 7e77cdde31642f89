/*
 * Searches mall goods by keyword and shows the results in a two-column grid, with paging through
 * pull-up load-more. Text typed in the title bar's search field is stored in search, and the
 * keyboard's search action starts a fresh query. The load-more listener reuses mKeyword and mPage
 * to fetch the next page. Each successful response updates the shared mData list, then posts an
 * EventGoodSearch. The main-thread subscriber uses that event to build the adapter the first time,
 * or to hand it the list afterwards.
 */
package tshop.com.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ejlchina.okhttps.HTTP;
import com.ejlchina.okhttps.gson.GsonMsgConvertor;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import io.rong.imkit.picture.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tshop.com.R;
import tshop.com.good.Good;
import tshop.com.good.GoodDetailActivity;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.mall.bean.CommadityBean;
import tshop.com.mall.event.EventGoodSearch;
import tshop.com.scan.SealTitleBar;
import tshop.com.scan.TitleBaseActivity;
import tshop.com.util.ActivityControl;
import tshop.com.util.ToastUtil;

/**
 * 商城搜索界面
 */
public class SearchMallActivity extends TitleBaseActivity implements TextWatcher, SearchableInterface {

    /**
     * Sent as the pagesize form field with every search request.
     */
    private static final int defaultPageSize = 30;
    private RecyclerView mRecycleView;
    private GoodListRecyclerAdapter mAdapter;
    protected HTTP httpClient;
    private Gson mGson;
    /**
     * Backing list shared by the adapter, the item-click handler and the request callback; it is
     * cleared and refilled in place, so all of them read the same instance.
     */
    List<Good> mData = new ArrayList<>();
    protected String search;
    private SmartRefreshLayout refreshLayout_good;
    /**
     * Next page to request: reset to 0 by search, and raised by one only when a response brings at
     * least one good, so an empty page leaves it unchanged.
     */
    private int mPage = 0;
    /**
     * Keyword of the last submitted search; load-more uses it instead of the live text, so editing
     * the field without submitting keeps paging the old query.
     */
    private String mKeyword;

    @Override
    public boolean isObserveLogout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        ActivityControl.getInstance().add(this);
        mGson = new Gson();
        httpClient = HTTP.builder()
                .baseUrl("https://app.mall-server.example:34567")
                .addMsgConvertor(new GsonMsgConvertor())
                .build();
        // Registered after the views exist so initRecycleView can reach mRecycleView; it is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        setContentView(R.layout.activity_select_content);
        mRecycleView = findViewById(R.id.rv_search);
        getTitleBar().setType(SealTitleBar.Type.SEARCH);
        getTitleBar().addSearchTextChangedListener(this);
        getTitleBar().setOnSearchClearTextClickedListener(new SealTitleBar.OnSearchClearTextClickedListener() {
            @Override
            public void onSearchClearTextClicked() {
                onBackPressed();
            }
        });
        getTitleBar().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with non-empty text starts a query, but returning true
                // consumes every editor action, including the other ones.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(search)) {
                        search(search);
                    }
                }
                return true;
            }
        }).setSearchFocus();
        refreshLayout_good = findViewById(R.id.refreshLayout_search);
        // Pull-down refresh is off; only pull-up load-more is used.
        refreshLayout_good.setEnableRefresh(false);
        refreshLayout_good.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no submitted keyword there is nothing to page, so the loader is closed as
                // successful without sending a request.
                if (TextUtils.isEmpty(mKeyword)){
                    refreshLayout.finishLoadMore(true);
                    return;
                }
                getCommoditys(mKeyword,false,true,refreshLayout,mPage);
            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Assigns the current text to search as a side effect of the test; emptying the field
        // clears the results, but new text alone sends no query.
        if (TextUtils.isEmpty(search = s.toString())) {
            clear();
        }
    }

    @Override
    public void search(String s) {
        // Starts over from page 0 with neither the refresh nor the load-more flag, so the callback
        // replaces mData and touches no refresh layout.
        mPage = 0;
        mKeyword = s;
        getCommoditys(mKeyword,false,false,null,0);
    }

    @Override
    public void clear() {
        mData.clear();
        // The adapter only exists after the first successful search, so an early clear just
        // empties the list.
        if (null != mAdapter) {
            mAdapter.setData(mData);
        }
    }

    private void doBack(){
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
    @Override
    public void onBackPressed() {
        doBack();
    }


    /**
     * Posts keyword, page and pagesize as string form fields. Example: if page 0 of a new search
     * returns 30 goods, mPage becomes 1 and the next load-more sends page=1; if that page is
     * empty, mPage stays 1 and the list is unchanged.
     */
    private void getCommoditys(String keyword,final boolean isRefresh,final boolean isLoadMore, RefreshLayout refreshLayout,int page){
        HashMap<String,String> params = new HashMap<>();
        params.put("keyword",keyword);
        params.put("page",page + "");
        params.put("pagesize",defaultPageSize+"");

        TShopHttpUtils.post(httpClient, this, "/Commodity" + "/SearchCommoditys", true, false, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    Log.e("SearchMallActivity", response);
                    if (!TextUtils.isEmpty(response)) {
                        CommadityBean res = mGson.fromJson(response, CommadityBean.class);
                        if (null != res && 0 == res.getErr_code()) {
                            List<Good> goods = res.getData();
                            // A new search replaces the list; a load-more appends to it.
                            if (!isLoadMore) {
                                mData.clear();
                            }
                            if (null != mData && null != goods && goods.size() > 0) {
                                mPage += 1;
                                mData.addAll(goods);

                            }
                            // Posted even when the page is empty, so the grid still updates after
                            // a new search has cleared the list.
                            EventBus.getDefault().post(EventGoodSearch.getInstance(keyword));
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("JSON解析异常");
                }
                // Closes the indicator that matches the flag the request was started with; a JSON
                // error is caught above, so the indicator still closes after one.
                if (null != refreshLayout && isRefresh) {
                    refreshLayout.finishRefresh(true);
                }else if (null != refreshLayout && isLoadMore){
                    refreshLayout.finishLoadMore(true);
                }
            }
            @Override
            public void fail(int errCode, String errMsg) {
                // On failure the indicator closes as unsuccessful, and mData and mPage stay as
                // they were.
                if (null != refreshLayout && isRefresh) {
                    refreshLayout.finishRefresh(false);
                } else if (null != refreshLayout && isLoadMore){
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * MAIN mode makes EventBus deliver on the main thread whatever thread posted, so the adapter
     * is created and updated there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initRecycleView(EventGoodSearch event) {
        if (null == mAdapter) {
            initData();
        } else {
            mAdapter.setData(mData);
        }
    }

    private void initData() {
        // Two-column grid, with 4dp spacing converted to pixels for the current screen.
        mRecycleView.setLayoutManager(new GridLayoutManager(SearchMallActivity.this, 2));
        MallItemDecoration mallItemDecoration = new MallItemDecoration(ScreenUtils.dip2px(SearchMallActivity.this, 4));
        mRecycleView.addItemDecoration(mallItemDecoration);
        mAdapter = new GoodListRecyclerAdapter(SearchMallActivity.this, mData, new OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Intent intent = new Intent(SearchMallActivity.this, GoodDetailActivity.class);
                // The tapped good is passed as JSON text under data, with from set to mall.
                intent.putExtra("data", mGson.toJson(mData.get(pos)));
                intent.putExtra("from", "mall");
                startActivity(intent);
                //实现当前Activity和跳转的后的Activity的切换效果
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
        mRecycleView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
