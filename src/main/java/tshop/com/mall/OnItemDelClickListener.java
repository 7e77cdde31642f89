/*
 * Single-method callback receiving an item position through onItemDelClick.
 */
package tshop.com.mall;

public interface OnItemDelClickListener {

    void onItemDelClick(int position);
}
