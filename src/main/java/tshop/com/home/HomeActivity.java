/*
 * Hosts the main screen: a five-tab bottom bar whose selection swaps singleton fragments in one
 * shared container, hiding and showing them rather than replacing them. Login state gates the
 * tabs. While logged out only the mall and want tabs open; any other tab sends the user to login
 * and its position is remembered. An EventNewLogin then opens that tab, and an EventCancleNewLogin
 * reselects the previous one. onActivityResult passes picked or captured image paths to a
 * registered ISelectAlbum and posts hobby selections on the EventBus, whose registration in
 * onCreate is matched by unregistration in onDestroy.
 */
package tshop.com.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.devio.hi.ui.tab.bottom.HiTabBottomInfo;
import org.devio.hi.ui.tab.bottom.HiTabBottomLayout;
import org.devio.hi.ui.tab.common.IHiTabLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.home.album.AlbumRecyclerAdapter;
import tshop.com.home.event.EventMyXingQu;
import tshop.com.im.RongYunUtils;
import tshop.com.login.EventCancleNewLogin;
import tshop.com.login.EventNewLogin;
import tshop.com.util.LoginActivityControl;
import tshop.com.util.LoginUtil;
import tshop.com.util.ScreenUtil;
import tshop.com.util.ToastUtil;

public class HomeActivity extends BaseActivity implements IHiTabLayout.OnTabSelectedListener<HiTabBottomInfo<?>> {


    //消息 好友 想要 商城 我的
    @Titles
    private static final String[] mTitles = {
            "消息",
            "好友",
            "想要",
            "商城",
            "我的"
    };

    @SeleIcons
    private final static int[] mSeleIcons = {
            R.mipmap.icon_message_pressed,
            R.mipmap.icon_friend_pressed,
            R.mipmap.icon_love_pressed,
            R.mipmap.icon_mall_pressed,
            R.mipmap.icon_mine_pressed,
    };

    @NorIcons
    private final static int[] mNormalIcons = {
            R.mipmap.icon_message_normal,
            R.mipmap.icon_friend_normal,
            R.mipmap.icon_love_normal,
            R.mipmap.icon_mall_normal,
            R.mipmap.icon_mine_normal,
    };

    private static final String TAG = HomeActivity.class.getSimpleName();
    private HiTabBottomLayout mHiTabBottomLayout;

    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    /**
     * Position of the fragment now shown in the container, or -1 before the first one;
     * showFragment hides the fragment at this position before showing the next.
     */
    private int lastIndex = -1;
    /**
     * Tab requested while logged out, kept so refreshLoginData can open it once login succeeds; -1
     * means none is pending.
     */
    private int lastIndex_login = -1;

    private FrameLayout fl_fragment_container;

    private List<HiTabBottomInfo<?>> hiTabBottomInfos;


    /**
     * Lazily filled cache indexed by tab position (0 message, 1 friends, 2 mall, 3 want, 4 mine);
     * a non-null slot means the fragment was already added and only needs showing.
     */
    private Fragment[] fragments;
    /**
     * Receives image paths from the picker and camera results; while null, those results are
     * discarded.
     */
    private ISelectAlbum mISelectAlbum;


    private RelativeLayout rl_unLogin_tips;
    private RelativeLayout rl_close_tips;
    private Button btn_go_login;

    /**
     * Request code for the all-files-access settings screen, matched again in onActivityResult.
     */
    private int REQUEST_CODE = 1111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A non-null bundle means the activity is being recreated; the bundle is dropped before
        // super.onCreate so the fragment manager restores no old fragments that would overlap the
        // ones showFragment adds.
        if (savedInstanceState != null) {
            //Fragment没有进入后台或者内存不足的时候就被强制回收，不给他走onDestroy这个生命周期，在onCreate里防止复活重叠的fragment
            FragmentHomeFriends.getInstance().onDestroy();
            FragmentHomeMessage.getInstance().onDestroy();
            FragmentHomeMall.getInstance().onDestroy();
            FragmentHomeWant.getInstance().onDestroy();
            FragmentHomeMine.getInstance().onDestroy();
            savedInstanceState = null;
        }
        super.onCreate(savedInstanceState);
        //注册activity进入容器
        LoginActivityControl.getInstance().add(this);
        setContentView(R.layout.activity_home_new);
        initView();
        initTips();
        // Must exist before initTabBottom selects the default tab, since a selection callback
        // reaches showFragment, which indexes this array.
        fragments = new Fragment[5];
        EventBus.getDefault().register(this);


        // On API 30+ devices whose brand is not vivo, opens the all-files-access settings page for
        // this package when that access is missing; the outcome is reported in onActivityResult
        // under REQUEST_CODE.
        if (Build.BRAND != null) {
            if (!Build.BRAND.toLowerCase().equals("vivo")) {
                if (Build.VERSION.SDK_INT >= 30) {
                    if (!android.os.Environment.isExternalStorageManager()) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                }
            }
        }


        initTabBottom();
    }


    /**
     * 控件初始化
     */
    private void initView() {
        rl_unLogin_tips = (RelativeLayout) findViewById(R.id.rl_unLogin_tips);

        rl_close_tips = (RelativeLayout) findViewById(R.id.rl_close_tips);


        btn_go_login = (Button) findViewById(R.id.btn_go_login);


        fl_fragment_container = (FrameLayout) findViewById(R.id.fl_fragment_container);
    }

    /**
     * 初始化未登录状态下的顶部提示
     */
    private void initTips() {

        // Only the logged-out branch wires the close and login buttons; refreshLoginData calls
        // this again after login, which then hides the bar.
        if (LoginUtil.isIsLogin()) {
            rl_unLogin_tips.setVisibility(View.GONE);

        } else {

            rl_unLogin_tips.setVisibility(View.VISIBLE);
            rl_close_tips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_unLogin_tips.setVisibility(View.GONE);
                }
            });

            btn_go_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginUtil.goLogin(HomeActivity.this);
                }
            });
        }
    }

    public void setmISelectAlbum(ISelectAlbum mISelectAlbum) {
        this.mISelectAlbum = mISelectAlbum;
    }

    /**
     * Shows the fragment for a tab position by hiding the previous one and adding or showing the
     * new one in a single transaction, then records it in lastIndex; while logged out only
     * positions 2 and 3 pass, and the rest open login instead.
     */
    private void showFragment(int index) {
        // -1 arrives from refreshLoginData when no tab was pending.
        if (index == -1) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //相同的就不添加
        if (index == lastIndex) {
            return;
        }
        // Example: logged out on mall (lastIndex 2), tapping mine stores 4 here; login opens and
        // the hide queued below is never committed, so mall stays visible until refreshLoginData
        // calls showFragment(4).
        if (!LoginUtil.isIsLogin()) {
            //肯定不相同，判断登录
            lastIndex_login = index;
        }
        if (lastIndex != -1) {
            ft.hide(fragments[lastIndex]);
        }

        if (LoginUtil.isIsLogin()) {


            if (fragments[index] == null) {
                switch (index) {
                    case 0:
                        fragments[index] = FragmentHomeMessage.getInstance();
                        break;
                    case 1:
                        fragments[index] = FragmentHomeFriends.getInstance();
                        break;
                    case 2:
                        fragments[index] = FragmentHomeMall.getInstance();
                        break;
                    case 3:
                        fragments[index] = FragmentHomeWant.getInstance();
                        break;
                    case 4:
                        fragments[index] = FragmentHomeMine.getInstance();
                        break;
                }
                ft.add(R.id.fl_fragment_container, fragments[index]);
            } else {
                ft.show(fragments[index]);
            }

            ft.commit();
            lastIndex = index;

        } else {
            //未登录时只有商城和想要可以显示
            if (index == 2 || index == 3) {
                if (fragments[index] == null) {
                    switch (index) {
                        case 2:
                            fragments[index] = FragmentHomeMall.getInstance();
                            break;
                        case 3:
                            fragments[index] = FragmentHomeWant.getInstance();
                            break;
                    }
                    ft.add(R.id.fl_fragment_container, fragments[index]);
                } else {
                    ft.show(fragments[index]);
                }

                ft.commit();
                lastIndex = index;
            } else {
                // lastIndex stays on the old tab so that a later EventCancleNewLogin can reselect
                // it in the bar.
                LoginUtil.goLogin(this);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked images are passed on only while an ISelectAlbum is set; otherwise the result is
        // dropped.
        if (requestCode == 10000) {
            if (resultCode == Activity.RESULT_OK) {
                if (mISelectAlbum != null) {
                    List<String> mSelected = Matisse.obtainPathResult(data);
                    mISelectAlbum.getAlbumList(mSelected);
                }
            }
        } else if (requestCode == 20000) {
            if (resultCode == Activity.RESULT_OK) {
                // The capture target is read from a static field on AlbumRecyclerAdapter, so it
                // has to be set when the camera is launched.
                File takeImageFile = AlbumRecyclerAdapter.takeImageFile;
                if (mISelectAlbum != null) {
                    ArrayList<String> mSelected = new ArrayList<>();
                    mSelected.add(takeImageFile.getAbsolutePath());
                    mISelectAlbum.getAlbumList(mSelected);
                }
            }
        } else if (requestCode == 60000) {
            // Hobby picks come back under result code 60001 rather than RESULT_OK and are
            // rebroadcast as an EventMyXingQu for any subscriber.
            if (resultCode == 60001) {
                ArrayList<String> selectedHobbys = data.getStringArrayListExtra("selectedHobbys");
                EventBus.getDefault().post(EventMyXingQu.getInstance(selectedHobbys));
            }
        } else if (requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= 30) {
                if (android.os.Environment.isExternalStorageManager()) {
                    //有了权限
                    ToastUtil.showToast("Android 11 存储权限获取成功");
                } else {
                    //没权限
                    ToastUtil.showToast("Android 11 存储权限获取失败");
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always toast.
     */
    long startTime = 0;

    /**
     * Back is ignored while the loading dialog inherited from BaseActivity is showing; otherwise
     * two presses within 2000 ms exit. Example: a press at 10000 ms toasts and stores 10000; a
     * press at 11500 (gap 1500) finishes and ends the process, while one at 12500 (gap 2500)
     * toasts again.
     */
    @Override
    public void onBackPressed() {

        if (loading != null && loading.isShowing()) {
            return;
        } else {
            long stopTime = System.currentTimeMillis();
            if (stopTime - startTime >= 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                startTime = stopTime;
            } else {
                //把应用程序杀死，后台进程一并杀死
                finish();
                System.exit(0);
            }
        }
    }


    /**
     * Positions follow hiTabBottomInfos order, and the badge is shown with empty text.
     */
    public void showBadge(int number) {
        HiTabBottomInfo nextInfo = hiTabBottomInfos.get(number);
        mHiTabBottomLayout.findTab(nextInfo).showBadge("");
    }

    public void hideBadge(int number) {
        HiTabBottomInfo nextInfo = hiTabBottomInfos.get(number);
        mHiTabBottomLayout.findTab(nextInfo).hideBadge();
    }


    /**
     * After login, refreshes friend data through RongYunUtils and re-runs initTips to hide the tip
     * bar. After a 500 ms delay posted on a view, it opens the tab requested while logged out,
     * then clears that request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLoginData(EventNewLogin eventNewLogin) {
        RongYunUtils.getFriendsAndRefresh(this, httpClient);
        initTips();
        rl_unLogin_tips.postDelayed(new Runnable() {
            @Override
            public void run() {
                showFragment(lastIndex_login);
                lastIndex_login = -1;
            }
        }, 500);
    }

    @Subscribe
    public void refreshHobby(EventMyXingQu eventMyXingQu) {

    }

    /**
     * Login was cancelled: drops the pending tab and reselects the tab of the fragment still on
     * screen, moving the bar back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void testEvent(EventCancleNewLogin eventCancleNewLogin) {
        lastIndex_login = -1;
        setSelectTab(lastIndex);
    }


    /**
     * Callback from the tab bar; index is the position in hiTabBottomInfos.
     */
    @Override
    public void onTabSelectedChange(int index, HiTabBottomInfo<?> prevInfo, HiTabBottomInfo<?> nextInfo) {
        Log.e(TAG, index + "");
        showFragment(index);
    }

    /**
     * Builds the five tab infos from decoded drawables, attaches this activity as selection
     * listener, selects the mall tab by default and makes that tab 80 dp tall.
     */
    private void initTabBottom() {

        mHiTabBottomLayout = (HiTabBottomLayout) findViewById(R.id.hitablayout);
        //选中后长期显示的那个标题部分
        mHiTabBottomLayout.setTabAlpha(1f);


        Bitmap normalBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_message_normal, null);
        Bitmap selectedBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_message_pressed, null);
        Bitmap normalBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_friend_normal, null);
        Bitmap selectedBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_friend_pressed, null);


        // The mall tab uses one middle icon for both normal and selected states.
        Bitmap selectedBitmap_include3 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_mall_middle, null);


        Bitmap normalBitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_want_normal, null);
        Bitmap selectedBitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_want_pressed, null);
        Bitmap normalBitmap5 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_mine_normal, null);
        Bitmap selectedBitmap5 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_mine_pressed, null);


        HiTabBottomInfo messageInfo = new HiTabBottomInfo<>(mTitles[0], normalBitmap1, selectedBitmap1);

        HiTabBottomInfo friendInfo = new HiTabBottomInfo<>(mTitles[1], normalBitmap2, selectedBitmap2);


        // Mall takes title index 3 and want title index 2, while their list positions are 2 and 3;
        // the list position is what showFragment, setSelectTab and the badge methods use.
        HiTabBottomInfo mallInfo = new HiTabBottomInfo<>(mTitles[3], selectedBitmap_include3, selectedBitmap_include3);

        HiTabBottomInfo wantInfo = new HiTabBottomInfo<>(mTitles[2], normalBitmap4, selectedBitmap4);


        HiTabBottomInfo mineInfo = new HiTabBottomInfo<>(mTitles[4], normalBitmap5, selectedBitmap5);


        // Insertion order defines tab positions 0 to 4 and has to match the switch in
        // showFragment.
        hiTabBottomInfos = new ArrayList<>();
        //添加到容器中
        //现在是5个
        hiTabBottomInfos.add(messageInfo);
        hiTabBottomInfos.add(friendInfo);
        hiTabBottomInfos.add(mallInfo);
        hiTabBottomInfos.add(wantInfo);
        hiTabBottomInfos.add(mineInfo);
        //设置到tablayout中
        mHiTabBottomLayout.inflateInfo(hiTabBottomInfos);
        // The listener is attached before defaultSelected so that any selection callback from it
        // reaches showFragment.
        mHiTabBottomLayout.addTabSelectedChangeListener(this);

        //设置默认的fragment
        mHiTabBottomLayout.defaultSelected(mallInfo);


        //加高一点，情况图标位置超出4dp之类的东西
        mHiTabBottomLayout.findTab(mallInfo).resetHeight(ScreenUtil.dip2px(this, 80));
    }

    /**
     * 选中指定位置的标签
     *
     * @param number 标签位置
     */
    public void setSelectTab(int number) {
        HiTabBottomInfo nextInfo = hiTabBottomInfos.get(number);
        mHiTabBottomLayout.defaultSelected(nextInfo);
    }
}
