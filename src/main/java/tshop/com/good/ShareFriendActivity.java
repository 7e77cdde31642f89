/*
 * Lets the user pick a friend from the local Room database and send them the Good passed in the
 * intent as a rich-content private message. onCreate opens the database, reads the Good and calls
 * initView, which wires the nav bar, search box, letter sidebar and adapter, then starts
 * initFriends. initFriends loads friends on a worker thread, keeps those with STATUS 2, wraps them
 * as MemberInfo with a sort letter, sorts them and hands them to the adapter on the UI thread.
 * Tapping a row opens a confirm dialog whose positive button sends the message; a successful send
 * closes the activity.
 */
package tshop.com.good;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.room.Room;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import io.rong.imkit.IMCenter;
import io.rong.imkit.utils.CharacterParser;
import io.rong.imkit.widget.SideBar;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.db.Friend;
import tshop.com.db.FriendDao;
import tshop.com.db.FriendDatabase;
import tshop.com.home.firend.MemberInfo;
import tshop.com.home.firend.MembersAdapter;
import tshop.com.home.firend.OnItemClickListener;
import tshop.com.home.firend.PinyinComparator;
import tshop.com.util.DateUtils;
import tshop.com.util.ToastUtil;
import tshop.com.view.NavBar;

public class ShareFriendActivity extends BaseActivity{

    public Gson mGson = new Gson();

    public FriendDao mFriendDao;
    /**
     * Cleared and refilled on the worker thread in initFriends, and afterwards holds only friends
     * whose STATUS is 2.
     */
    public List<Friend> mData = new ArrayList<>() ;//所有的用户

    /**
     * Null until userToMember runs; each run replaces it with a new list, which is then sorted and
     * given to the adapter.
     */
    public List<MemberInfo> mAllMemberList;//所有的用户member

    private NavBar mNavBar;

    private EditText searchBar;

    private ListView mListView;

    private MembersAdapter mAdapter;

    /**
     * Null when the intent carries no "data" extra; the item click handler checks this and shows a
     * toast instead of the dialog.
     */
    private Good mGood;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGson = new Gson();
        setContentView(R.layout.activity_share_friend);
        // Room refuses queries on the main thread unless told otherwise, which is why getAll runs
        // inside the Thread in initFriends.
        FriendDatabase db = Room.databaseBuilder(this, FriendDatabase.class, "t_shop_friend.db").build();
        mFriendDao = db.friendDao();
        mGood = (Good) getIntent().getSerializableExtra("data");
        initView();

    }

    private void initView() {

        mNavBar = findViewById(R.id.nav_bar_fragment_friend);
        mNavBar.setTitle("选择好友").setLeftOneText("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchBar = findViewById(R.id.rc_edit_text);
        // Returning true consumes every keyboard action, so pressing the IME action key does
        // nothing; filtering comes only from the text watcher below.
        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return true;
            }
        });

        mListView = findViewById(R.id.rc_list);
        SideBar mSideBar = findViewById(R.id.rc_sidebar);
        // The sidebar shows the letter being touched in the rc_popup_bg view.
        mSideBar.setTextView(findViewById(R.id.rc_popup_bg));

        mAdapter = new MembersAdapter();
        mListView.setAdapter(mAdapter);
        // Called after the adapter is created and attached, so the UI-thread callback in
        // initFriends always finds mAdapter set.
        initFriends();

        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // A result of -1 is ignored, so touching a letter that no row carries leaves the
                // list where it is.
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
        searchBar.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mAdapter.getFilter().filter(s.toString());//Filter的职责：过滤，也就是得到我们想要的数据。可以看到，它是得到过滤后的数据，更新后通过adapter显示在UI上。
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }



    /**
     * If getAll returns null or an empty list, nothing else happens: the adapter keeps no data and
     * no item click listener is set.
     */
    public void initFriends() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Friend> users = mFriendDao.getAll();
                if (users != null && users.size() > 0) {
                    mData.clear();
                    for (Friend u :
                            users) {
                        // Only status 2 is kept; for example, friends with statuses 1, 2 and 2
                        // yield two listed rows.
                        if(2 == u.getSTATUS()){
                            mData.add(u);
                        }
                    }
                    // The list is built and sorted on the worker thread before it is handed over,
                    // so the adapter receives it already in order.
                    userToMember();
                    Collections.sort(mAllMemberList, PinyinComparator.getInstance());
                    // Adapter updates and the click listener must run on the UI thread, so the
                    // background thread hands them off here.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.setData(mAllMemberList);
                            mAdapter.notifyDataSetChanged();
                            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(List<MemberInfo> list, int pos) {
                                    // The list and index come from the adapter, and userInfo is
                                    // the Friend that the MemberInfo constructor wrapped.
                                    Friend mFriend = list.get(pos).userInfo;

                                    // Both the chosen friend and the Good are needed; without
                                    // either, only the toast is shown.
                                    if(null != mFriend && null != mGood){
                                        View view = LayoutInflater.from(ShareFriendActivity.this).inflate(R.layout.item_share, null);
                                        final EditText edt_pinglun = view.findViewById(R.id.edt_pinglun);
                                        final ImageView img = view.findViewById(R.id.rc_user_portrait);
                                        final TextView txt_uname = view.findViewById(R.id.rc_user_name);
                                        final TextView txt_share = view.findViewById(R.id.tv_fenxiang);
                                        txt_uname.setText(mFriend.getNICKNAME());

                                        // Memory and disk caching are both off, so the avatar is
                                        // fetched again each time a dialog opens, and it is
                                        // cropped to a circle.
                                        Glide.with(ShareFriendActivity.this)
                                                .load(mFriend.getAVATAR())
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                                .into(img);

                                        txt_share.setText("[好货分享] "+mGood.getNAME());

                                        AlertDialog.Builder builder = new AlertDialog.Builder(ShareFriendActivity.this);
                                        builder.setTitle("商品分享")
                                                .setView(view)
                                                .setNegativeButton("取消", null);
                                        // The message is built only when the user confirms, so
                                        // cancelling sends nothing.
                                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                RichContentMessage content = new RichContentMessage();
                                                content.setContent(mGood.getNAME());
                                                content.setImgUrl(mGood.getIMG());
                                                content.setTitle("好货分享");
                                                content.setUrl("jump://commodity?id="+mGood.getID());
                                                content.setDestruct(true);
                                                // Marks the message to self-destruct and sets the
                                                // destruct time from DateUtils.currentTimeStamp().
                                                content.setDestructTime(DateUtils.currentTimeStamp());

                                                //构建消息体
                                                Message message = Message.obtain(
                                                        mFriend.getCHAT_ID(),
                                                        Conversation.ConversationType.PRIVATE,
                                                        content
                                                );

                                                // The two null arguments leave the push content and
                                                // push data unset.
                                                IMCenter.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                                                    @Override
                                                    public void onAttached(Message message) {

                                                    }

                                                    @Override
                                                    public void onSuccess(Message message) {
                                                        ToastUtil.showToast("商品分享成功");
                                                        // After a successful send the activity closes and
                                                        // returns to the previous screen.
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                                    }
                                                });
                                            }
                                        });
                                        builder.show();
                                    }else {
                                        ToastUtil.showToast("商品信息不全无法分享");
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Each member's letter comes from the spelling CharacterParser returns for the nickname. For a
     * nickname spelled "zhang", the first character upper-cased is "Z", which matches [A-Z] and is
     * kept. A spelling that starts with a digit, such as "1abc", gives "1", which fails the match
     * and becomes "#". An empty or null spelling also gives "#".
     */
    private void userToMember() {
        mAllMemberList = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            Friend userInfo = mData.get(i);
            MemberInfo memberInfo = new MemberInfo(userInfo);
            String letter;
            String sortString = CharacterParser.getInstance().getSelling(userInfo.getNICKNAME());
            if (sortString != null && sortString.length() > 0) {
                letter = sortString.substring(0, 1).toUpperCase();
            } else {
                letter = "#";
            }
            if (letter.matches("[A-Z]")) {
                memberInfo.setLetter(letter.toUpperCase());
            } else {
                memberInfo.setLetter("#");
            }
            mAllMemberList.add(memberInfo);
        }
    }

    /**
     * Back leaves the activity without sending anything.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
