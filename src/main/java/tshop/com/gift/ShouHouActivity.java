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

import com.bumptech.glide.Glide;
import com.ejlchina.okhttps.HTTP;
import com.ejlchina.okhttps.gson.GsonMsgConvertor;
import com.google.gson.Gson;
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
import org.json.JSONArray;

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

public class ShouHouActivity extends AppCompatActivity {
    private ImageView iv_confirm_order;
    private TextView tv_title_confirm_order;
    private TextView tv_price_confirm_order;
    private TextView tv_size_confirm_order;
    private TextView tv_chengse_confirm_order;
    private NavBar mNavBar;
    private MyOrder.Data mData;
    private Gson mGson;
    private EditText et_shenqingyuanyin;
    private Button btn_tijiaor;
    private boolean canPay = false;
    private RxPermissions mRxPermissions;
    private RecyclerView mAlbumRecycleView;
    private WantAlbumRecyclerAdapter mAlbumAdapter;
    ArrayList<String> mAlbumData = new ArrayList<>();
    private HTTP httpClient;
    private int index=0;


    public void setmISeclectAlbum(ISeclectAlbum mISeclectAlbum) {
        this.mISeclectAlbum = mISeclectAlbum;
    }

    private ISeclectAlbum mISeclectAlbum;
    private String imgCacheDir;
    private CountDownLatch mCountDownLatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRxPermissions = new RxPermissions(this);
        httpClient = HTTP.builder()
                .baseUrl("https://app.shop.example:34567")
                .addMsgConvertor(new GsonMsgConvertor())
                .build();
        ImmersionBar.with(this).statusBarDarkFont(true).flymeOSStatusBarFontColor(android.R.color.black).init();
        ActivityControl.getInstance().add(this);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_shouhou);
        imgCacheDir = getExternalCacheDir().getAbsolutePath();
        mGson = new Gson();
        String json = getIntent().getStringExtra("data");
        index = getIntent().getIntExtra("index",0);
        try {
            mData = mGson.fromJson(json, MyOrder.Data.class);
        } catch (Exception e) {
            ToastUtil.showToast("数据解析异常，关闭页面");
            finish();
            return;
        }
        initView();
        initAlbumData();
    }

    private void initView() {
        mNavBar = findViewById(R.id.nav_bar_wv);
        mNavBar.setTitle("申请售后").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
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

        MyOrder.COMMODITY cOMMODITY = mData.getCOMMODITY();
        if (cOMMODITY != null) {
            Glide.with(this).load(cOMMODITY.getIMG()).into(iv_confirm_order);
            tv_title_confirm_order.setText(cOMMODITY.getNAME());
            tv_price_confirm_order.setText("¥" + cOMMODITY.getPRICE());
            tv_size_confirm_order.setText(cOMMODITY.getDESCRIPTION());
            tv_chengse_confirm_order.setText(cOMMODITY.getLIFE() + "成新");
        } else {
            Glide.with(this).load(R.mipmap.icon_default).into(iv_confirm_order);
        }
        btn_tijiaor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AntiShakeUtils.isInvalidClick(v)) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //发送请求
                postShouHou();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 页面销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    public void initAlbumData() {
        if (mAlbumAdapter == null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(ShouHouActivity.this, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mAlbumRecycleView.setLayoutManager(gridLayoutManager);
            mAlbumRecycleView.addItemDecoration(new GrideRightSpacesItemDecoration(ScreenUtils.dip2px(this, 10)));
            mAlbumAdapter = new WantAlbumRecyclerAdapter(ShouHouActivity.this, mRxPermissions, mAlbumData, new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(ShouHouActivity.this, PreviewWantEditAlbumActivity.class);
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

    @Subscribe
    public void refreshData(EventRefreshOrder eventRefresh) {

    }

    private void postShouHou() {
        if (TextUtils.isEmpty(et_shenqingyuanyin.getText().toString())) {
            RegisterActivity.showDialog(this, "售后原因不能为空");
            return;
        }
        mGson = new Gson();
        HashMap<String,String> params=getPostParams();
        TShopHttpUtils.post(httpClient, this, "/Order/PostOrdersService", false, true, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String json) {

                ToastUtil.showToast("售后申请成功");
                mAlbumRecycleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(
                                EventRefreshOrder.getInstance(index)
                                );
                        finish();
                    }
                },500);
            }

            @Override
            public void fail(int code, String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    // The map also carries the photo list, so it is filled untyped
    private HashMap<String, String> getPostParams() {
        HashMap param = new HashMap<>();
        param.put("order",mData.getID());
        param.put("reason",et_shenqingyuanyin.getText().toString());

        List<String> photos = new ArrayList<>();
        JSONArray jsonArray=new JSONArray();
        for (int i = 0; i < mAlbumData.size(); i++) {
            photos.add("data:image/jpeg;base64,"+ Utils.imageToBase64(mAlbumData.get(i)));
        }
        if(photos.size()>0){
            param.put("photos",photos);
        }
        return param;
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20000) {
            if (resultCode == Activity.RESULT_OK) {
                File file = WantAlbumRecyclerAdapter.takeImageFile;
                ArrayList<File> files = new ArrayList<>();
                files.add(file);
                List<File> results = null;
                try {
                    results = Luban.with(this).load(files).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A failed compression adds no photo.
                if (results != null) {
                    for (File aa : results) {
                        mAlbumData.add(aa.getAbsolutePath());
                    }
                }
                mAlbumAdapter.setData(mAlbumData);
            }
        } else if (requestCode == 10000) {
            if (resultCode == Activity.RESULT_OK) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final List<File> fileList = new ArrayList<File>();
                        List<String> strings = Matisse.obtainPathResult(data);
                        mCountDownLatch = new CountDownLatch(strings.size());
                        for (String file : strings) {
                            Luban.with(ShouHouActivity.this)
                                    .load(file)                                     //传人要压缩的图片
                                    .ignoreBy(600)                                  //忽略不压缩图片的大小
                                    .setTargetDir(imgCacheDir)                        //设置压缩后文件存储位置
                                    .filter(new CompressionPredicate() {
                                        @Override
                                        public boolean apply(String path) {
                                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                        }
                                    })
                                    .setCompressListener(new OnCompressListener() { //设置回调
                                        @Override
                                        public void onStart() {
                                            //压缩开始前调用，可以在方法内启动 loading UI
                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            Log.e("FragmentHomeMine", file.getAbsolutePath());
                                            fileList.add(file);
                                            mCountDownLatch.countDown();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            mCountDownLatch.countDown();
                                            Log.e("FragmentHomeMine", "onError");
                                        }
                                    }).launch();    //启动压缩
                        }
                        try {
                            mCountDownLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        for (File file : fileList) {
                            mAlbumData.add(file.getAbsolutePath());
                        }
                        ShouHouActivity.this.runOnUiThread(new Runnable() {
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
}
