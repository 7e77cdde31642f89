/*
 * Shows one chat screen for a target id and conversation type read from the launching intent,
 * hosting a conversation fragment under a title bar. setTitle picks the title from group info,
 * user info or the shared friend list. A user-data observer re-runs it on the UI thread whenever
 * the same target id changes. Typing status from a view model swaps the title for a typing
 * indicator. Back presses from the title bar or the key are offered to the fragment first, and the
 * activity finishes only when the fragment does not handle them.
 */
package tshop.com.home.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import io.rong.imkit.activity.RongBaseActivity;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.conversation.ConversationViewModel;
import io.rong.imkit.model.TypingInfo;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imkit.widget.TitleBar;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;

import tshop.com.R;
import tshop.com.home.FragmentHomeFriends;

public class MyRongConversationActivity extends RongBaseActivity {
    protected Conversation.ConversationType mConversationType;
    protected String mTargetId;
    protected ConversationFragment mConversationFragment;

    private ConversationViewModel conversationViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            mTargetId = getIntent().getStringExtra("targetId");
            String conversationType = getIntent().getStringExtra("ConversationType");
            // An empty type string leaves onCreate early, so no layout, title, listeners, view
            // model or observer are set up.
            if (TextUtils.isEmpty(conversationType)) {
                return;
            }
            // Locale.US keeps upper-casing independent of the device locale, so "private" becomes
            // PRIVATE; a name matching no constant makes valueOf throw IllegalArgumentException.
            mConversationType = io.rong.imlib.model.Conversation.ConversationType.valueOf(conversationType.toUpperCase(Locale.US));
        }

        setContentView(R.layout.rc_conversation_activity);

        setTitle();
        // The fragment comes from the inflated layout by id; both back handlers check it for null
        // before use.
        mConversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        mTitleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // A false result from onBackPressed means the fragment did not handle the press,
                // so the activity closes; a true result keeps the screen open.
                if (mConversationFragment != null && !mConversationFragment.onBackPressed()) {
                    finish();
                }
            }
        });
        mTitleBar.getRightView().setVisibility(View.GONE);

        // The view model and the observer are wired only after the first setTitle call has filled
        // the title.
        initViewModel();
        observeUserInfoChange();
    }
    private void observeUserInfoChange() {
        // Registration uses the same non-empty target id check as onDestroy, so every added
        // observer is also removed.
        if (!TextUtils.isEmpty(mTargetId)) {
            RongUserInfoManager.getInstance().addUserDataObserver(mUserDataObserver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(mTargetId)) {
            RongUserInfoManager.getInstance().removeUserDataObserver(mUserDataObserver);
        }
    }

    /**
     * Title refreshes go through runOnUiThread because views must be changed on the UI thread.
     */
    private final RongUserInfoManager.UserDataObserver mUserDataObserver = new RongUserInfoManager.UserDataObserver() {
        @Override
        public void onUserUpdate(io.rong.imlib.model.UserInfo userInfo) {
            // TextUtils.equals compares nulls without throwing, and updates for any other user are
            // ignored.
            if (TextUtils.equals(mTargetId, userInfo.getUserId())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setTitle();
                    }
                });
            }
        }

        @Override
        public void onGroupUpdate(Group group) {
            if (TextUtils.equals(mTargetId, group.getId())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setTitle();
                    }
                });
            }
        }

        // Group member info changes are ignored, since the title does not depend on them.
        @Override
        public void onGroupUserInfoUpdate(GroupUserInfo groupUserInfo) {

        }
    };

    private void setTitle() {
        // Group chats show the group name, falling back to the raw target id when no group info is
        // cached.
        if (!TextUtils.isEmpty(mTargetId) && mConversationType.equals(Conversation.ConversationType.GROUP)) {
            Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(mTargetId);
            mTitleBar.setTitle(groupInfo == null ? mTargetId : groupInfo.getName());
        } else if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
            io.rong.imlib.model.UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(mTargetId);
            // Prefer the nickname from the local member list when the chat partner is found there
            int tempPosition = -1;
            // The loop does not stop at a hit, so with duplicate chat ids the last one wins;
            // matches at indexes 2 and 5 give 5.
            for (int i = 0; i < FragmentHomeFriends.mAllMemberList.size(); i++) {
                if (mTargetId.equals(FragmentHomeFriends.mAllMemberList.get(i).userInfo.getCHAT_ID())) {
                    tempPosition = i;
                }
            }
            if (tempPosition != -1) {
                mTitleBar.setTitle(FragmentHomeFriends.mAllMemberList.get(tempPosition).userInfo.getNICKNAME());
            } else {
                // With no friend-list entry, the cached user name is used, or the target id if no
                // user info exists.
                mTitleBar.setTitle(userInfo == null ? mTargetId : userInfo.getName());
            }
        } else {
            io.rong.imlib.model.UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(mTargetId);
            mTitleBar.setTitle(userInfo == null ? mTargetId : userInfo.getName());
        }

        // Customer service and chatroom conversations also hide the title bar's right side.
        if (mConversationType.equals(Conversation.ConversationType.CUSTOMER_SERVICE)
                || mConversationType.equals(Conversation.ConversationType.CHATROOM)) {
            mTitleBar.setRightVisible(false);
        }
    }

    private void initViewModel() {
        // Passing this scopes the view model to the activity, and observing with this as owner
        // ties updates to its lifecycle.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        conversationViewModel = viewModelProvider.get(ConversationViewModel.class);
        conversationViewModel.getTypingStatusInfo()
                .observe(
                        this,
                        new Observer<TypingInfo>() {
                            @Override
                            public void onChanged(TypingInfo typingInfo) {
                                // Typing updates for other conversations or targets are dropped,
                                // so the title bar reflects only this chat.
                                if (typingInfo != null &&
                                        typingInfo.conversationType == mConversationType &&
                                        mTargetId.equals(typingInfo.targetId)) {
                                    // A null typing list means nobody is typing, so the normal
                                    // title view returns.
                                    if (typingInfo.typingList == null) {
                                        mTitleBar.getMiddleView().setVisibility(View.VISIBLE);
                                        mTitleBar.getTypingView().setVisibility(View.GONE);
                                    } else {
                                        mTitleBar.getMiddleView().setVisibility(View.GONE);
                                        mTitleBar.getTypingView().setVisibility(View.VISIBLE);

                                        // Only the last entry decides the text; for a list of text
                                        // then voice, "speaking" is shown. Any other type leaves
                                        // the previous typing text unchanged.
                                        TypingInfo.TypingUserInfo typingUserInfo =
                                                typingInfo.typingList.get(typingInfo.typingList.size() - 1);
                                        if (typingUserInfo.type == TypingInfo.TypingUserInfo.Type.text) {
                                            mTitleBar.setTyping(R.string.rc_conversation_remote_side_is_typing);
                                        } else if (typingUserInfo.type == TypingInfo.TypingUserInfo.Type.voice) {
                                            mTitleBar.setTyping(R.string.rc_conversation_remote_side_speaking);
                                        }
                                    }
                                }
                            }
                        }
                );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (mConversationFragment != null && !mConversationFragment.onBackPressed()) {
                finish();
            }
        }
        // False is returned for every key, including back, and the superclass handler is never
        // called.
        return false;
    }

}
