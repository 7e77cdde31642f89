// Stand-in for RongCloud IM (io.rong.imkit.conversation.extension.component.plugin): a button of the input bar.
package io.rong.imkit.conversation.extension.component.plugin;

import android.content.Context;

import androidx.fragment.app.Fragment;

import io.rong.imlib.model.Conversation;

public interface IPluginModule {
    String obtainTitle(Context context);

    void onClick(Fragment currentFragment, Conversation.ConversationType type, String targetId);
}
