// Stand-in for RongCloud IM (io.rong.imkit.conversationlist): the list of stored conversations.
package io.rong.imkit.conversationlist;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.picture.tools.ScreenUtils;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {
    private final Runnable refresh = this::refresh;
    private final List<Conversation> conversations = new ArrayList<>();
    private final RecyclerView.Adapter<ViewHolder> adapter = new ConversationAdapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        IMCenter.getInstance().addStoreObserver(refresh);
        return list;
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

    private void refresh() {
        conversations.clear();
        conversations.addAll(IMCenter.getInstance().getConversationList());
        adapter.notifyDataSetChanged();
    }

    private static String titleOf(Context context, Conversation conversation) {
        String targetId = conversation.getTargetId();
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(targetId);
            if (group != null) return group.getName();
        } else {
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(targetId);
            if (user != null) return user.getName();
        }
        int title = RongConfigCenter.gatheredConversationConfig().getConversationTitle(conversation.getConversationType());
        return title != 0 ? context.getString(title) : targetId;
    }

    private class ConversationAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int padding = ScreenUtils.dip2px(context, 10);
            int size = ScreenUtils.dip2px(context, 44);
            LinearLayout row = new LinearLayout(context);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
            // Rows show no unread count or time in this stub, unlike RongCloud's conversation
            // list, which shows both.
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, 0, 0);
            texts.addView(new TextView(context));
            texts.addView(new TextView(context));
            row.addView(texts);
            return new ViewHolder(context, row);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Context context = holder.getContext();
            Conversation conversation = conversations.get(position);
            Conversation.ConversationType type = conversation.getConversationType();
            String targetId = conversation.getTargetId();
            LinearLayout row = (LinearLayout) holder.itemView;
            ImageView portrait = (ImageView) row.getChildAt(0);
            LinearLayout texts = (LinearLayout) row.getChildAt(1);
            ((TextView) texts.getChildAt(0)).setText(titleOf(context, conversation));
            MessageContent content = conversation.getLatestMessage().getContent();
            BaseMessageItemProvider<?> provider = RongConfigCenter.conversationConfig().findMessageProvider(content);
            ((TextView) texts.getChildAt(1)).setText(provider == null ? "" : provider.getSummary(context, content));
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(targetId);
            Uri portraitUri = user == null ? null : user.getPortraitUri();
            portrait.setImageDrawable(null);
            if (portraitUri != null && !portraitUri.toString().isEmpty()) {
                RongConfigCenter.featureConfig().getKitImageEngine().loadConversationListPortrait(context, portraitUri.toString(), portrait, conversation);
            }
            ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
            row.setOnClickListener(v -> {
                if (listener == null || !listener.onConversationClick(context, v, new BaseUiConversation(conversation))) {
                    RouteUtils.routeToConversationActivity(context, type, targetId);
                }
            });
            row.setOnLongClickListener(v -> listener != null && listener.onConversationLongClick(context, v, new BaseUiConversation(conversation)));
            portrait.setOnClickListener(v -> {
                if (listener == null || !listener.onConversationPortraitClick(context, type, targetId)) row.performClick();
            });
            portrait.setOnLongClickListener(v -> listener != null && listener.onConversationPortraitLongClick(context, type, targetId));
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }
    }
}
