/*
 * Builds the screen for posting an item to the want list: it shows the product passed in the
 * intent, lets the user pick talent tags and three photos, and uploads them.
 * WantAlbumRecyclerAdapter launches the camera (20000) or the Matisse picker (10000).
 * onActivityResult then compresses the results with Luban, appends their paths to mAlbumData and
 * pushes the list back to the adapter with setData. Tags come back from CaiyiActivity under 60000
 * and redraw the flex box row. The Done button checks photos and tags before getPostParams encodes
 * everything and postWant sends it.
 */
package tshop.com.home.want;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;

import io.rong.imkit.picture.tools.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.good.ExtBean;
import tshop.com.good.Good;
import tshop.com.home.xingqu.CaiyiActivity;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.login.RegisterActivity;
import tshop.com.mall.OnItemClickListener;
import tshop.com.mall.OnItemDelClickListener;
import tshop.com.mall.OnLongItemClickListener;
import tshop.com.util.ScreenUtil;
import tshop.com.util.ToastUtil;
import tshop.com.util.Utils;
import tshop.com.view.NavBar;

public class WantEditActivity extends BaseActivity {
    private NavBar mNavBar;
    /**
     * The selected talent tags. initHoby renders them, and getPostParams joins them with commas
     * into the speciality parameter.
     */
    private ArrayList<String> hobbys = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private FlexboxLayout mFlexBoxLayout;
    private ImageView iv_good1;
    private ImageView iv_good2;
    private TextView tv_goods_pinpai;
    private TextView tv_goods_name;

    private RxPermissions mRxPermissions;

    private RecyclerView mAlbumRecycleView;

    /**
     * The activity's list of local image paths, used both to fill the adapter and for the upload.
     * The preview screen receives this same list object through a static field.
     */
    List<String> mAlbumData = new ArrayList<>();
    private WantAlbumRecyclerAdapter mAlbumAdapter;
    private TextView tv_goods_price;
    private Gson mGson;
    private ExtBean mExtBean;
    /**
     * Recreated for each gallery result and counted down once per chosen image, whether
     * compression succeeds or fails.
     */
    private CountDownLatch mCountDownLatch;
    private Good mData;
    private long mID;
    private String mIMGStr;
    /**
     * The target directory for compressed gallery images.
     */
    private String imgCacheDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_want);
        mGson = new Gson();
        imgCacheDir = getExternalCacheDir().getAbsolutePath();
        Intent intent = getIntent();
        // Holds -1 when the intent carries no ID. The value is sent as the commodity parameter.
        mID = intent.getLongExtra("ID", -1);
        mData = (Good) intent.getSerializableExtra("data");
        mIMGStr = intent.getStringExtra("img");

        // Malformed image JSON closes the screen before any view is bound. A missing string does
        // not throw here; Gson returns null, so mExtBean stays null and initGood skips the product
        // block.
        boolean parseFailed = false;
        try {
            mExtBean = mGson.fromJson(mIMGStr, ExtBean.class);
        } catch (JsonSyntaxException e) {
            parseFailed = true;
        } finally {
            if (parseFailed) {
                finish();
                return;
            }
        }

        mNavBar = (NavBar) findViewById(R.id.nav_bar_edit_want);
        mNavBar.setTitle("发布到想要").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setRightTwoText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks must pass before posting: at least three photos and at least one
                // tag. A dialog names whichever is missing.
                if (mAlbumData.size() < 3) {
                    RegisterActivity.showDialog(WantEditActivity.this, "照片不足3张，请补齐");
                    return;
                }
                if (hobbys.size() < 1) {
                    RegisterActivity.showDialog(WantEditActivity.this, "至少选择一项才艺");
                    return;
                }
                postWant();
            }
        });

        mLayoutInflater = LayoutInflater.from(this);
        // initView must run before initHoby and initGood, which use the views it finds. The
        // RxPermissions instance must exist before initAlbumData hands it to the adapter.
        initView();
        mRxPermissions = new RxPermissions(this);
        initHoby(hobbys);
        initGood();
        initAlbumData();
    }

    private void initGood() {
        // Only the first two product image URLs are shown, one per image view. Brand, name and
        // price come from the serialized Good, not from the JSON, but they are set only when the
        // JSON parsed.
        if (mExtBean != null) {
            ExtBean.Data data = mExtBean.getData();
            if (data != null) {
                List<ExtBean.IMGS> imgs = data.getIMGS();
                if (imgs.size() >= 1) {
                    Glide.with(this).load(imgs.get(0).getURL_S()).into(iv_good1);
                }
                if (imgs.size() >= 2) {
                    Glide.with(this).load(imgs.get(1).getURL_S()).into(iv_good2);
                }
            }
            tv_goods_pinpai.setText(mData.getTRADEMARK());
            tv_goods_name.setText(mData.getNAME());
            tv_goods_price.setText("￥" + mData.getPRICE());
        }
    }

    private void initView() {

        mFlexBoxLayout = (FlexboxLayout) findViewById(R.id.flex_box_want_layout);
        iv_good1 = (ImageView) findViewById(R.id.iv_good1);
        iv_good2 = (ImageView) findViewById(R.id.iv_good2);
        tv_goods_pinpai = (TextView) findViewById(R.id.tv_goods_pinpai);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);

        mAlbumRecycleView = (RecyclerView) findViewById(R.id.rv_want_xiangce);

    }

    private void initHoby(ArrayList<String> strings) {

        mFlexBoxLayout.removeAllViews();
        // The loop runs one step past the end so the last view is the "+" tag. Two tags give three
        // views, and no tags give just "+".
        for (int i = 0; i <= strings.size(); i++) {
            View rootView = mLayoutInflater.inflate(R.layout.item_hobby, null);
            TextView tvHoby = rootView.findViewById(R.id.tv_hobby);
            if (i == strings.size()) {
                tvHoby.setText("+");
                tvHoby.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WantEditActivity.this, CaiyiActivity.class);
                        // The chooser gets the current tags and a cap of three. It replies with
                        // result code 60001, which onActivityResult checks.
                        intent.putExtra("maxNumber", 3);
                        intent.putStringArrayListExtra("hobbys", strings);
                        startActivityForResult(intent, 60000);
                    }
                });
            } else {
                tvHoby.setText(strings.get(i));
            }
            mFlexBoxLayout.addView(tvHoby);
            // The layout params are read after addView, once the flex box has attached the view.
            FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) tvHoby.getLayoutParams();
            lp.setMargins(ScreenUtil.dip2px(this, 15), ScreenUtil.dip2px(this, 10), 0, 0);
            tvHoby.setLayoutParams(lp);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void initAlbumData() {
        if (mAlbumAdapter == null) {
            // The grid has three columns and vertical scrolling disabled. With at most three tiles
            // it lays out as one row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3) {
                @Override
                public boolean canScrollVertically() {
                    //禁止RecyclerView滑动
                    return false;
                }
            };
            mAlbumRecycleView.setLayoutManager(gridLayoutManager);
            mAlbumRecycleView.addItemDecoration(new GrideRightSpacesItemDecoration(ScreenUtils.dip2px(this, 10)));
            // The adapter is built only once; later calls just push the current list.
            mAlbumAdapter = new WantAlbumRecyclerAdapter(this, mRxPermissions, mAlbumData, new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // 图片预览界面
                    Intent intent = new Intent(WantEditActivity.this, PreviewWantEditAlbumActivity.class);
                    intent.putExtra("position", position);
                    // The preview screen reads the list from this static field rather than from
                    // the intent, so it sees the same list object.
                    PreviewWantEditAlbumActivity.mAlbumDataList = mAlbumData;
                    startActivity(intent);
                    overridePendingTransition(R.anim.scale_in, R.anim.scale_none);
                }
            }, new OnItemDelClickListener() {
                @Override
                public void onItemDelClick(int position) {
                    // The activity's list is edited first and then copied into the adapter, since
                    // the adapter keeps its own copy. Delete mode ends after each deletion.
                    mAlbumData.remove(position);
                    mAlbumAdapter.setDelState(false);
                    mAlbumAdapter.setData(mAlbumData);
                }
            }, new OnLongItemClickListener() {
                @Override
                public void onLongItemClick(int position) {
                    // 长按出现删除按钮
                    mAlbumAdapter.setDelState(true);
                    // setDelState does not refresh, so every tile is redrawn to show its delete
                    // icon.
                    mAlbumAdapter.notifyDataSetChanged();
                }
            });
            mAlbumRecycleView.setAdapter(mAlbumAdapter);
        } else {
            mAlbumAdapter.setData(mAlbumData);
            mAlbumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 60000) {
            // 60001 is the chooser's confirm code. Any other result leaves the tags as they are.
            if (resultCode == 60001) {
                ArrayList<String> selectedHobbys = data.getStringArrayListExtra("selectedHobbys");
                refreshHobby(selectedHobbys);
            }
        } else if (requestCode == 20000) {
            if (resultCode == RESULT_OK) {
                // The path comes from the adapter's static field, which was set just before the
                // camera started.
                File takeImageFile = WantAlbumRecyclerAdapter.takeImageFile;
                List<File> files = new ArrayList<>();
                files.add(takeImageFile);
                // Stays empty when compressing fails (no photo written), so nothing is added.
                List<File> faceFiles = new ArrayList<>();
                try {
                    // Luban's get() compresses synchronously on the calling thread, which here is
                    // the main thread.
                    faceFiles = Luban.with(this).load(files).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                for (File faceFile : faceFiles) {
                    mAlbumData.add(faceFile.getAbsolutePath());
                }
                mAlbumAdapter.setData(mAlbumData);
            }
        } else if (requestCode == 10000) {
            if (resultCode == RESULT_OK) {
                // Gallery images are compressed on a worker thread, so waiting on the latch does
                // not block the UI.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final List<File> files = new ArrayList<>();
                        //获取图片path
                        List<String> strings = Matisse.obtainPathResult(data);
                        // The latch holds one count per picked image. For example, two picks need
                        // two callbacks, success or error, before await returns.
                        mCountDownLatch = new CountDownLatch(strings.size());
                        for (String string : strings) {

                            // ignoreBy(600) leaves files below Luban's 600 KB threshold
                            // uncompressed. Compressed output goes to the external cache
                            // directory.
                            Luban.with(WantEditActivity.this).load(string).ignoreBy(600).setTargetDir(imgCacheDir).filter(new CompressionPredicate() {
                                @Override
                                public boolean apply(String path) {
                                    // Empty paths and GIFs are excluded from compression.
                                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                }
                            }).setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    Log.e("FragmentHomeMine", file.getAbsolutePath());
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

                        // Paths are appended in the order the callbacks arrived, which may differ
                        // from the order the images were picked. Images that failed to compress
                        // are dropped.
                        for (File file : files) {
                            mAlbumData.add(file.getAbsolutePath());
                        }

                        // Adapter updates must run on the main thread, so the new list is posted
                        // there.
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

    public void refreshHobby(ArrayList<String> selectedHobbys) {
        // The list is cleared first, and the tag row is rebuilt only when the chooser returned a
        // list.
        hobbys.clear();
        if (selectedHobbys != null) {
            hobbys.addAll(selectedHobbys);
            initHoby(hobbys);
        }
    }

    private void postWant() {
        mGson = new Gson();
        HashMap<String, String> postParams = getPostParams();
        TShopHttpUtils.post(httpClient, this, "/Wish/PostWish", false, true, true, postParams, new HttpRequesCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showToast("想要发布成功");
                // The screen closes 500 ms after the success toast, with the delay posted through
                // the RecyclerView's handler.
                mAlbumRecycleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }

            @Override
            public void fail(int code, String error) {

            }
        });

    }

    /**
     * 封装提交参数
     */
    private HashMap<String, String> getPostParams() {

        HashMap params = new HashMap<>();

        // The product ID is sent as text, or as -1 if the intent had none.
        params.put("commodity", mID + "");

        StringBuffer sb = new StringBuffer();
        for (String hobby : hobbys) {
            sb.append(hobby).append(",");
        }
        // This drops the trailing comma: tags ["a", "b"] build "a,b," and send "a,b". With no
        // tags, an empty string is sent.
        if (sb.length() > 1) {
            String hobby = sb.toString().substring(0, sb.length() - 1);
            params.put("speciality", hobby);
        } else {
            params.put("speciality", sb.toString());
        }
        List<String> photos = new ArrayList<>();
        for (int i = 0; i < mAlbumData.size(); i++) {
            // Each photo file is read and sent as a base64 data URI tagged as JPEG, in album
            // order.
            photos.add("data:image/jpeg;base64," + Utils.imageToBase64(mAlbumData.get(i)));
        }
        params.put("photos", photos);

        return params;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
