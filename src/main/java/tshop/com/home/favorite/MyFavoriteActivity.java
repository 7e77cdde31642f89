/*
 * Shows the user's favorites and lets each one be opened or removed. onCreate starts
 * getMyFavorite, whose success callback appends the parsed entries to mData and posts
 * EventMyFavorite; initRecycleView receives it and builds the adapter over mData. The cancel
 * button calls quXiaoShouCang, which deletes the entry on the server and then drops it from mData
 * and the adapter.
 */
package tshop.com.home.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ejlchina.okhttps.HttpResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.good.GoodDetailActivity;
import tshop.com.home.bean.MyFavorite;
import tshop.com.home.event.EventMyFavorite;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.mall.OnItemClickListener;
import tshop.com.util.LoginUtil;
import tshop.com.util.ToastUtil;
import tshop.com.view.NavBar;

public class MyFavoriteActivity extends BaseActivity {

  private NavBar mNavBar;
  private RecyclerView mRecycleView;
  private Gson mGson;

  /**
   * Entries in display order; adapter positions index into this list, so it must stay in step with
   * the adapter's own copy.
   */
  List<MyFavorite.Data> mData = new ArrayList<>();
  MyFavoriteRecyclerAdapter mAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_favorite);
    // Registered before getMyFavorite so that the EventMyFavorite posted after loading reaches
    // initRecycleView. Unregistered in onDestroy.
    EventBus.getDefault().register(this);
    mGson= new Gson();
    mNavBar= findViewById(R.id.nav_bar_shoucang);
    mNavBar.setTitle("收藏").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doBack();
      }
    });
    mRecycleView= findViewById(R.id.rv_my_favorite);
    getMyFavorite();
  }

  /**
   * Closes with the slide-back animation; the back key and the nav bar arrow both route here.
   */
  private void doBack() {
    finish();
    overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
  }

  @Override
  public void onBackPressed() {
    doBack();
  }

  /*
  * @Desc 功能描述：从服务器获取收藏列表
  */
  private void getMyFavorite() {
    HashMap<String,String> params= new HashMap<>();
    // Asks for the first page, page 0, with a page size of 10.
    params.put("page","0");
    params.put("pagesize","10");
    TShopHttpUtils.post(httpClient, this, "/User/GetMyFavorite", true,false, true,params, new HttpRequesCallback() {
      @Override
      public void onSuccess(String t) {
        try{
          Log.e("MyFavoriteActivity",t);
          if(!TextUtils.isEmpty(t)){
            MyFavorite mf= mGson.fromJson(t, MyFavorite.class);
            // An err_code of 0 marks success; any other code, a null parse result or an empty body
            // posts no event, so the list is never built.
            if(mf!=null&&0==mf.getErr_code()){
              List<MyFavorite.Data> data = mf.getData();
              if(mData!=null)
                mData.addAll(data);
              EventBus.getDefault().post(EventMyFavorite.getInstance("MyFavoriteActivity"));
            }
          }
        }catch (JsonSyntaxException e){
          e.printStackTrace();
          ToastUtil.showToast("JSON解析异常");
        }
      }

      @Override
      public void fail(int errorCode, String msg) {
      }
    });
  }


  /**
   * MAIN thread mode runs this on the UI thread whatever thread posted the event, which is
   * required because it touches views.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void initRecycleView(EventMyFavorite emf) {
    mRecycleView.setLayoutManager(new LinearLayoutManager(this));
    mRecycleView.addItemDecoration(new TopSpacesItemDecoration(20));
    mAdapter = new MyFavoriteRecyclerAdapter(this, mData, new OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        Intent intent= new Intent(MyFavoriteActivity.this, GoodDetailActivity.class);
        intent.putExtra("data",mGson.toJson(mData.get(position)));
        intent.putExtra("from","mall");
        startActivity(intent);
      }
    }, new ICancleFavorite() {
      @Override
      public void cancle(int position) {
          quXiaoShouCang(position);
      }
    });
    mRecycleView.setAdapter(mAdapter);
  }

  private void quXiaoShouCang(int position) {
    // The body is a JSON array holding the single entry ID, sent with the login token as a header.
    httpClient.async("/User/DeleteMyFavorite")
            .bodyType("json")
            .addHeader("token", LoginUtil.getToken(this))
            .setBodyPara(new long[]{mData.get(position).getID()})
            .setOnResponse(result -> {
              HttpResult.Body ht = result.getBody();
              String response = ht.toString();
              Log.e("MyFavoriteActivity", response);
              if (!TextUtils.isEmpty(response)) {
                JSONObject json = null;
                try {
                  json = new JSONObject(response);
                  int err_code = json.getInt("err_code");
                  // Only err_code 0 removes the row; a missing err_code throws JSONException,
                  // which is caught and logged, leaving the list as it was.
                  if (0 == err_code) {
                    ToastUtil.showToast("取消收藏成功");
                    runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                        mData.remove(position);
                        // The adapter keeps its own copy, so removing from mData alone would not
                        // change the display; setData copies mData in. Example: deleting position
                        // 1 of [A, B, C] leaves [A, C] in both lists.
                        mAdapter.setData(mData);
                        mAdapter.notifyItemRemoved(position);
                      }
                    });

                  }
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }
            })
            .post();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the register in onCreate so the finished activity gets no more events.
    EventBus.getDefault().unregister(this);
  }
}
