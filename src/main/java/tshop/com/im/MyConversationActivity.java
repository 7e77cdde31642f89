/*
 * Hosts a RongIM ConversationFragment for the chat target passed in the "targetId" and "title"
 * extras. Target "-1" gets a fixed title and only a back button. Other targets get the given title
 * plus a menu button that opens LiaoTianMenuPop. A background thread looks up the matching Friend
 * in Room; when one is found it is stored for the menu and the title is replaced with its
 * nickname. The activity is registered with EventBus from onCreate to onDestroy and finishes
 * itself on either friend-deletion event.
 */
package tshop.com.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.room.Room;

import io.rong.imkit.conversation.ConversationFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.db.Friend;
import tshop.com.db.FriendDao;
import tshop.com.db.FriendDatabase;
import tshop.com.home.event.EventBeDeleteFirend;
import tshop.com.home.event.EventDeleteFirend;
import tshop.com.util.AntiShakeUtils;
import tshop.com.view.NavBar;

public class MyConversationActivity extends BaseActivity {

    private NavBar mNavBar;
    private String title;
    private String targetId;
    private FriendDao mFriendDao;
    private Friend mFriend;
    /**
     * Self reference set in onCreate and cleared in onDestroy, so the event handlers act only
     * while the activity is alive.
     */
    private MyConversationActivity myConversationActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_conversation);
        ViewGroup root = (ViewGroup) findViewById(android.R.id.content);

       new InputHandleUtil().handleInputView(root, null, null);
        EventBus.getDefault().register(this);

        myConversationActivity = this;

        Intent intent = getIntent();

        title = intent.getStringExtra("title");


        //聊天目标
        targetId = intent.getStringExtra("targetId");

        // Queries run on getFriend's worker thread, because Room by default rejects database
        // access on the main thread.
        mFriendDao = Room.databaseBuilder(this,
                FriendDatabase.class, "t_shop_friend.db").build().friendDao();

        mNavBar = findViewById(R.id.nav_bar_conversation);

        // The lookup is asynchronous, so until it finishes mFriend is null and the popup's menu
        // items do nothing.
        getFriend();

        if ("-1".equals(targetId)) {
            mNavBar.setTitle("i want " + "助手").setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doBack();
                }
            });
        } else {
            mNavBar.setTitle(title).setLeftOneBtn(R.drawable.icon_left_arrow, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doBack();
                }
            }).setRightTwoBtn(R.drawable.icon_more, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    boolean notFastClick = false;
                    try {
                        notFastClick = AntiShakeUtils.isInvalidClick(view);

                        if (notFastClick) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The popup receives mFriend as it is at click time, which may still be null.
                    LiaoTianMenuPop popWindow = new LiaoTianMenuPop(MyConversationActivity.this, mNavBar.getRightTwoBtn(), mFriend);
                    popWindow.showPop();
                }
            });
        }


        ConversationFragment fragment = new ConversationFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }


    private void getFriend() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Friend friend = null;
                List<Friend> list = mFriendDao.getAll();
                // Each stored friend needs a non-null CHAT_ID, or equals throws on this thread. If
                // several friends match, the last one wins.
                for (Friend friend1 : list) {
                    if (friend1.getCHAT_ID().equals(targetId)) {
                        friend = friend1;
                    }
                }
                if (friend != null) {
                    mFriend = friend;
                    // Views may only be changed on the UI thread, so the title update is posted
                    // there from the worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mNavBar.setTitle(mFriend.getNICKNAME());
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    private void doBack() {
        finish();
        // Called right after finish, so the slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        myConversationActivity = null;

    }

    /**
     * 删除对象后执行的方法
     */
    @Subscribe
    public void finish(EventDeleteFirend event) {
        // Both deletion events run this same check, so an activity that is already finishing is
        // not finished a second time.
        if (myConversationActivity != null) {
            if (!myConversationActivity.isFinishing()){
                myConversationActivity.finish();
            }
        }
    }

    @Subscribe
    public void finish(EventBeDeleteFirend event) {
        if (myConversationActivity != null) {
            if (!myConversationActivity.isFinishing()){
                myConversationActivity.finish();
            }
        }
    }

}
