/*
 * Sends a friend request with a message to the user passed as the Serializable USER extra. The
 * send button posts the message and target ID; on a parsed err_code of 0 a background thread
 * stores the returned friend in the local Room database, posts EventAllFirends and closes the
 * screen. Without a USER extra the screen closes at once.
 */
package tshop.com.home.firend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.room.Room;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.db.Friend;
import tshop.com.db.FriendDao;
import tshop.com.db.FriendDatabase;
import tshop.com.home.bean.DealFriend;
import tshop.com.home.event.EventAllFirends;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.util.AntiShakeUtils;
import tshop.com.util.ToastUtil;
import tshop.com.view.NavBar;

public class AddFriendActivity extends BaseActivity implements View.OnClickListener {

    private long USER_ID;
    private Friend mUser;
    private NavBar mNavBar;
    private EditText edt_add_message;
    private Button btn_add_fasong;
    private Gson mGson;
    private FriendDao mFriendDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        EventBus.getDefault().register(this);
        // A new Room database handle is built each time the screen is created; its DAO is used
        // only from the worker thread in addFriend.
        final FriendDatabase db = Room.databaseBuilder(this, FriendDatabase.class, "t_shop_friend.db").build();
        mFriendDao = db.friendDao();
        mUser = (Friend) getIntent().getSerializableExtra("USER");
        // Returning before initView leaves the send button without a listener, so USER_ID is
        // always set whenever a send can happen.
        if (mUser == null) {
            finish();
            return;
        } else {
            USER_ID = mUser.getUSER_ID();
        }
        initView();
        initData();
    }

    private void initData() {
        mNavBar.setTitle("添加好友申请").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mNavBar = findViewById(R.id.nav_bar_add_friend);
        edt_add_message= findViewById(R.id.edt_add_message);
        btn_add_fasong= findViewById(R.id.btn_add_fasong);
        btn_add_fasong.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped; if the check itself throws, the click is still handled.
        try {
            if (AntiShakeUtils.isInvalidClick(v)){
                return;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        int i = v.getId();
        if (i == R.id.btn_add_fasong) {
            addFriend();
        }
    }

    private void addFriend() {
        mGson= new Gson();
        String msg= edt_add_message.getText().toString();
        HashMap params= new HashMap<>();
        params.put("msg",msg);
        params.put("friend",USER_ID);
        TShopHttpUtils.post(httpClient, this, "/User/AddFriend", false,true, true,params, new HttpRequesCallback() {
            @Override
            public void onSuccess(String t) {
                // The toast is shown before the body is parsed, so it appears even when err_code
                // is not 0 or parsing fails.
                ToastUtil.showToast("好友请求发送成功");
                if(!TextUtils.isEmpty(t)){
                    try{
                        DealFriend df= mGson.fromJson(t, DealFriend.class);
                        if(df!=null&&0==df.getErr_code()){
                            // Room rejects queries on the main thread unless the database allows
                            // them, so the insert runs on a new thread; the event is posted and
                            // the screen finished only after the insert returns.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    mFriendDao.insertFriend(df.getData());
                                    EventBus.getDefault().post(EventAllFirends.getInstance("friedns"));
                                    finish();
                                }
                            }).start();
                        }
                    }catch (JsonSyntaxException e){
                    }
                }
            }

            @Override
            public void fail(int errorCode, String msg) {
            }
        });
    }

    @Subscribe
    public void initFriends(EventAllFirends ef) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
