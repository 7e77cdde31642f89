/*
 * Runs the message tab: it hosts the IM kit's conversation list as a child fragment under a nav
 * bar whose more button opens a popup menu. Each view creation registers with EventBus once,
 * builds the friend DAO, starts the friend refresh and adds the conversation list if it does not
 * exist yet. onDestroy logs out of the IM service, unregisters and clears the shared instance.
 */
package tshop.com.home;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.room.Room;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversationlist.ConversationListFragment;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tshop.com.R;
import tshop.com.base.BaseFragment;
import tshop.com.db.FriendDao;
import tshop.com.db.FriendDatabase;
import tshop.com.home.event.EventFriendRequest;
import tshop.com.im.RongYunUtils;
import tshop.com.util.SharedPreferencesUtils;
import tshop.com.view.MessageMenuPop;
import tshop.com.view.NavBar;

/**
 * 主界面中-消息模块
 */
public class FragmentHomeMessage extends BaseFragment {
    /**
     * Rebuilt from a new Room builder on each view creation, using the fragment context.
     */
    private FriendDao mFriendDao;
    private NavBar mNavBar;
    private LinearLayout ll_message_container;
    private static FragmentHomeMessage mFragmentHomeMessage;
    private View rootView;
    /**
     * Kept on the instance, so initData adds the conversation list only once even if the view is
     * re-created.
     */
    private ConversationListFragment conversationListFragment;

    /**
     * Returns the existing instance, or creates one on the first call or after onDestroy has
     * cleared it.
     */
    public static FragmentHomeMessage getInstance() {
        if (mFragmentHomeMessage == null) {
            mFragmentHomeMessage = new FragmentHomeMessage();
        }
        return mFragmentHomeMessage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_message, container, false);
        // The view can be re-created while this instance lives on, and unregister runs only in
        // onDestroy, so the instance is registered once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        FriendDatabase mDatabase = Room.databaseBuilder(getContext(),
                FriendDatabase.class,
                "t_shop_friend.db")
                .build();
        mFriendDao = mDatabase.friendDao();
        // initView must run after rootView is inflated, since it looks up the nav bar and
        // container from it.
        initView();


        RongYunUtils.getFriendsAndRefresh(getActivity(), httpClient);
        initData();

        return rootView;
    }

    private void initData() {
        // The list goes into ll_message_container through the child fragment manager only when
        // none has been created for this instance.
        if (conversationListFragment == null) {
            conversationListFragment = new ConversationListFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.ll_message_container, conversationListFragment);
            transaction.commit();
        }
    }

    @Subscribe
    public void initFriends(EventFriendRequest friendRequest) {
    }

    /**
     * Saves chatId under "CHATTID" even when it is empty. It refreshes the cache only for a
     * non-empty ID, pairing it with the nickname and avatar stored in preferences, or "" if
     * missing.
     */
    private void refreshIMData(String chatId) {
        String nickName = SharedPreferencesUtils.getString(getActivity(), "NICKNAME", "");
        String avatar = SharedPreferencesUtils.getString(getActivity(), "AVATAR", "");
        SharedPreferencesUtils.saveString(getActivity(), "CHATTID", chatId);
        if (!TextUtils.isEmpty(chatId)) {
            UserInfo userInfo = new UserInfo(
                    chatId,
                    nickName,
                    Uri.parse(avatar));
            RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
        }
    }

    public void initView() {
        mNavBar = rootView.findViewById(R.id.nav_bar_message);
        mNavBar.setTitle("消息").setRightTwoBtn(R.mipmap.icon_main_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the nav bar's right-hand button that was pressed.
                MessageMenuPop messageMenuPop = new MessageMenuPop(getActivity(), mNavBar.getRightTwoBtn());
                messageMenuPop.showPop();
            }
        });
        ll_message_container = rootView.findViewById(R.id.ll_message_container);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logging out here ends the IM session when this fragment is destroyed, before events stop
        // and the shared instance is dropped.
        RongIM.getInstance().logout();
        EventBus.getDefault().unregister(this);
        mFragmentHomeMessage = null;
    }
}
