/*
 * Single-method callback receiving an item position through onWanChengClick.
 */
package tshop.com.mall;

public interface OnWanChengClickListener {

    void onWanChengClick(int position);
}
