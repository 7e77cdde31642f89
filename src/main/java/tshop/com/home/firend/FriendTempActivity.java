/*
 * Profile screen for the user passed as the Serializable USER extra, switching its buttons and
 * title on that user's friendship status. Friends get chat and view-info buttons plus a menu whose
 * delete entry, through FriendMenuPop, calls deleteFriend here; other users get add-friend and
 * view-info buttons. The buttons open AddFriendActivity, FriendDetailActivity or a private chat,
 * and deleteFriend tells the server, posts EventDeleteFirend and closes the screen.
 */
package tshop.com.home.firend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.db.Friend;
import tshop.com.friend.FriendDetailActivity;
import tshop.com.home.event.EventDeleteFirend;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.util.ToastUtil;
import tshop.com.view.NavBar;

public class FriendTempActivity extends BaseActivity implements View.OnClickListener {

    private Friend mUser;
    private NavBar mNavBar;
    private ImageView iv_touxiang;
    private TextView tv_nicheng;
    private Button btn_tianjia_haoyou;
    private Button btn_chakan_xinxi;
    private Button btn_liaotian;
    private Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_temp);
        // Read before initView and initData; when absent, initData sets nothing up and no button
        // gets a click listener.
        mUser = (Friend) getIntent().getSerializableExtra("USER");
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initData() {
        // Click listeners are attached only inside this check, so onClick can dereference mUser
        // without a null test.
        if (mUser != null) {
            // 状态 2：已是好友
            if (2 == mUser.getSTATUS()) {
                btn_liaotian.setVisibility(View.VISIBLE);
                btn_chakan_xinxi.setVisibility(View.VISIBLE);
                btn_tianjia_haoyou.setVisibility(View.GONE);
                btn_liaotian.setOnClickListener(this);
                btn_chakan_xinxi.setOnClickListener(this);
                //好友的导航栏
                mNavBar.setTitle("好友").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doBack();
                    }
                });
                mNavBar.setRightTwoBtn(R.drawable.icon_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new FriendMenuPop(FriendTempActivity.this, mNavBar.getRightTwoBtn()).showPop();
                    }
                });
            } else {
                // Every status other than 2 takes this branch.
                btn_tianjia_haoyou.setVisibility(View.VISIBLE);
                btn_chakan_xinxi.setVisibility(View.VISIBLE);
                btn_liaotian.setVisibility(View.GONE);
                btn_tianjia_haoyou.setOnClickListener(this);
                btn_chakan_xinxi.setOnClickListener(this);
                //陌生人的导航栏
                mNavBar.setTitle("添加好友").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doBack();
                    }
                });
                mNavBar.setRightTwoBtn(R.drawable.icon_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new FriendMenuPop(FriendTempActivity.this, mNavBar.getRightTwoBtn()).showPop();
                    }
                });
            }
            // CircleCrop crops the avatar to a circle; Glide ties the load to the image view's
            // lifecycle.
            Glide.with(iv_touxiang).load(mUser.getAVATAR()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_touxiang);
            tv_nicheng.setText(mUser.getNICKNAME());
        }
    }

    private void initView() {
        mNavBar = findViewById(R.id.nav_bar_friend_temp);
        iv_touxiang = findViewById(R.id.iv_touxiang);
        tv_nicheng = findViewById(R.id.tv_nicheng);
        btn_liaotian = findViewById(R.id.btn_liaotian);
        btn_tianjia_haoyou = findViewById(R.id.btn_tianjia_haoyou);
        btn_chakan_xinxi = findViewById(R.id.btn_chakan_xinxi);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_tianjia_haoyou) {//添加好友
            Intent intent = new Intent(this, AddFriendActivity.class);
            intent.putExtra("USER", mUser);
            startActivity(intent);
        } else if (i == R.id.btn_chakan_xinxi) {//查看信息
            Intent intent = new Intent(this, FriendDetailActivity.class);
            // Only the user ID is passed to the detail screen, not the whole Friend.
            intent.putExtra("USER_ID", mUser.getUSER_ID());
            startActivity(intent);
        } else if (i == R.id.btn_liaotian) {//聊天
            // Opens a private conversation keyed by the user's CHAT_ID, then finishes this screen
            // so going back from the chat skips it.
            RouteUtils.routeToConversationActivity(FriendTempActivity.this, Conversation.ConversationType.PRIVATE, mUser.getCHAT_ID());
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            doBack();
        }
    }

    @Subscribe
    public void refreshFriend(EventDeleteFirend ef) {
    }

    @Override
    public void deleteFriend() {
        mGson = new Gson();
        HashMap<String, String> params = new HashMap<>();
        params.put("friend", mUser.getUSER_ID() + "");
        TShopHttpUtils.post(httpClient, this, "/User/DeleteFriend", true, false, true, params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String t) {
                ToastUtil.showToast("删除  " + mUser.getNICKNAME() + "  成功");
                EventBus.getDefault().post(EventDeleteFirend.getInstance(mUser));
                // The screen closes after the request either way; only success posts
                // EventDeleteFirend carrying the removed Friend.
                doBack();
            }

            @Override
            public void fail(int errorCode, String msg) {
                ToastUtil.showToast("删除  " + mUser.getNICKNAME() + "  失败");
                doBack();
            }
        });
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    /**
     * Finishes with the slide-back animation; used by the arrow, the back key, chatting and both
     * deleteFriend outcomes.
     */
    private void doBack() {
        finish();
        overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
