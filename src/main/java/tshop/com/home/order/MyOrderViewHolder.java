/*
 * Holds the views of one order row, found once when the holder is created so binding can set them
 * directly. The adapter reads and writes these public fields on every bind.
 */
package tshop.com.home.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tshop.com.R;

public class MyOrderViewHolder extends RecyclerView.ViewHolder {
    public ImageView iv_item_favorite;
    public TextView tv_title_item_favorite;
    public TextView tv_size_item_favorite;
    public TextView tv_chengse_item_favorite;
    public TextView tv_price_item_favorite;
    public TextView tv_right_one;
    public TextView tv_right_two;
    public TextView tv_quhuodizhi;
    public TextView tv_tihuo_qingkuang;
    public LinearLayout ll_btn_buju;

    /**
     * Each id must exist in the inflated row layout; a missing one leaves its field null, and the
     * first setText or setVisibility on it throws a NullPointerException.
     */
    public MyOrderViewHolder(View itemView) {
        super(itemView);
        iv_item_favorite = itemView.findViewById(R.id.iv_item_favorite);
        tv_title_item_favorite = itemView.findViewById(R.id.tv_title_item_favorite);
        tv_size_item_favorite = itemView.findViewById(R.id.tv_size_item_favorite);
        tv_chengse_item_favorite = itemView.findViewById(R.id.tv_chengse_item_favorite);
        tv_price_item_favorite = itemView.findViewById(R.id.tv_price_item_favorite);
        tv_right_one = itemView.findViewById(R.id.tv_right_one);
        tv_right_two = itemView.findViewById(R.id.tv_right_two);
        tv_quhuodizhi = itemView.findViewById(R.id.tv_quhuodizhi);
        tv_tihuo_qingkuang = itemView.findViewById(R.id.tv_tihuo_qingkuang);
        ll_btn_buju = itemView.findViewById(R.id.ll_btn_buju);
    }

}
