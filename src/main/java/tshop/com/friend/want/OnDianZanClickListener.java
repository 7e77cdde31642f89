/*
 * Receives the wish ID, the requested like state and the row position.
 */
package tshop.com.friend.want;

public interface OnDianZanClickListener {
    void onDianZan(long id, boolean zan, int layoutPosition);
}
