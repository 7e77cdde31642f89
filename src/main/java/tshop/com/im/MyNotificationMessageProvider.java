/*
 * Renders contact notification messages in a chat as a custom bubble and turns taps on them into
 * navigation. The kit calls isMessageViewType to choose this provider, builds the view from
 * item_tongzhi, and binds the message text plus a hint line chosen by the operation string.
 * onItemClick branches on the same two operations, "Request" and "AcceptResponse", that the
 * receive listener in RongYunUtils reacts to, and getSummarySpannable supplies the
 * conversation-list preview.
 */
package tshop.com.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;

import java.util.List;

import tshop.com.R;
import tshop.com.home.firend.NewFriendListActivity;

/**
 * 自定义通知消息Provider，但还是使用rongCloud 自带model
 */
public class MyNotificationMessageProvider extends BaseMessageItemProvider<ContactNotificationMessage> {

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tongzhi, null);
        return new ViewHolder(parent.getContext(), view);
    }

    /**
     * The body text comes from getMessage and the hint from getOperation. Every branch sets the
     * hint's visibility, so a reused view never keeps a hint from an earlier message. Any other
     * operation, such as "DeleteResponse" or a null value, hides the hint.
     */
    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, ContactNotificationMessage contactNotificationMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        String extra = contactNotificationMessage.getMessage();
        String tag = contactNotificationMessage.getOperation();
        TextView tv_tishi = holder.itemView.findViewById(R.id.tv_tishi);
        if ("Request".equals(tag)) {
            tv_tishi.setText("点击去查看");
            tv_tishi.setVisibility(View.VISIBLE);
        } else if ("AcceptResponse".equals(tag)) {
            tv_tishi.setText("点击去聊天");
            tv_tishi.setVisibility(View.VISIBLE);
        } else {
            tv_tishi.setVisibility(View.GONE);
        }

        TextView tv_content = holder.itemView.findViewById(R.id.tv_content);
        tv_content.setText(extra);
    }

    /**
     * A friend request opens the new-friend list. An accepted request opens the private chat with
     * the sender, whose id comes from getSourceUserId.
     */
    @Override
    protected boolean onItemClick(ViewHolder holder, ContactNotificationMessage contactNotificationMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        String tag = contactNotificationMessage.getOperation();
        if ("Request".equals(tag)) {
            Intent intent = new Intent(holder.getContext(), NewFriendListActivity.class);
            holder.getContext().startActivity(intent);
        } else if ("AcceptResponse".equals(tag)) {
            RouteUtils.routeToConversationActivity(holder.getContext(), Conversation.ConversationType.PRIVATE, contactNotificationMessage.getSourceUserId());
            // The slide animation needs an Activity. If the holder's context is not one, the cast
            // throws and the exception is swallowed, so the chat still opens, only without the
            // transition.
            try {
                ((Activity) holder.getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            } catch (Exception e) {

            }
        }
        // Reports the tap as handled for every operation, including those that open nothing.
        return true;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Only ContactNotificationMessage content is claimed by this provider; every other type
        // goes to other providers.
        if (messageContent instanceof ContactNotificationMessage) {
            return true;
        }
        return false;
    }

    @Override
    public Spannable getSummarySpannable(Context context, ContactNotificationMessage message) {
        // The conversation-list summary is the message text unchanged, empty when there is none.
        String content = message.getMessage();
        return new SpannableString(content == null ? "" : content);
    }
}
