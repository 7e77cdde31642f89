// Stand-in for RongCloud IM (io.rong.contactcard): a plugin that sends contact cards, and shows them.
package io.rong.contactcard;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.contactcard.message.ContactMessage;
import io.rong.imkit.IMCenter;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.Collections;
import java.util.List;

public class ContactCardExtensionModule implements IExtensionModule {
    private final IContactCardInfoProvider infoProvider;
    private final IContactCardClickListener clickListener;

    public ContactCardExtensionModule(IContactCardInfoProvider infoProvider, IContactCardClickListener clickListener) {
        this.infoProvider = infoProvider;
        this.clickListener = clickListener;
    }

    @Override
    public void onInit() {
        RongConfigCenter.conversationConfig().replaceMessageProvider(ContactMessageItemProvider.class, new ContactMessageItemProvider(clickListener));
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType type) {
        return Collections.singletonList(new ContactCardPlugin());
    }

    /** Lists the provider's contacts in a dialog and sends the chosen one as a card. */
    private class ContactCardPlugin implements IPluginModule {

        @Override
        public String obtainTitle(Context context) {
            return "名片";
        }

        @Override
        public void onClick(Fragment currentFragment, Conversation.ConversationType type, String targetId) {
            // Unlike RongCloud's plugin, which opens its own contact list screen and asks for
            // confirmation before sending, this stub lists names in a plain dialog and sends on a
            // single tap.
            infoProvider.getContactAllInfoProvider(list -> {
                String[] names = new String[list.size()];
                for (int i = 0; i < names.length; i++) names[i] = list.get(i).getName();
                new AlertDialog.Builder(currentFragment.requireContext()).setItems(names, (dialog, which) -> {
                    UserInfo user = list.get(which);
                    String portrait = user.getPortraitUri() == null ? null : user.getPortraitUri().toString();
                    ContactMessage card = ContactMessage.obtain(user.getUserId(), user.getName(), portrait);
                    IMCenter.getInstance().sendMessage(Message.obtain(targetId, type, card), null, null, null);
                }).show();
            });
        }
    }

    private static class ContactMessageItemProvider extends BaseMessageItemProvider<ContactMessage> {
        private final IContactCardClickListener clickListener;

        ContactMessageItemProvider(IContactCardClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * Unlike RongCloud's card, which shows the contact's portrait beside the name, this stub's
         * bubble is a bare TextView with the summary text.
         */
        @Override
        protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent.getContext(), new TextView(parent.getContext()));
        }

        @Override
        protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, ContactMessage message, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
            ((TextView) holder.itemView).setText(getSummarySpannable(holder.getContext(), message));
        }

        @Override
        protected boolean onItemClick(ViewHolder holder, ContactMessage message, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
            clickListener.onContactCardClick(holder.itemView, message);
            return true;
        }

        @Override
        protected boolean isMessageViewType(MessageContent messageContent) {
            return messageContent instanceof ContactMessage;
        }

        @Override
        public Spannable getSummarySpannable(Context context, ContactMessage message) {
            return new SpannableString("[名片] " + message.getName());
        }
    }
}
