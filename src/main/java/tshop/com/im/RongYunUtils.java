/*
 * Wires the RongCloud IM kit into the app and keeps the local friend table in step with contact
 * notifications. init registers the custom message providers, activity routes, conversation-click
 * behaviour, round portraits, a receive listener and an interceptor. Once the user is logged in,
 * getFriendsAndRefresh fills the static mFriendDao from the friend database, connects with the
 * stored token and caches the user's own profile. Incoming accept and delete notices update friend
 * rows on background threads and announce the change over EventBus.
 */
package tshop.com.im;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.room.Room;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ejlchina.okhttps.HTTP;

import io.rong.imkit.GlideKitImageEngine;
import io.rong.imkit.IMCenter;
import io.rong.imkit.MessageInterceptor;
import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversation.messgelist.provider.RichContentMessageItemProvider;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.UserDataProvider;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tshop.com.R;
import tshop.com.db.Friend;
import tshop.com.db.FriendDao;
import tshop.com.db.FriendDatabase;
import tshop.com.home.FragmentHomeFriends;
import tshop.com.home.HomeActivity;
import tshop.com.home.event.EventAllFirends;
import tshop.com.home.event.EventBeDeleteFirend;
import tshop.com.home.event.EventFriendRequest;
import tshop.com.util.LoginUtil;
import tshop.com.util.SharedPreferencesUtils;

public class RongYunUtils {

    /**
     * Assigned only in getFriendsAndRefresh, where null means the database and IM connection have
     * not been set up yet.
     */
    public static FriendDao mFriendDao;

    /**
     * Installs every kit customisation in one pass. It needs only a Context and does not depend on
     * a login or an open connection.
     */
    public static void init(final Context context) {

        // Uses the same database file name as getFriendsAndRefresh, so both builders open the same
        // friend table.
        FriendDatabase friendDatabase = Room.databaseBuilder(context, FriendDatabase.class, "t_shop_friend.db").build();
        FriendDao mFriendDao = friendDatabase.friendDao();
//      扩展功能默认提供了部分功能，您可以通过 RongExtensionManager 很方便的增加自定义模块
        RongExtensionManager.getInstance().setExtensionConfig(new MyExtensionConfig());
//        添加自定义通知栏信息（信息布局为开发者自定义，SDK 实现方式可以参照默认provider）
        RongConfigCenter.conversationConfig().addMessageProvider(new MyNotificationMessageProvider());
//        替换图文混排Provider
        RongConfigCenter.conversationConfig().replaceMessageProvider(RichContentMessageItemProvider.class, new MyRichContentMessageItemProvider());

        // System conversations get a fixed title, taken from resources, in the gathered
        // conversation list.
        RongConfigCenter.gatheredConversationConfig().setConversationTitle(Conversation.ConversationType.SYSTEM, R.string.seal_conversation_title_system);

        // With these routes, the kit's own navigation lands on HomeActivity for the conversation
        // list and on MyConversationActivity for a single chat. routeToConversationActivity below
        // uses the same target.
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationListActivity, HomeActivity.class);
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, MyConversationActivity.class);
        RongIM.setConversationListBehaviorListener(new ConversationListBehaviorListener() {
            @Override
            public boolean onConversationClick(Context context, View view, BaseUiConversation uiConversation) {
                // Private chats are opened here with a slide transition, and returning true stops
                // the kit's default handling. Any other conversation type returns false and is
                // left to the kit.
                if (uiConversation.mCore.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    RouteUtils.routeToConversationActivity(context, Conversation.ConversationType.PRIVATE, uiConversation.mCore.getTargetId());
                    // The cast fails if the context is not an Activity. The exception is dropped,
                    // so only the animation is lost.
                    try {
                        ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    } catch (Exception e) {
                    }
                    return true;
                } else {
                    return false;
                }

            }

            // Long clicks and portrait clicks all return false, so they keep the kit's default
            // behaviour.
            @Override
            public boolean onConversationLongClick(Context context, View view, BaseUiConversation uiConversation) {
                return false;
            }

            @Override
            public boolean onConversationPortraitClick(Context context, Conversation.ConversationType type, String targetId) {
                return false;
            }

            @Override
            public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType type, String targetId) {
                return false;
            }
        });

//        不提供额外的用户信息
        RongUserInfoManager.getInstance().setUserInfoProvider((UserDataProvider.UserInfoProvider) userId -> {
            return null;
        }, true);

        // Returns true for every contact notification and false for all other content. A "Request"
        // posts a "+1" friend-request event, and an "AcceptResponse" marks the sender's friend row
        // with STATUS 2 off the main thread. A "DeleteResponse" is left to the interceptor below.
        IMCenter.getInstance().addOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(Message message, int i, boolean b, boolean b1) {
                MessageContent messageContent = message.getContent();
                message.getTargetId();
                if (messageContent instanceof ContactNotificationMessage) {
                    ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage) messageContent;
                    if (contactNotificationMessage.getOperation().equals("Request")) {
                        EventBus.getDefault().post(EventFriendRequest.getInstance("+1"));
                    } else if (contactNotificationMessage.getOperation().equals("AcceptResponse")) {
                        // Room refuses queries on the main thread unless its builder allows them,
                        // and neither builder in this class does. The lookup and the write
                        // therefore run on a new thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                List<Friend> all = mFriendDao.getAll();
                                String sourceUserId = contactNotificationMessage.getSourceUserId();
                                Friend friend = null;
                                if (all == null){
                                    return;
                                }
                                // friend is reset to null on each mismatch, so after the loop it
                                // is non-null only when a row's CHAT_ID equals the sender id. For
                                // rows with CHAT_IDs "a" and "b" and sender "b", the second pass
                                // sets STATUS 2 and breaks. With sender "c", friend ends as null
                                // and nothing is written.
                                for (int i = 0; i < all.size(); i++) {
                                    friend = all.get(i);
                                    if (sourceUserId.equals(friend.getCHAT_ID())) {
                                        friend.setSTATUS(2);
                                        break;
                                    }else {
                                        friend = null;
                                    }
                                }
                                if (friend != null) {
                                    // The changed row goes back through insertFriend, then a
                                    // "friends" event is posted so subscribers can refresh their
                                    // friend list.
                                    mFriendDao.insertFriend(friend);
                                    EventBus.getDefault().post(EventAllFirends.getInstance("friends"));
                                }
                            }
                        }).start();
                    } else if (contactNotificationMessage.getOperation().equals("DeleteResponse")) {
                        // 删除通知由消息拦截器处理
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Only contact notifications with the "DeleteResponse" operation are intercepted, by
        // returning true. Everything else, including other contact operations, returns false and
        // goes on through the kit as usual.
        IMCenter.getInstance().setMessageInterceptor(new MessageInterceptor() {
            @Override
            public boolean interceptReceivedMessage(Message message, int i, boolean b, boolean b1) {
                MessageContent messageContent = message.getContent();
                if (messageContent instanceof ContactNotificationMessage) {
                    ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage) messageContent;
                    if (contactNotificationMessage.getOperation().equals("DeleteResponse")) {
                        // Runs on its own thread for the same Room reason as the accept branch.
                        // The search loop works the same way but sets STATUS 5.
                        new Thread(new Runnable() {
                            
                            @Override
                            public void run() {
                                List<Friend> all = mFriendDao.getAll();
                                String sourceUserId = contactNotificationMessage.getSourceUserId();
                                Friend friend = null;
                                if (all == null){
                                    return;
                                }
                                for (int i = 0; i < all.size(); i++) {
                                    friend = all.get(i);
                                    if (sourceUserId.equals(friend.getCHAT_ID())) {
                                        friend.setSTATUS(5);
                                        break;
                                    }else {
                                        friend = null;
                                    }
                                }
                                if (friend != null) {
                                    // The row is saved before the private conversation is removed
                                    // and before both events are posted. Subscribers that read the
                                    // table in response to those events therefore already see
                                    // STATUS 5.
                                    mFriendDao.insertFriend(friend);
                                    deleteFriend(friend);
                                    EventBus.getDefault().post(EventAllFirends.getInstance("friends"));
                                    EventBus.getDefault().post(EventBeDeleteFirend.getInstance(friend));
                                }
                            }
                        }).start();
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            }

            // Outgoing messages are never intercepted, either before or after sending.
            @Override
            public boolean interceptOnSendMessage(Message message) {
                return false;
            }

            @Override
            public boolean interceptOnSentMessage(Message message) {
                return false;
            }
        });
        // Portraits inside a conversation and in the conversation list both load through Glide
        // with a circular crop, so avatars show round in both places.
        RongConfigCenter.featureConfig().setKitImageEngine(new GlideKitImageEngine() {
            @Override
            public void loadConversationPortrait(Context context, String url, ImageView imageView, Message message) {
                Glide.with(imageView)
                        .load(url)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(imageView);
            }

            @Override
            public void loadConversationListPortrait(Context context, String url, ImageView imageView, Conversation conversation) {
                Glide.with(imageView)
                        .load(url)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(imageView);
            }
        });

    }

    /**
     * Acts only when logged in and mFriendDao is still null. It fetches friends, opens the
     * database and connects with the stored CHATTOKEN (empty string if none). A connection error
     * sets mFriendDao back to null, so the next call connects again.
     */
    public static void getFriendsAndRefresh(Activity activity, HTTP http) {
        if (LoginUtil.isIsLogin()){
            if (mFriendDao == null){
                // 获取好友
                FragmentHomeFriends.getFirends(activity, http, 0);

                // The static DAO is assigned here, before connecting, so later calls skip this
                // block even while the connection is still pending.
                FriendDatabase friendDatabase = Room.databaseBuilder(activity, FriendDatabase.class, "t_shop_friend.db").build();

                mFriendDao = friendDatabase.friendDao();

                // On a successful connect, the callback passes the IM user id to refreshIMData.
                RongIM.connect(SharedPreferencesUtils.getString(activity, "CHATTOKEN", ""), new RongIMClient.ConnectCallback() {
                    @Override
                    public void onSuccess(String s) {
                        refreshIMData(activity, s);
                    }

                    @Override
                    public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                        // Clearing the DAO lets the next call repeat the friend fetch, the
                        // database open and the connect.
                        mFriendDao = null;
                    }

                    @Override
                    public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

                    }
                });
            }
        }
    }



    /**
     * Saves the IM user id under CHATTID even when it is empty. Only for a non-empty id does it
     * put the stored NICKNAME and AVATAR into the kit's user cache, since the provider set in init
     * supplies no profiles.
     */
    private static void refreshIMData(Activity activity, String userId) {
        String nickname = SharedPreferencesUtils.getString(activity, "NICKNAME", "");
        String avatar = SharedPreferencesUtils.getString(activity, "AVATAR", "");
        SharedPreferencesUtils.saveString(activity, "CHATTID", userId);
        if (!TextUtils.isEmpty(userId))
            RongUserInfoManager.getInstance().refreshUserInfoCache(new UserInfo(userId, nickname, Uri.parse(avatar)));
    }

    /**
     * Removes the private conversation with the friend's CHAT_ID. Both callbacks are empty, so
     * success and failure look the same to the caller.
     */
    public static void deleteFriend(Friend friend) {
        String chatId = friend.getCHAT_ID();
        IMCenter.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, chatId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }


    /**
     * Performs the same removal as the Friend overload, for callers that hold only the chat id.
     */
    public static void deleteFriend(String chatId) {
        IMCenter.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, chatId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }
}
