// Stand-in for RongCloud IM (io.rong.contactcard.message): a contact card sent in a conversation.
package io.rong.contactcard.message;

import io.rong.imlib.model.MessageContent;

/**
 * Unlike RongCloud's card, this one has no JSON encode or decode.
 */
public class ContactMessage extends MessageContent {
    private final String id;
    private final String name;
    private final String imgUrl;

    private ContactMessage(String id, String name, String imgUrl) {
        this.id = id;
        this.name = name;
        this.imgUrl = imgUrl;
    }

    public static ContactMessage obtain(String id, String name, String imgUrl) {
        return new ContactMessage(id, name, imgUrl);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
