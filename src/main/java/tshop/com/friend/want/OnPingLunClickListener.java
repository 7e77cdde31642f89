/*
 * Receives the wish ID, the comment text and the row position.
 */
package tshop.com.friend.want;

public interface OnPingLunClickListener {
  void onPingLun(long id, String pingLun, int layoutPosition);
}
