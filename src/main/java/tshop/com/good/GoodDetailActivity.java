/*
 * Shows one product's detail screen, built either from a product JSON passed in the "data" extra
 * or, when a "goodID" extra is present, from a GetCommodity request. Both paths call initView
 * first and then getImgs. The GetCommodityEXT response fills mImageDatas, mAlbumData and mExtBean,
 * then posts an EventGoods tagged with this screen's toString(). initRecycleView, subscribed on
 * the main thread, then builds the banner, the image rows and the favourite and view-count labels,
 * while initData fills the text fields, wires the two bottom buttons and records a visit. The
 * favourite and buy buttons both read mExtBean, so they depend on getImgs having succeeded, and a
 * "from" extra equal to "want" switches the screen into gift mode.
 */
package tshop.com.good;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ejlchina.okhttps.AHttpTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.home.order.ConfirmOrderActivity;
import tshop.com.home.order.ConfirmWishOrderActivity;
import tshop.com.home.want.PreviewWantEditAlbumActivity;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.util.ActivityControl;
import tshop.com.util.AntiShakeUtils;
import tshop.com.util.LoginUtil;
import tshop.com.util.ToastUtil;
import tshop.com.view.NavBar;

public class GoodDetailActivity extends BaseActivity implements View.OnClickListener{

    private NavBar mNavBar;
    private LinearLayout mLinearLayout;
    /**
     * Images from the GetCommodityEXT response, in server order; the banner and the per-image rows
     * both read this list, and after the first load index i here matches index i of mAlbumData.
     */
    List<ExtBean.IMGS>mImageDatas = new ArrayList<>();
    private TextView tv_jiage;
    private TextView tv_name;
    private TextView tv_cankaojia;
    private TextView tv_pinpai_value;
    private TextView tv_huohao_value;
    private TextView tv_chengse_value;
    private TextView tv_miaoshu_value;
    /**
     * True only when the "from" extra is "want": it hides the more-menu, relabels the buy button
     * and sends the buyer to ConfirmWishOrderActivity instead of ConfirmOrderActivity.
     */
    private boolean isZengSong;

    /**
     * The product shown; set from the "data" extra or replaced by getGoodInfo, and read by
     * initData, the menu and the buy and favourite actions.
     */
    private Good mData;

    /**
     * Banner page holder for MZBannerView: createView inflates item_banner and keeps its
     * ImageView, and onBind loads the image's URL_S address into it, while the rows and the
     * preview use URL_B.
     */
    public  static class BannerViewHolder implements MZViewHolder<ExtBean.IMGS> {
        private ImageView mImageView;
        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            mImageView = (ImageView) view.findViewById(R.id.iv_banner);
            return view;
        }

        @Override
        public void onBind(Context context, int position, ExtBean.IMGS data) {
            // 数据绑定
            Glide.with(context)
                    .load(data.getURL_S())
                    .into(mImageView);
            Log.e("1111", "position:" + position);
        }
    }
    private MZBannerView mMZBanner;
    private ImageView iv_shsm;
    private TextView tv_bottom_price;
    private Gson mGson;
    /**
     * Parsed GetCommodityEXT response, null until getImgs gets a parsable body; it carries the
     * favourite flag, the counts and the INSURANCE value that initRecycleView, onClick and the
     * favourite requests read and update.
     */
    private ExtBean mExtBean;
    /**
     * Raw JSON of the "data" extra, parsed only when no goodID is given.
     */
    private String mDataStr;

    /**
     * Taken from the "wishID" extra, -1 when absent, and forwarded unchanged to the order screen.
     */
    private long wishID;
    private String goodID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityControl.getInstance().add(this);
        mGson = new Gson();
        // Registered before any request starts so the EventGoods posted by getImgs reaches
        // initRecycleView; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_goods_detail);
        Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        wishID = intent.getLongExtra("wishID",-1);
        mDataStr = intent.getStringExtra("data");
        goodID = intent.getStringExtra("goodID");
        if("want".equals(from)){
            isZengSong = true;
        }else{
            isZengSong = false;
        }
        // Without a goodID the product comes from the "data" JSON; a JsonSyntaxException sets
        // exception and the finally block closes the screen before any view is set up.
        if(TextUtils.isEmpty(goodID)){
            try {
                mData = mGson.fromJson(mDataStr, Good.class);
            } catch (JsonSyntaxException e) {
                exception = true;
            }finally {
                if(exception){
                    doBack();
                    return;
                }
            }
            // initView must run before initData, since initData writes into the views it looks up.
            initView();
            getImgs(""+mData.getID());
            initData();
        }else{
            // With a goodID only the views are set up now; initData runs later on the UI thread
            // when getGoodInfo's response arrives, so until then the bottom buttons have no click
            // listener.
            initView();
            getImgs(goodID);
            getGoodInfo(goodID);
        }
    }

    /**
     * Copies mData into the text views, e.g. PRICE 99 shows as "￥99" in both price fields and LIFE
     * 9 as "9成新"; in gift mode it relabels the buy button, then sets this activity as the click
     * listener of both bottom buttons, loads the SHSM image and reports one visit per run.
     */
    private void initData() {
        tv_jiage.setText("￥" + mData.getPRICE());
        tv_name.setText(mData.getNAME());
        tv_cankaojia.setText("￥" + mData.getREF_PRICE());
        tv_pinpai_value.setText(mData.getTRADEMARK());
        tv_huohao_value.setText(mData.getTRADE_CODE());
        tv_chengse_value.setText(mData.getLIFE() + "成新");
        tv_miaoshu_value.setText(mData.getDESCRIPTION());
        tv_pinpai_value.setText(mData.getTRADEMARK());
        tv_huohao_value.setText(mData.getTRADE_CODE());
        tv_chengse_value.setText(mData.getLIFE() + "成新");
        tv_miaoshu_value.setText(mData.getDESCRIPTION());
        tv_bottom_price.setText("￥" + mData.getPRICE());
        //初始化按钮
        if(isZengSong) {
            btn_goumai.setText("赠送给ta");
        }
        btn_shoucang.setOnClickListener(this);
        btn_goumai.setOnClickListener(this);

        Glide.with(this).load(mData.getSHSM()).into(iv_shsm);
        postVisitCommodity(""+mData.getID());
    }

    private void initView() {
        mNavBar = (NavBar) findViewById(R.id.nav_bar_wv);
        mNavBar.setTitle("商品详情");
        mNavBar.setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        // The more-menu, with share and publish-to-want, is only offered outside gift mode.
        if(!isZengSong) {
            mNavBar.setRightTwoBtn(R.drawable.icon_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A click the anti-shake check rejects is dropped; if the check itself
                        // throws, the click still goes through.
                        if (AntiShakeUtils.isInvalidClick(v)) return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Hands the menu whatever mImgStrs holds at click time, which is the raw
                    // extension JSON once getImgs has received a non-empty response.
                    GoodMenuPop pop = new GoodMenuPop(GoodDetailActivity.this, mNavBar.getRightTwoBtn(), mData,mImgStrs);
                    pop.showPop();
                }
            });
        }

        mLinearLayout = (LinearLayout) findViewById(R.id.rv_img);
        tv_jiage = (TextView) findViewById(R.id.tv_jiage);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_cankaojia = (TextView) findViewById(R.id.tv_cankaojia);
        // Draws the reference price struck through.
        tv_cankaojia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_chakancishu = (TextView) findViewById(R.id.tv_chakancishu);
        tv_pinpai_value = (TextView) findViewById(R.id.tv_pinpai_value);
        tv_huohao_value = (TextView) findViewById(R.id.tv_huohao_value);
        tv_chengse_value = (TextView) findViewById(R.id.tv_chengse_value);
        tv_miaoshu_value = (TextView) findViewById(R.id.tv_miaoshu_value);
        mMZBanner = (MZBannerView) findViewById(R.id.banner);
        iv_shsm = (ImageView) findViewById(R.id.iv_shsm);
        tv_bottom_price = (TextView) findViewById(R.id.tv_bottom_price);
        btn_shoucang = (Button) findViewById(R.id.btn_shoucang);
        btn_goumai = (Button) findViewById(R.id.btn_goumai);
        ll_btn_buju = (LinearLayout) findViewById(R.id.ll_btn_buju);
    }


    /**
     * Finishes with a slide-out animation; used by the back arrow, the back key and a failed parse
     * of the "data" extra.
     */
    private void doBack() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
    /**
     * Raw GetCommodityEXT response body, kept so the menu can pass it on to WantEditActivity as
     * the "img" extra.
     */
    private String mImgStrs;
    
    /**
     * Set only when the "data" extra fails to parse; checked in onCreate's finally block.
     */
    private boolean exception=false;
    /**
     * Big-image URLs (URL_B) of mImageDatas, handed to PreviewWantEditAlbumActivity through its
     * static list when an image is tapped.
     */
    private List<String> mAlbumData = new ArrayList<>();
    /**
     * Bottom button bar, made visible only once the extension data has loaded.
     */
    private LinearLayout ll_btn_buju;

    /**
     * Requests the extension data (images, favourite flag, counts, insurance) for the given
     * product ID and, on err_code 0, fills the image lists and notifies initRecycleView through
     * EventBus; failures are ignored and leave the screen without images.
     */
    private void getImgs(String masterID) {
        //请求数据
        Map<String, String> map = new HashMap<>();
        map.put("commodity",""+masterID);
        TShopHttpUtils.post(httpClient, this, "/Commodity/GetCommodityEXT", true, false, true, map, new HttpRequesCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("GoodDetailActivity",result);
                    if(!TextUtils.isEmpty(result)){
                        mImgStrs = result;
                        // mImgStrs is kept even if this parse fails or err_code is non-zero.
                        mExtBean = mGson.fromJson(result, ExtBean.class);
                        if(mExtBean!=null){
                            //数据刷新
                            if(mExtBean.getErr_code()==0){
                                List<ExtBean.IMGS> imgs = mExtBean.getData().getIMGS();
                                // New images are appended, and mAlbumData then gets the URL_B of
                                // every entry in mImageDatas, in the same order.
                                if(mImageDatas!=null)mImageDatas.addAll(imgs);
                                if(mAlbumData!=null){
                                    for (ExtBean.IMGS img : mImageDatas) {
                                        mAlbumData.add(img.getURL_B());
                                    }
                                }
                                // The event only triggers the rebuild; the handler reads
                                // mImageDatas and mExtBean directly. It names this screen, so
                                // another open detail screen ignores it.
                                EventBus.getDefault().post(EventGoods.getInstance(GoodDetailActivity.this.toString()));
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("JSON解析异常");
                }
            }

            @Override
            public void fail(int code, String err) {

            }
        });
    }


    /**
     * Runs on the main thread for the EventGoods this screen's own successful getImgs posted;
     * others are ignored. Each run appends one row per image to mLinearLayout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initRecycleView(EventGoods goods) {
        if (!toString().equals(goods.message)) {
            return;
        }
        // The bottom bar appears only now, once mExtBean exists for the favourite and buy buttons
        // to read.
        ll_btn_buju.setVisibility(View.VISIBLE);

        mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                Intent intent = new Intent(GoodDetailActivity.this, PreviewWantEditAlbumActivity.class);
                intent.putExtra("position", position);
                // The preview screen reads its images from a static list, so it is set before the
                // activity starts; the banner position indexes mAlbumData because that list was
                // built from mImageDatas in the same order.
                PreviewWantEditAlbumActivity.mAlbumDataList=mAlbumData;
                GoodDetailActivity.this.startActivity(intent);
                GoodDetailActivity.this.overridePendingTransition(R.anim.scale_in, R.anim.scale_none);
            }
        });
        mMZBanner.setPages(mImageDatas, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < mImageDatas.size(); i++) {
            // Each row is inflated without a parent and added to mLinearLayout at the end of its
            // iteration.
            View itemView = inflater.inflate(R.layout.good_img_item, null);
            ImageView iv_good_img_item = (ImageView) itemView.findViewById(R.id.iv_good_img_item);
            TextView tv_good_img_item = (TextView) itemView.findViewById(R.id.tv_good_img_item);
            String summary = mImageDatas.get(i).getSUMMARY();
            // Rows without a summary hide the caption instead of showing empty text.
            if(TextUtils.isEmpty(summary)){
                tv_good_img_item.setVisibility(View.GONE);
            }else{
                tv_good_img_item.setText(summary);
            }
            // Copied into a final local so the click listener opens the preview at this row's
            // index.
            final int finalI = i;
            iv_good_img_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (AntiShakeUtils.isInvalidClick(v)) return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(GoodDetailActivity.this, PreviewWantEditAlbumActivity.class);
                    intent.putExtra("position", finalI);
                    PreviewWantEditAlbumActivity.mAlbumDataList=mAlbumData;
                    GoodDetailActivity.this.startActivity(intent);
                    GoodDetailActivity.this.overridePendingTransition(R.anim.scale_in, R.anim.scale_none);
                }
            });
            String url_b = mImageDatas.get(i).getURL_B();
            Log.e("111",url_b);
            Glide.with(iv_good_img_item)
                    .load(url_b)
                    .into(iv_good_img_item);
            mLinearLayout.addView(itemView);
        }
        // The label is only changed when the product is already a favourite; otherwise the
        // layout's own text stays.
        if(mExtBean.getData().getIS_MYFAVORITE()){
            btn_shoucang.setText("取消收藏");
        }
        // E.g. WISH_COUNT 3 and VIEW_COUNT 20 show as "3人想要/20人浏览".
        tv_chakancishu.setText(mExtBean.getData().getWISH_COUNT()+"人想要/"+mExtBean.getData().getVIEW_COUNT()+"人浏览");
    }

    private TextView tv_chakancishu;
    Button btn_shoucang;
    private Button btn_goumai;

    /**
     * Handles the two bottom buttons; both first send a logged-out user to the login screen and
     * stop there.
     */
    @Override
    public void onClick(View v) {
        try {
            if (AntiShakeUtils.isInvalidClick(v)) return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (v.getId()){
            case R.id.btn_shoucang://收藏
                //未登录时跳转登录页
                boolean isLogin = LoginUtil.isIsLogin();
                if(!isLogin){
                    LoginUtil.goLogin(this);
                    return;
                }

                //判断收藏状态
                //如果没收藏,创建收藏  如果已经收藏取消收藏
                boolean isCollected = mExtBean.getData().getIS_MYFAVORITE();
                if(isCollected){
                    quXiaoShouCang();
                }else{
                    shouCang();
                }
                break;
            case R.id.btn_goumai://购买
                //未登录时跳转登录页
                boolean loggedIn = LoginUtil.isIsLogin();
                if(!loggedIn){
                    LoginUtil.goLogin(this);
                    return;
                }
                Intent intent;
                // Gift mode goes to the wish order screen; both screens get the same extras: the
                // product, the gift flag, wishID and the INSURANCE value from mExtBean.
                if(isZengSong){
                    intent = new Intent(this, ConfirmWishOrderActivity.class);
                }else{
                    intent = new Intent(this, ConfirmOrderActivity.class);
                }
                intent.putExtra("data",mData);
                intent.putExtra("wish",isZengSong);
                intent.putExtra("wishID",wishID);
                intent.putExtra("INSURANCE",mExtBean.getData().getINSURANCE());
                startActivity(intent);
                break;
        }

    }



    /**
     * 取消收藏
     */
    private void quXiaoShouCang() {
        // Sends the product ID as a one-element JSON array with the login token header; on
        // err_code 0 it clears the favourite flag in mExtBean and relabels the button, and any
        // other reply changes nothing.
        AHttpTask task = httpClient.async("/User/DeleteMyFavorite").bodyType("json")
                .addHeader("token",LoginUtil.getToken(this))
                .setBodyPara(new long[]{mData.getID()});
        task.setOnResponse(result -> {
            String body = result.getBody().toString();
            if(!TextUtils.isEmpty(body)){
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int err_code = jsonObject.getInt("err_code");
                    if(err_code==0){
                        ToastUtil.showToast("取消收藏成功");
                        ExtBean.Data data = mExtBean.getData();
                        data.setIS_MYFAVORITE(false);
                        mExtBean.setData(data);
                       // The label change is posted with runOnUiThread so the view is touched on
                       // the main thread whatever thread delivers the response.
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               btn_shoucang.setText("加入收藏");
                           }
                       });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).post();
    }

    /**
     * 收藏
     */
    private void shouCang() {
        // Same request shape as quXiaoShouCang, against PostMyFavorite; only status 200 is parsed,
        // a 401 opens the login-expired dialog, and any other status is ignored.
        AHttpTask task = httpClient.async("/User/PostMyFavorite").bodyType("json")
                .addHeader("token",LoginUtil.getToken(this))
                .setBodyPara(new long[]{mData.getID()});
        task.setOnResponse(result -> {
            int status = result.getStatus();
            if(200==status){
                String body = result.getBody().toString();
                Log.e("GoodDetailActivity",body);
                if(!TextUtils.isEmpty(body)){
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        int err_code = jsonObject.getInt("err_code");
                        if(err_code==0){
                            ToastUtil.showToast("收藏成功");
                            ExtBean.Data data = mExtBean.getData();
                            data.setIS_MYFAVORITE(true);
                            mExtBean.setData(data);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                 btn_shoucang.setText("取消收藏");
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }else if(401==status){
                //登陆过期处理
                showTimeOutDialog();
            }
        }).post();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        doBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so EventBus no longer holds this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 重新获取商品
     */
    private void getGoodInfo(String goodId) {
        //请求数据
        Map<String, String> map = new HashMap<>();
        map.put("commodity", goodId);
        // On a parsable response with non-null data, replaces mData and runs initData on the UI
        // thread; parse and other exceptions are swallowed, and in that case the text fields are
        // never filled.
        TShopHttpUtils.post(httpClient, this, "/Commodity/GetCommodity", true, false, true, map, new HttpRequesCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e("FragmentHomeMall", result);
                if(!TextUtils.isEmpty(result)) {
                    try {
                        GoodBean goodBean = mGson.fromJson(result, GoodBean.class);
                        if (goodBean != null) {
                            Good data = goodBean.getData();
                            if (data != null) {
                                mData = data;
                                GoodDetailActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initData();
                                    }
                                });
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }catch (Exception e){

                    }
                }
            }

            @Override
            public void fail(int code, String err) {
            }
        });
    }


    /**
     * 上传访问记录
     */
    private void postVisitCommodity(String goodID){
        //请求数据
        Map<String, String> map = new HashMap<>();
        map.put("commodity",goodID);
        // Fire-and-forget: both callbacks are empty, so the result of recording the visit has no
        // effect on the screen.
        TShopHttpUtils.post(httpClient, this, "/Commodity/VisitCommodity", true, false, true, map, new HttpRequesCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void fail(int code, String err) {

            }
        });
    }
}
