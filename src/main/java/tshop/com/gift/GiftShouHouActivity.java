package tshop.com.gift;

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
import tshop.com.util.ToastUtil;
import tshop.com.util.Utils;
import tshop.com.view.NavBar;

public class GiftShouHouActivity extends AppCompatActivity {
    private NavBar mNavBar;
    private ImageView iv_confirm_order;
    private TextView tv_title_confirm_order;
    private TextView tv_price_confirm_order;
    private TextView tv_size_confirm_order;
    private TextView tv_chengse_confirm_order;
    private TextView tv_num_confirm_order;
    private Button btn_tijiaor;
    private EditText et_shenqingyuanyin;

    private CountDownLatch mCountDownLatch;

    private boolean canPay = false;
    private HTTP httpClient;
    private MyOrder.Data mData;
    private Gson mGson;
    private RecyclerView mAlbumRecycleView;
    private String imgCacheDir;
    ArrayList<String> mAlbumData = new ArrayList<>();
    private RxPermissions mRxPermissions;
    private WantAlbumRecyclerAdapter mAlbumAdapter;
    private ISeclectAlbum mISeclectAlbum;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //申请请求权限的工具类
        mRxPermissions = new RxPermissions(this);
        httpClient = HTTP.builder().baseUrl("https://app.shop.example:34567")
                .addMsgConvertor(new GsonMsgConvertor())
                .build();
        ImmersionBar.with(this).statusBarDarkFont(true).flymeOSStatusBarFontColor(android.R.color.black).init();
        ActivityControl.getInstance().add(this);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_shouhou);
        imgCacheDir = getExternalCacheDir().getAbsolutePath();
        mGson = new Gson();

        String data = getIntent().getStringExtra("data");
        try {
            mData = mGson.fromJson(data, MyOrder.Data.class);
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
        tv_title_confirm_order =  findViewById(R.id.tv_title_confirm_order);
        tv_price_confirm_order =  findViewById(R.id.tv_price_confirm_order);
        tv_size_confirm_order =  findViewById(R.id.tv_size_confirm_order);
        tv_chengse_confirm_order =  findViewById(R.id.tv_chengse_confirm_order);
        tv_num_confirm_order =  findViewById(R.id.tv_num_confirm_order);
        et_shenqingyuanyin =  findViewById(R.id.et_shenqingyuanyin);
        mAlbumRecycleView = findViewById(R.id.rv_xiangce);
        btn_tijiaor =  findViewById(R.id.btn_tijiaor);
        MyOrder.COMMODITY commodity = mData.getCOMMODITY();
        if(commodity!=null){
            Glide.with(this).load(commodity.getIMG()).into(iv_confirm_order);
            tv_title_confirm_order.setText(commodity.getNAME());
            tv_price_confirm_order.setText("¥"+commodity.getPRICE());
            tv_size_confirm_order.setText(commodity.getDESCRIPTION());
            tv_chengse_confirm_order.setText(commodity.getLIFE()+"成新");
        }else{
            Glide.with(this).load(R.mipmap.icon_default).into(iv_confirm_order);
        }


        btn_tijiaor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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


    @Subscribe
    public void testEvent(EventRefreshGift eventBusTest) {
    }


    public void initAlbumData() {
        if (mAlbumAdapter == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mAlbumRecycleView.setLayoutManager(layoutManager);
            int space = ScreenUtils.dip2px(this, 10);
            mAlbumRecycleView.addItemDecoration(new GrideRightSpacesItemDecoration(space));
            mAlbumAdapter = new WantAlbumRecyclerAdapter(this, mRxPermissions, mAlbumData, new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(GiftShouHouActivity.this, PreviewWantEditAlbumActivity.class);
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

        if (TextUtils.isEmpty(et_shenqingyuanyin.getText().toString())) {
            RegisterActivity.showDialog(this, "售后原因不能为空");
            return;
        }
        mGson = new Gson();
        HashMap<String, String> param = getPostParams();

        TShopHttpUtils.post(httpClient, this, "/Order/PostOrdersService", false, true, true, param, new HttpRequesCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showToast("售后申请成功");

                mAlbumRecycleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(EventRefreshGift.getInstance("到店"));

                        finish();
                    }
                }, 500);

            }

            @Override
            public void fail(int errCode, String errMsg) {
                ToastUtil.showToast(errMsg);
            }
        });
    }

    private HashMap<String, String> getPostParams() {
        // raw map: "photos" holds a list, the other values are strings
        final HashMap param = new HashMap<>();
        //"ID"="Order Info中ID" CommodityInfo内
        param.put("order", mData.getID());
        param.put("reason", et_shenqingyuanyin.getText().toString());
        List<String> photos = new ArrayList<>();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < mAlbumData.size(); i++) {
            String path = mAlbumData.get(i);
            photos.add("data:image/jpeg;base64," + Utils.imageToBase64(path));
        }
        if (photos.size() > 0) {
            param.put("photos", photos);
        }
        return param;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 20000) {
            if(resultCode == RESULT_OK) {
                File takeImageFile = WantAlbumRecyclerAdapter.takeImageFile;
                ArrayList<File> list = new ArrayList<>();
                list.add(takeImageFile);
                List<File> files = null;
                try {
                    files = Luban.with(this).load(list).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (files != null) {
                    for (File file : files) {
                        mAlbumData.add(file.getAbsolutePath());
                    }
                }
                mAlbumAdapter.setData(mAlbumData);
            }
        } else if(requestCode == 10000) {
            if(resultCode == RESULT_OK) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<File> files = new ArrayList<>();
                        List<String> typeData = Matisse.obtainPathResult(data);
                        mCountDownLatch = new CountDownLatch(typeData.size());
                        for (String s : typeData) {
                            Luban.with(GiftShouHouActivity.this).load(s).ignoreBy(600).setTargetDir(imgCacheDir).filter(new CompressionPredicate() {
                                @Override
                                public boolean apply(String path) {
                                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                }
                            }).setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    Log.e("FragmentHomeMine",file.getAbsolutePath());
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
                        for (File file : files) {
                            mAlbumData.add(file.getAbsolutePath());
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




    public void setmISeclectAlbum(ISeclectAlbum mISeclectAlbum) {
        this.mISeclectAlbum = mISeclectAlbum;
    }



}
