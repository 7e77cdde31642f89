/*
 * Single-method callback receiving an item position through onLongItemClick.
 */
package tshop.com.mall;

public interface OnLongItemClickListener {

    void onLongItemClick(int position);
}
