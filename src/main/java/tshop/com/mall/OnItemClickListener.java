/*
 * Callback that GoodListRecyclerAdapter invokes with the tapped cell's position.
 */
package tshop.com.mall;

public interface OnItemClickListener {

    void onItemClick(int position);
}
