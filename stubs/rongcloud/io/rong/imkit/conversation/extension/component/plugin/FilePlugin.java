// Stand-in for RongCloud IM (io.rong.imkit.conversation.extension.component.plugin): the file button; opens the system picker.
package io.rong.imkit.conversation.extension.component.plugin;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.rong.imlib.model.Conversation;

public class FilePlugin implements IPluginModule {

    @Override
    public String obtainTitle(Context context) {
        return "文件";
    }

    @Override
    public void onClick(Fragment currentFragment, Conversation.ConversationType type, String targetId) {
        // The picked file is never sent here, unlike RongCloud, which sends it as a file message.
        currentFragment.startActivity(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"));
    }
}
