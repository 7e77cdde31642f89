package tshop.com.gift;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.ejlchina.okhttps.HTTP;
import com.ejlchina.okhttps.gson.GsonMsgConvertor;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;

import io.rong.imkit.picture.tools.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import tshop.com.R;
import tshop.com.home.ISeclectAlbum;
import tshop.com.home.bean.MyOrder;
import tshop.com.home.event.EventRefreshOrder;
import tshop.com.home.want.GrideRightSpacesItemDecoration;
import tshop.com.home.want.PreviewWantEditAlbumActivity;
import tshop.com.home.want.WantAlbumRecyclerAdapter;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.login.RegisterActivity;
import tshop.com.mall.OnItemClickListener;
import tshop.com.mall.OnItemDelClickListener;
import tshop.com.mall.OnLongItemClickListener;
import tshop.com.util.ActivityControl;
import tshop.com.util.AntiShakeUtils;
import tshop.com.util.ToastUtil;
import tshop.com.util.Utils;
import tshop.com.view.NavBar;

public class ShouHouXiangQingActivity extends AppCompatActivity {
    private NavBar mNavBar;

    // MyOrder.Data
    private ImageView iv_confirm_order;
    private TextView tv_title_confirm_order;
    private TextView tv_price_confirm_order;
    // 规格
    private TextView tv_size_confirm_order;
    // 成色
    private TextView tv_chengse_confirm_order;
    // 选择相册
    private WantAlbumRecyclerAdapter mAlbumAdapter;
    private RecyclerView mAlbumRecycleView;

    public void setmISeclectAlbum(ISeclectAlbum mISeclectAlbum) {
        this.mISeclectAlbum = mISeclectAlbum;
    }

    private ISeclectAlbum mISeclectAlbum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRxPermissions = new RxPermissions(this);

        httpClient = HTTP.builder()
                .baseUrl("https://app.shop-service.example:34567")
                .addMsgConvertor(new GsonMsgConvertor())
                .build();

        ImmersionBar.with(this).statusBarDarkFont(true).flymeOSStatusBarFontColor(android.R.color.black).init();
        ActivityControl.getInstance().add(this);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_shouhou_xiangqing);
        imgCacheDir = this.getExternalCacheDir().getAbsolutePath();
        mGson = new Gson();
        String data = getIntent().getStringExtra("data");
        index = getIntent().getIntExtra("index", 0);
        try {
            mData = mGson.fromJson(data, MyOrder.Data.class);
        } catch (Exception e) {
            ToastUtil.showToast("数据解析异常，关闭页面");
            finish();
            return;
        }
        initView();
        // 售后详情
        getShouHouXiangQing();
        initAlbumData();
     }

    private HTTP httpClient;
    private MyOrder.Data mData;
    private Gson mGson;
    private int index;
    private boolean canPay = false;

    private void initView() {
        mNavBar = findViewById(R.id.nav_bar_wv);
        mNavBar.setTitle("售后详情").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_confirm_order = findViewById(R.id.iv_confirm_order);
        tv_title_confirm_order = findViewById(R.id.tv_title_confirm_order);
        tv_price_confirm_order = findViewById(R.id.tv_price_confirm_order);
        tv_size_confirm_order = findViewById(R.id.tv_size_confirm_order);
        tv_chengse_confirm_order = findViewById(R.id.tv_chengse_confirm_order);
        et_shenqingyuanyin = findViewById(R.id.et_shenqingyuanyin);
        mAlbumRecycleView = findViewById(R.id.rv_xiangce);
        btn_tijiaor = findViewById(R.id.btn_tijiaor);
        tv_shenqing_yuanyin = findViewById(R.id.tv_shenqing_yuanyin);
        rv_jilu = findViewById(R.id.rv_jilu);
        tv_chuli_jindu = findViewById(R.id.tv_chuli_jindu);

        // MyOrder data
        MyOrder.COMMODITY goods = mData.getCOMMODITY();
        if (goods != null) {
            Glide.with(this).load(goods.getIMG()).into(iv_confirm_order);
            tv_title_confirm_order.setText(goods.getNAME());
            tv_price_confirm_order.setText("¥" + goods.getPRICE());
            tv_size_confirm_order.setText(goods.getDESCRIPTION());
            tv_chengse_confirm_order.setText(goods.getLIFE() + "成新");
        } else {
            Glide.with(this).load(R.mipmap.icon_default).into(iv_confirm_order);
        }
        btn_tijiaor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    if (AntiShakeUtils.isInvalidClick(view))
                        return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                postShouHou();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private Button btn_tijiaor;

    ArrayList<String> mAlbumData = new ArrayList<>();

    public void initAlbumData() {
        if (mAlbumAdapter == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mAlbumRecycleView.setLayoutManager(layoutManager);
            GrideRightSpacesItemDecoration rightSpacesItemDecoration =
                    new GrideRightSpacesItemDecoration(ScreenUtils.dip2px(this, 10f));
            mAlbumRecycleView.addItemDecoration(rightSpacesItemDecoration);

            mAlbumAdapter = new WantAlbumRecyclerAdapter(this, mRxPermissions, mAlbumData, new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(ShouHouXiangQingActivity.this, PreviewWantEditAlbumActivity.class);
                    intent.putExtra("position", position);
                    PreviewWantEditAlbumActivity.mAlbumDataList = mAlbumData;
                    startActivity(intent);
                    overridePendingTransition(R.anim.scale_in, R.anim.scale_none);
                }
            }, new OnItemDelClickListener() {
                @Override
                public void onItemDelClick(int position) {
                    mAlbumData.remove(position);
                    mAlbumAdapter.setDelState(false);
                    mAlbumAdapter.setData(mAlbumData);
                }
            }, new OnLongItemClickListener() {
                @Override
                public void onLongItemClick(int position) {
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

    private void postShouHou() {
        String s = et_shenqingyuanyin.getText().toString();
        if (TextUtils.isEmpty(s)) {
            RegisterActivity.showDialog(this, "售后原因不能为空");
            return;
        }

        mGson = new Gson();
        HashMap<String, String> params = getPostParams();
        String url = "/Order/PostOrdersService";
        TShopHttpUtils.post(httpClient, this, url, false, true, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String s) {
                ToastUtil.showToast("售后申请成功");
                mAlbumRecycleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 刷新订单
                        EventBus.getDefault().post(EventRefreshOrder.getInstance(index));
                        finish();
                    }
                }, 500);
            }

            @Override
            public void fail(int code, String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * 请求体：order 订单ID，reason 售后原因，photos 问题图片 BASE64 列表（有图片时才传）
     */
    private HashMap<String, String> getPostParams() {
        HashMap params = new HashMap<>();
        params.put("order", mData.getID());
        params.put("reason", et_shenqingyuanyin.getText().toString());
        List<String> pics = new ArrayList<>();
        for (int i = 0; i < mAlbumData.size(); i++) {
            pics.add("data:image/jpeg;base64," + Utils.imageToBase64(mAlbumData.get(i)));
        }
        if (pics.size() > 0) {
            params.put("photos", pics);
        }
        return params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20000) {
            if (resultCode == Activity.RESULT_OK) {
                File file = WantAlbumRecyclerAdapter.takeImageFile;
                // 压缩

                ArrayList<File> mFileList = new ArrayList<>();
                mFileList.add(file);
                List<File> mCompressFileList = null;
                try {
                    mCompressFileList = Luban.with(this).load(mFileList).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (mCompressFileList != null) {
                    for (File f : mCompressFileList) {
                        mAlbumData.add(f.getAbsolutePath());
                    }
                }
                mAlbumAdapter.setData(mAlbumData);
            }
        } else if (requestCode == 10000) {
            if (resultCode == Activity.RESULT_OK) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<File> files = new ArrayList<File>();
                        List<String> mSelected = Matisse.obtainPathResult(data);
                        mCountDownLatch = new CountDownLatch(mSelected.size());
                        for (String s : mSelected) {
                            Luban.with(ShouHouXiangQingActivity.this)
                                    .load(s)
                                    .ignoreBy(600)  // 忽略不压缩图片的大小
                                    .setTargetDir(imgCacheDir)
                                    .filter(new CompressionPredicate() {
                                        @Override
                                        public boolean apply(String path) {
                                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                        }
                                    })
                                    .setCompressListener(new OnCompressListener() {

                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            Log.e("FragmentHomeMine", file.getAbsolutePath());
                                            // 压缩完成，添加到集合
                                            files.add(file);
                                            mCountDownLatch.countDown();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            mCountDownLatch.countDown();
                                            Log.e("FragmentHomeMine", "onError");
                                        }
                                    }).launch();
                        }
                        try {
                            mCountDownLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // 压缩完成
                        for (File f : files) {
                            mAlbumData.add(f.getAbsolutePath());
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAlbumAdapter.setData(mAlbumData);
                            }
                        });
                    }
                }).start();
            }
        }
    }


    private EditText et_shenqingyuanyin;
    private RxPermissions mRxPermissions;
    private CountDownLatch mCountDownLatch;
    private String imgCacheDir;

    private void getShouHouXiangQing() {
        mGson = new Gson();
        HashMap<String, String> params = new HashMap<>();
        params.put("order", "" + mData.getID());
        if (httpClient == null) {
            httpClient = HTTP.builder()
                    .baseUrl("https://app.shop-service.example:34567")
                    .addMsgConvertor(new GsonMsgConvertor())
                    .build();
        }
        String url = "/Order/GetServiceOrder";
        TShopHttpUtils.post(httpClient, this, url, true, false, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String s) {
                try {

                    // 请求的数据扔到这里来了
                    ShouHouDingDan shouHouDingDan = mGson.fromJson(s, ShouHouDingDan.class);
                    if (shouHouDingDan != null && shouHouDingDan.getErr_code() == 0) {
                        mShouHouData = shouHouDingDan.getData();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dealIMGAndinitShouHou();
                            }
                        });
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("JSON解析异常");
                }

            }

            @Override
            public void fail(int code, String msg) {

            }
        });
    }

    private TextView tv_shenqing_yuanyin;

    private RecyclerView rv_jilu;
    private TextView tv_chuli_jindu;

    private ShouHouDingDan.Data mShouHouData;

    private void dealIMGAndinitShouHou() {
        if (mShouHouData != null) {
            tv_shenqing_yuanyin.setText(mShouHouData.getREASON());
            if (100 == mShouHouData.getSTATUS()) {
                tv_chuli_jindu.setText("" + "您的反馈已收到，我们会于24小时内处理并回电给您，请注意接听电话哦！");
            } else if (200 == mShouHouData.getSTATUS()) {
                tv_chuli_jindu.setText(mShouHouData.getRESULT());
            }
            List<ShouHouDingDan.Imgs> imgs = mShouHouData.getImgs();

            ArrayList<String> huixianData = new ArrayList<>();
            if (imgs != null) {
                for (int i = 0; i < imgs.size(); i++) {
                    if( imgs.get(i) != null){
                        huixianData.add(imgs.get(i).getURL_B());
                    }
                }
            }
            MyStaggeredGridLayoutManager layoutManager = new MyStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL, this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            rv_jilu.setLayoutManager(layoutManager);
            rv_jilu.addItemDecoration(new GrideRightSpacesItemDecoration(ScreenUtils.dip2px(this, 10f)));
            ShouHouXiangQingRecyclerAdapter adapter = new ShouHouXiangQingRecyclerAdapter(this, imgs, new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(ShouHouXiangQingActivity.this, PreviewWantEditAlbumActivity.class);
                    intent.putExtra("position", position);
                    PreviewWantEditAlbumActivity.mAlbumDataList = huixianData;
                    startActivity(intent);
                    overridePendingTransition(R.anim.scale_in, R.anim.scale_none);
                }
            }, null, null);

            rv_jilu.setAdapter(adapter);
        }
    }

    @Subscribe
    public void refreshData(EventRefreshOrder event) {
    }
}
