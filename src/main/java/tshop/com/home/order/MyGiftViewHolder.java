/*
 * Looks up the views of a gift-order row once, by ID, so that the adapter's bind step can reach
 * them as public fields without searching the layout again.
 */
package tshop.com.home.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tshop.com.R;

public class MyGiftViewHolder extends RecyclerView.ViewHolder{

    public ImageView iv_item_favorite;
    public TextView tv_laizi;
    /**
     * First action button, shown only for status 100.
     */
    public TextView tv_right_one;
    public TextView tv_right_two;
    /**
     * Status text line, shown for statuses 101 and 201 and hidden for 100.
     */
    public TextView tv_yi_tihuo;
    /**
     * Container of the action buttons, hidden as a whole for status 201.
     */
    public LinearLayout ll_btn_buju;
    public TextView tv_title_confirm_order;
    public TextView tv_size_confirm_order;
    public TextView tv_chengse_confirm_order;

    public MyGiftViewHolder(View view) {
        super(view);
        iv_item_favorite = (ImageView) view.findViewById(R.id.iv_item_favorite);
        tv_laizi = (TextView) view.findViewById(R.id.tv_laizi);
        tv_right_one = (TextView) view.findViewById(R.id.tv_right_one);
        tv_right_two = (TextView) view.findViewById(R.id.tv_right_two);
        tv_yi_tihuo = (TextView) view.findViewById(R.id.tv_yi_tihuo);
        ll_btn_buju = (LinearLayout) view.findViewById(R.id.ll_btn_buju);
        tv_title_confirm_order = (TextView) view.findViewById(R.id.tv_title_confirm_order);
        tv_size_confirm_order = (TextView) view.findViewById(R.id.tv_size_confirm_order);
        tv_chengse_confirm_order = (TextView) view.findViewById(R.id.tv_chengse_confirm_order);
    }

}
