/*
 * Called after a successful wish delete, with the row position.
 */
package tshop.com.friend.want;

public interface OnDeleteClickListener {
    void onDelete(int position);
}
