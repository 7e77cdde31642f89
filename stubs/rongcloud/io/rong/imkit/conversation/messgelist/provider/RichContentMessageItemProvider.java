// Stand-in for RongCloud IM (io.rong.imkit.conversation.messgelist.provider): shows title, text and image messages.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.picture.tools.ScreenUtils;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RichContentMessage;

import java.util.List;

public class RichContentMessageItemProvider extends BaseMessageItemProvider<RichContentMessage> {

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(new TextView(context));
        layout.addView(new TextView(context));
        int size = ScreenUtils.dip2px(context, 60);
        layout.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
        return new ViewHolder(context, layout);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, RichContentMessage message, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        LinearLayout layout = (LinearLayout) holder.itemView;
        ((TextView) layout.getChildAt(0)).setText(message.getTitle());
        ((TextView) layout.getChildAt(1)).setText(message.getContent());
        ImageView image = (ImageView) layout.getChildAt(2);
        Glide.with(image).load(message.getImgUrl()).into(image);
    }

    @Override
    protected boolean onItemClick(ViewHolder holder, RichContentMessage message, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        if (!TextUtils.isEmpty(message.getUrl())) {
            RouteUtils.routeToWebActivity(holder.getContext(), message.getUrl());
        }
        return true;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof RichContentMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, RichContentMessage message) {
        return new SpannableString(message.getTitle() == null ? "" : message.getTitle());
    }
}
