/*
 * Shows the signed-in user's profile and lets it be edited and saved. onCreate reads the profile
 * from the "data" extra, and initData fills the rows and seeds postBodyMap. Every row tap calls
 * edit and then opens either a picker or MyInfoEditActivity, whose answer returns through
 * onActivityResult; each of these writes its value into postBodyMap. The save button posts that
 * whole map to /User/PutMyInfo. The avatar takes a separate path: PhotoUtils yields an image that
 * postIMG uploads at once. Province, city and area lists are parsed from assets on a worker thread
 * and handed back through mHandler.
 */
package tshop.com.home.pop;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.home.bean.MineInfo;
import tshop.com.home.event.EventFreshHeadIMG;
import tshop.com.home.event.EventFreshUser;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.scan.PhotoUtils;
import tshop.com.util.AntiShakeUtils;
import tshop.com.util.DateUtils;
import tshop.com.util.SharedPreferencesUtils;
import tshop.com.util.ToastUtil;
import tshop.com.util.Utils;
import tshop.com.view.NavBar;
import tshop.com.view.dialog.BottomDialog;

public class MyInfoActivity extends BaseActivity {
    /**
     * Message codes for mHandler. LOAD_DATA and SYNC_LOAD_DATA both start the area parse, and the
     * second also asks for the picker to open when it is done. LOAD_SUCCESS comes back from the
     * worker, carrying that wish in msg.obj.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    private static final int MSG_SYNC_LOAD_DATA = 0x0004;
    /**
     * Static, so once one parse has finished it stays true for every later instance in the same
     * process.
     */
    private static boolean isLoaded = false;
    private ImageView iv_title_img;
    private RelativeLayout rl_touxiang;
    private ItemGroup item_xingming;
    private ItemGroup item_nicheng;
    private ItemGroup item_gexingqianming;
    private ItemGroup item_xingbie;
    private ItemGroup item_chushengriqi;
    private ItemGroup item_shengao;
    private ItemGroup item_tizhong;
    private ItemGroup item_chanzhudi;
    private NavBar mNavBar;

    private RxPermissions mRxPermissions;
    private PhotoUtils photoUtils;

    /**
     * The profile from the "data" extra. When it is null, the rows stay empty and postBodyMap
     * starts empty.
     */
    private MineInfo.DataInfo mDataInfo;

    /**
     * The three picker levels are kept index-aligned. options2Items.get(p) holds the city names of
     * province p, and options3Items.get(p).get(c) holds the area names of city c in that province.
     * The worker thread in initJsonData fills them by appending.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * The worker that parses the area data. Once set it is never cleared, so each activity
     * instance starts at most one parse.
     */
    private Thread thread;
    /**
     * Body of the save request. It starts from the defaults that MyInfoUtils builds in initData,
     * and each picker or edit result overwrites one key (realname, nickname, summary, sex,
     * birthday, feet, wet, area). A save therefore sends the stored value of every key present,
     * changed or not.
     */
    private HashMap postBodyMap = new HashMap();
    private volatile boolean isEdit = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else and unregistered in onDestroy; the empty refresh
        // subscriber below is what lets this register succeed.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_my_info);
        mRxPermissions = new RxPermissions(this);
        mNavBar = (NavBar) findViewById(R.id.nav_bar_wv);
        mNavBar.setTitle("个人信息").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack();
            }
        });

        // Null when the extra is absent; initData checks for that before reading any field.
        mDataInfo = (MineInfo.DataInfo)getIntent().getSerializableExtra("data");
        // This only queues the message. The handler runs after onCreate returns, so the area parse
        // starts on a worker thread while the screen is being built.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        // Only the Uri result is acted on: its path becomes a File that postIMG uploads. The File
        // result and cancel are ignored.
        photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Uri uri) {
                File file = new File(uri.getPath());
                postIMG(file);
            }

            @Override
            public void onPhotoResult(File file) {

            }

            @Override
            public void onPhotoCancel() {

            }
        });
        // initView must run first, since initAction and initData both use the views it looks up.
        initView();
        initAction();
        initData();
    }

    private void initView() {
        iv_title_img = (ImageView)findViewById(R.id.iv_title_img);
        rl_touxiang = (RelativeLayout)findViewById(R.id.rl_touxiang);
        item_xingming = (ItemGroup)findViewById(R.id.item_xingming);
        item_nicheng = (ItemGroup)findViewById(R.id.item_nicheng);
        item_gexingqianming = (ItemGroup)findViewById(R.id.item_gexingqianming);
        item_xingbie = (ItemGroup)findViewById(R.id.item_xingbie);
        item_chushengriqi = (ItemGroup)findViewById(R.id.item_chushengriqi);
        item_shengao = (ItemGroup)findViewById(R.id.item_shengao);
        item_tizhong = (ItemGroup)findViewById(R.id.item_tizhong);
        item_chanzhudi = (ItemGroup)findViewById(R.id.item_chanzhudi);
    }

    private void initAction() {
        rl_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isInvalidClick reports true the tap is dropped. If it throws, the exception
                // is only printed and the tap goes ahead. Every click handler here opens with this
                // same guard.
                try{if (AntiShakeUtils.isInvalidClick(v)){return;}}catch (Exception ex){ex.printStackTrace();}
                // The dialog reports index 0 for the camera, 1 for the gallery and -1 for the
                // cancel button.
                final BottomDialog dialog = BottomDialog.newInstance(new String[]{"拍照", "去相册选择"}, "取消");
                dialog.show(getSupportFragmentManager(), "dialog");
                dialog.setListener(new BottomDialog.OnClickListener() {
                    @Override
                    public void click(final int i) {
                        if (-1==i){
                            dialog.dismiss();
                            return;
                        }
                        // Camera and both storage permissions are asked for together.
                        // RxPermissions emits true only when all of them are granted, and a
                        // refusal does nothing.
                        mRxPermissions.request(Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(granted -> {
                                    if (granted) {
                                        doBottomClick(i);
                                    }
                                });

                    }
                });
            }
        });
        item_xingming.setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{if (AntiShakeUtils.isInvalidClick(v)){return;}}catch (Exception ex){ex.printStackTrace();}
                // edit runs before the editor opens, so the save button and the unsaved flag are
                // set even if the editor is then cancelled.
                edit();
                String text = item_xingming.getContent();
                // Real name is capped at 8 and returns under request code 899. The nickname and
                // signature rows below use 15 with 900 and 60 with 901.
                editInfo("修改姓名", "请输入真实姓名", text, 8, 899, false);
            }
        });
        item_nicheng.setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{if (AntiShakeUtils.isInvalidClick(v)){return;}}catch (Exception ex){ex.printStackTrace();}
                edit();
                String text = item_nicheng.getContent();
                editInfo("修改昵称", "请输入昵称", text, 15, 900, false);
            }
        });
        item_gexingqianming.setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{if (AntiShakeUtils.isInvalidClick(v)){return;}}catch (Exception ex){ex.printStackTrace();}
                edit();
                String text = item_gexingqianming.getContent();
                editInfo("修改个性签名", "请输入个性签名", text, 60, 901, false);
            }
        });
        item_xingbie.setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{if (AntiShakeUtils.isInvalidClick(v)){return;}}catch (Exception ex){ex.printStackTrace();}
                edit();
                showSexPick();
            }
        });
        item_chushengriqi.setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{if (AntiShakeUtils.isInvalidClick(v)){return;}}catch (Exception ex){ex.printStackTrace();}
                edit();
                showTimePick();
            }
        });
        item_shengao.setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{if (AntiShakeUtils.isInvalidClick(v)){return;}}catch (Exception ex){ex.printStackTrace();}
                edit();
                // The unit is stripped so the editor gets the bare number, for example "175cm"
                // becomes "175". onActivityResult adds the unit back.
                String text = item_shengao.getContent().replace("cm", "");
                // Numeric input capped at 3, returning under request code 902. The weight row
                // below works the same way with 903.
                editInfo("修改身高", "请输入身高", text, 3, 902, true);
            }
        });
        item_tizhong.setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{if (AntiShakeUtils.isInvalidClick(v)){return;}}catch (Exception ex){ex.printStackTrace();}
                edit();
                String text = item_tizhong.getContent().replace("kg", "");
                editInfo("修改体重", "请输入体重", text, 3, 903, true);
            }
        });
        item_chanzhudi.setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{if (AntiShakeUtils.isInvalidClick(v)){return;}}catch (Exception ex){ex.printStackTrace();}
                edit();
                // The handler has already started the load thread for onCreate's message, so a
                // SYNC request finds thread set and does nothing. A tap before the parse ends
                // therefore opens no picker, and a tap after it does.
                if (isLoaded) { showLocationPick(); } else { mHandler.sendEmptyMessage(MSG_SYNC_LOAD_DATA); }
            }
        });
    }

    /**
     * i comes from the bottom dialog: 0 takes a new photo and 1 picks one from the gallery.
     * PhotoUtils reports back through onActivityResult.
     */
    private void doBottomClick(int i) {
        if (i == 0){
            photoUtils.takePicture(MyInfoActivity.this);
        }else if (i == 1){
            photoUtils.selectPicture(MyInfoActivity.this);
        }
    }

    /**
     * code is the request code that onActivityResult uses to tell which field was edited (899 to
     * 903). maxLength caps the input length, and isNumType asks for numeric input.
     */
    private void editInfo(final String title, final String hint, final String text, final int maxLength, final int code, boolean isNumType) {
        // The length cap is sent under the key "maxLong". The edited text comes back as the
        // "result" extra, which onActivityResult reads.
        Intent intent = new Intent(MyInfoActivity.this, MyInfoEditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("hint", hint);
        intent.putExtra("text", text);
        intent.putExtra("maxLong", maxLength);
        intent.putExtra("isNumType", isNumType);
        startActivityForResult(intent, code);
    }

    /**
     * Marks the screen as edited and shows the save button. The flag makes doBack ask before
     * leaving, a tap on save clears it again, and a failed save sets it once more.
     */
    private void edit() {
        isEdit = true;
        mNavBar.setRightTwoText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{if (AntiShakeUtils.isInvalidClick(v)){return;}}catch (Exception ex){ex.printStackTrace();}
                // The button is hidden and the flag cleared before the request goes out, so the
                // same save cannot be tapped twice while it runs.
                mNavBar.setRightTwoGone();
                isEdit = false;
                JSONObject jsonObject = new JSONObject(postBodyMap);
                final String json = jsonObject.toString();
                // The whole postBodyMap is sent, not only the keys changed on this visit.
                TShopHttpUtils.post(httpClient, MyInfoActivity.this, "/User/PutMyInfo", false, true, true, postBodyMap, new HttpRequesCallback() {
                    @Override
                    public void onSuccess(String resultJson) {
                        // The nickname is saved to shared preferences before refreshIMData reads
                        // it back from there, so the chat profile shows the new name. Other
                        // screens learn of the change through EventFreshUser.
                        String nickname = (String)postBodyMap.get("nickname");
                        SharedPreferencesUtils.saveString(MyInfoActivity.this, "NICKNAME", nickname);
                        refreshIMData(MyInfoActivity.this);
                        ToastUtil.showToast("信息更新成功");
                        EventBus.getDefault().post(EventFreshUser.getInstance("refreshUser"));
                    }
                    @Override
                    public void fail(int errCode, String msg) {
                        // The edits were not saved: the flag and the save button come back, so
                        // leaving still asks first and the save can be tried again.
                        runOnUiThread(() -> edit());
                    }
                });
            }
        });
    }

    /**
     * Created on the main thread with its looper, so every case here runs on the main thread,
     * including the hand-back from the worker. The two load cases differ only in whether the
     * picker opens afterwards.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:{
                    // Only the first load message starts a thread; later ones find it set and do
                    // nothing.
                    if (thread == null) {
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData(false);
                            }
                        });
                        thread.start();
                    }
                    break;
                }
                case MSG_SYNC_LOAD_DATA:{
                    if (thread == null) {
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData(true);
                            }
                        });
                        thread.start();
                    }
                    break;
                }
                case MSG_LOAD_SUCCESS: {
                    // Set here on the main thread, so from now on the area row opens the picker
                    // directly. msg.obj is the Boolean passed to initJsonData: it is true when the
                    // load was asked for by a tap on the area row.
                    isLoaded = true;
                    boolean isShow = (boolean)msg.obj;
                    if (isShow) {
                        showLocationPick();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Pushes the stored nickname and avatar into the RongCloud user cache so chat views show the
     * current profile. The chat id defaults to "-1" when absent, and both that value and an empty
     * id skip the update. Only the stored values are used, so callers must save NICKNAME or AVATAR
     * first.
     */
    public static void refreshIMData(Context context){
        String nickname = SharedPreferencesUtils.getString(context, "NICKNAME", "");
        String avatar = SharedPreferencesUtils.getString(context, "AVATAR", "");
        String rongId = SharedPreferencesUtils.getString(context, "CHATTID", "-1");
        if (!(TextUtils.isEmpty(rongId) || "-1".equals(rongId))){
            UserInfo userInfo = new UserInfo(rongId, nickname, Uri.parse(avatar));
            RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
        }
    }

    private void initData() {
        // The nickname and avatar are read from shared preferences, which the save and upload
        // paths here update, rather than from mDataInfo.
        String nickname = SharedPreferencesUtils.getString(this, "NICKNAME", "");
        String touxiangdizhi = SharedPreferencesUtils.getString(this, "AVATAR", "");
        if (mDataInfo != null) {
            if (TextUtils.isEmpty(touxiangdizhi)) {
                Glide.with(iv_title_img).load(R.mipmap.default_touxiang).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_title_img);
            } else {
                // Both Glide caches are skipped, so the avatar is fetched again each time instead
                // of showing an earlier copy.
                Glide.with(iv_title_img).load(touxiangdizhi).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_title_img);
            }
            item_xingming.setContent(mDataInfo.getREALNAME());
            item_nicheng.setContent(nickname);
            item_gexingqianming.setContent(mDataInfo.getSUMMARY());
            // getSEX true shows 男 and false shows 女. showSexPick maps back the same way, 男 to 1
            // and 女 to 0.
            item_xingbie.setContent(mDataInfo.getSEX()?"男":"女");
            // The birthday is a timestamp shown with the short date pattern; showTimePick writes a
            // new one back in the same form.
            String date = DateUtils.timeStampToString(mDataInfo.getBIRTHDAY(), DateUtils.DATE_TO_STRING_SHORT_PATTERN2);
            item_chushengriqi.setContent(date);
            item_shengao.setContent(mDataInfo.getFEET() + "cm");
            item_tizhong.setContent(mDataInfo.getWET() + "kg");
            item_chanzhudi.setContent(mDataInfo.getAREA());
            // Seeds the save body with the current values, so a save after changing one row still
            // sends the others as they were.
            HashMap params = MyInfoUtils.getDefaultBodyParams(this, mDataInfo);
            postBodyMap.putAll(params);
        } else {
            Glide.with(iv_title_img).load(R.mipmap.default_touxiang).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_title_img);
        }
    }

    /**
     * The system back key goes through the same unsaved-edit check as the nav bar arrow.
     */
    @Override
    public void onBackPressed() {
        doBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void refresh(EventFreshHeadIMG event){

    }

    /**
     * Runs on the worker thread, fills the three picker lists, then posts MSG_LOAD_SUCCESS with
     * isShow. For example, a province with two cities of three and one areas adds a two-name city
     * list and a list holding two area lists of sizes 3 and 1.
     */
    private void initJsonData(boolean isShow) {//解析数据

        String JsonData = Utils.getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
        // Message.obtain reuses a pooled message. obj carries isShow boxed as a Boolean, which the
        // handler casts back.
        Message m = Message.obtain();
        m.obj = isShow;
        m.what = MSG_LOAD_SUCCESS;
        mHandler.sendMessage(m);
    }

    /**
     * Each array element is turned back into a JSON string and mapped to JsonBean by Gson. If
     * anything throws, the beans parsed so far are still returned, and MSG_LOAD_FAILED is posted.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Builds a new three-level picker over the loaded lists on each call.
     */
    private void showLocationPick() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(MyInfoActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = "";
                // The chosen names are joined with no separator, in the order province, city,
                // area. Each level is added only when its list is not empty, so a city with no
                // areas yields just the province plus the city. For picks (1, 0, 2), the text is
                // province 1's name, then its city 0, then area 2 of that city.
                tx += (options1Items.size()>0)?options1Items.get(options1).getPickerViewText():"";
                tx += (options2Items.size()>0&&(options2Items.get(options1)).size()>0)?options2Items.get(options1).get(options2):"";
                tx += (options2Items.size()>0&&(options3Items.get(options1)).size()>0&&(options3Items.get(options1).get(options2)).size()>0)?options3Items.get(options1).get(options2).get(options3):"";
                item_chanzhudi.setContent(tx);
                // Only the joined text is stored, under "area"; the picked indices are not kept.
                postBodyMap.put("area", tx);
            }
        })
                .setTitleText("城市选择")
                .setTextColorCenter(Color.BLACK) //设置选中文本高亮的颜色
                .setContentTextSize(20)//滚轮文字大小
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//添加数据源
        pvOptions.show();
    }

    public void showSexPick() {
        // The list holds the labels shown. The chosen label goes on the row, and the body gets 1
        // for 男 and 0 for 女.
        final List items = new ArrayList();
        items.add("男"); items.add("女");
        OptionsPickerView pvOptions = new OptionsPickerBuilder(MyInfoActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                item_xingbie.setContent((String)items.get(options1));
                postBodyMap.put("sex", "男".equals(items.get(options1)) ? 1 : 0);
            }
        })
                .setTitleText("性别选择")
                .setTextColorCenter(Color.BLACK) //设置选中文本高亮的颜色
                .setContentTextSize(20)//滚轮文字大小
                .build();
        pvOptions.setPicker(items);//添加数据源
        pvOptions.show();
    }

    public void showTimePick() {
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                item_chushengriqi.setContent(DateUtils.DateToString(date, DateUtils.DATE_TO_STRING_SHORT_PATTERN2));
                // The row shows the formatted date, while the body gets the timestamp from
                // DateUtils.dateToTimeStamp.
                postBodyMap.put("birthday", DateUtils.dateToTimeStamp(date));
            }
        }).build();
        pvTime.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK is ignored, unless the request code is 0, which goes on to
        // the checks below.
        if (resultCode != RESULT_OK&&requestCode != 0){return;}
        // Request codes 2, 3 and 4 go back to photoUtils. Its Uri result reaches postIMG through
        // the listener set in onCreate.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            photoUtils.onActivityResult(MyInfoActivity.this, requestCode, resultCode, data);
            return;
        }
        if (requestCode == 3 && resultCode == RESULT_OK) {
            photoUtils.onActivityResult(MyInfoActivity.this, requestCode, resultCode, data);
            return;
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            photoUtils.onActivityResult(MyInfoActivity.this, requestCode, resultCode, data);
            return;
        }
        // From here on the result is text from MyInfoEditActivity, and an empty string changes
        // nothing.
        String result = data.getStringExtra("result");
        if (TextUtils.isEmpty(result)){return;}

        // Each code updates its row and its key in postBodyMap; codes 899 to 901 store the text as
        // it is.
        if (899 == requestCode){
            item_xingming.setContent(result);
            postBodyMap.put("realname", result);
        }else if (900 == requestCode){
            item_nicheng.setContent(result);
            postBodyMap.put("nickname", result);
        }else if (901 == requestCode){
            item_gexingqianming.setContent(result);
            postBodyMap.put("summary", result);
        } else if (902 == requestCode) {
            item_shengao.setContent(result + "cm");
            // "175" becomes 175 in the body and "175cm" on the row. Text that is not a whole
            // number still shows on the row, but the exception is swallowed and the body keeps its
            // previous feet value. Weight below works the same way.
            try { postBodyMap.put("feet", Integer.parseInt(result)); } catch (Exception e){}
        }else if (903 == requestCode){
            item_tizhong.setContent(result + "kg");
            try { postBodyMap.put("wet", Integer.parseInt(result)); } catch (Exception e){}
        }
    }


    /**
     * Uploads the picked image under "b64img" as a base64 data URI with a JPEG header. On err_code
     * 0 the returned avatar address is saved as AVATAR. Then, on the main thread, it is shown in
     * the header, pushed to the chat cache and announced through EventFreshHeadIMG with the local
     * file path. Any other code, or a failed request, leaves the old avatar in place, and
     * unreadable JSON shows a toast.
     */
    private void postIMG(File file) {
        HashMap eParams = new HashMap();
        String base64 = "data:image/jpeg;base64," + Utils.imageToBase64(file.getAbsolutePath());
        eParams.put("b64img", base64);
        TShopHttpUtils.post(httpClient, this, "/User/PutMyAvatar", false, true, true, eParams, new HttpRequesCallback() {
            @Override
            public void onSuccess(String succJson) {
                try {
                    JSONObject jsonObject = new JSONObject(succJson);
                    int code = jsonObject.getInt("err_code");
                    if (code == 0) {
                        final String touxiangdizhi = jsonObject.getString("data");
                        // Saving to preferences must come before refreshIMData, which reads AVATAR
                        // back from there.
                        SharedPreferencesUtils.saveString(MyInfoActivity.this, "AVATAR", touxiangdizhi);
                        SharedPreferencesUtils.getString(MyInfoActivity.this, "AVATAR", "");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.with(iv_title_img).load(touxiangdizhi).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_title_img);
                                refreshIMData(MyInfoActivity.this);
                                EventBus.getDefault().post(EventFreshHeadIMG.getInstance(file.getAbsolutePath()));
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("JSON解析异常");
                }
            }
            @Override
            public void fail(int errCode, String msg) {
            }
        });
    }

    /**
     * Leaves at once when nothing was edited. Otherwise a dialog asks first: confirm finishes with
     * the slide animation, and cancel keeps the screen and its unsaved edits.
     */
    private void doBack() {
        if (isEdit){
            new AlertDialog.Builder(this)
                    .setMessage("正在编辑个人资料，是否继续退出？")
                    .setTitle("提示")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // overridePendingTransition, called right after finish, sets the exit
                            // animation for this close.
                            MyInfoActivity.this.finish();
                            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .create()
                    .show();
        }else{
            this.finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }
}
