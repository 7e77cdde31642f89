// Stand-in for RongCloud IM (io.rong.imkit.conversation): one conversation's messages, plugins and a text input.
package io.rong.imkit.conversation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.IMCenter;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.picture.tools.ScreenUtils;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Shows the conversation named by the host activity's extras "targetId" and "ConversationType". */
public class ConversationFragment extends Fragment {
    private final Runnable refresh = this::refresh;
    private final List<UiMessage> messages = new ArrayList<>();
    private final RecyclerView.Adapter<ViewHolder> adapter = new MessageAdapter();
    private Conversation.ConversationType type;
    private String targetId;
    private RecyclerView list;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = requireActivity().getIntent();
        targetId = intent.getStringExtra("targetId");
        String typeName = intent.getStringExtra("ConversationType");
        type = typeName == null ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.valueOf(typeName.toUpperCase(Locale.US));

        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // The plugins appear as a row of plain buttons that is always visible, whereas the real
        // kit puts them on a board that opens from the input bar.
        LinearLayout plugins = new LinearLayout(context);
        for (IPluginModule plugin : RongExtensionManager.getInstance().getExtensionConfig().getPluginModules(type, targetId)) {
            Button button = new Button(context);
            button.setText(plugin.obtainTitle(context));
            button.setOnClickListener(v -> plugin.onClick(this, type, targetId));
            plugins.addView(button);
        }
        root.addView(plugins);

        LinearLayout inputBar = new LinearLayout(context);
        EditText input = new EditText(context);
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> sendText(input));
        inputBar.addView(send);
        root.addView(inputBar);

        IMCenter.getInstance().addStoreObserver(refresh);
        return root;
    }

    private void sendText(EditText input) {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text.trim())) return;
        Message message = Message.obtain(targetId, type, TextMessage.obtain(text));
        IMCenter.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                input.setText("");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        IMCenter.getInstance().removeStoreObserver(refresh);
    }

    /** Nothing here consumes a back press. */
    public boolean onBackPressed() {
        return false;
    }

    private void refresh() {
        messages.clear();
        for (Message message : IMCenter.getInstance().getHistoryMessages(type, targetId)) {
            messages.add(new UiMessage(message));
        }
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) list.scrollToPosition(messages.size() - 1);
    }

    /** Each row: portrait, then sender name over the content view of the provider that shows the message. */
    private class MessageAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            BaseMessageItemProvider<?> provider = RongConfigCenter.conversationConfig().findMessageProvider(messages.get(position).getMessage().getContent());
            return provider == null ? -1 : RongConfigCenter.conversationConfig().getMessageProviders().indexOf(provider);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int padding = ScreenUtils.dip2px(context, 8);
            int size = ScreenUtils.dip2px(context, 36);
            LinearLayout row = new LinearLayout(context);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setPadding(padding, 0, 0, 0);
            column.addView(new TextView(context));
            if (viewType >= 0) {
                ViewHolder content = RongConfigCenter.conversationConfig().getMessageProviders().get(viewType).createContentViewHolder(column, viewType);
                column.addView(content.itemView);
                row.setTag(content);
            } else {
                column.addView(new TextView(context));
            }
            row.addView(column);
            return new ViewHolder(context, row);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Context context = holder.getContext();
            UiMessage uiMessage = messages.get(position);
            Message message = uiMessage.getMessage();
            LinearLayout row = (LinearLayout) holder.itemView;
            ImageView portrait = (ImageView) row.getChildAt(0);
            LinearLayout column = (LinearLayout) row.getChildAt(1);
            String senderId = message.getSenderUserId();
            row.setGravity(TextUtils.equals(senderId, IMCenter.getInstance().getCurrentUserId()) ? Gravity.END : Gravity.START);
            UserInfo sender = senderId == null ? null : RongUserInfoManager.getInstance().getUserInfo(senderId);
            ((TextView) column.getChildAt(0)).setText(sender == null ? senderId : sender.getName());
            Uri portraitUri = sender == null ? null : sender.getPortraitUri();
            portrait.setImageDrawable(null);
            if (portraitUri != null && !portraitUri.toString().isEmpty()) {
                RongConfigCenter.featureConfig().getKitImageEngine().loadConversationPortrait(context, portraitUri.toString(), portrait, message);
            }
            ViewHolder content = (ViewHolder) row.getTag();
            // With no provider, the row shows the content's class name; the real kit shows such
            // messages through its own provider for unknown messages.
            if (content == null) {
                ((TextView) column.getChildAt(1)).setText(message.getContent().getClass().getSimpleName());
                return;
            }
            BaseMessageItemProvider<?> provider = RongConfigCenter.conversationConfig().getMessageProviders().get(holder.getItemViewType());
            provider.bindContent(content, holder, uiMessage, position, messages, null);
            content.itemView.setOnClickListener(v -> provider.clickContent(content, uiMessage, holder.getAdapterPosition(), messages, null));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
