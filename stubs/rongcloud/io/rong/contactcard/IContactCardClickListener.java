// Stand-in for RongCloud IM (io.rong.contactcard): called when a contact card in a conversation is tapped.
package io.rong.contactcard;

import android.view.View;

import io.rong.contactcard.message.ContactMessage;

public interface IContactCardClickListener {
    void onContactCardClick(View view, ContactMessage contactMessage);
}
