/*
 * Looks up each child view of a favorite row once, when the row is inflated, and keeps it in a
 * public field so the adapter can fill the row on every bind without searching the view tree
 * again.
 */
package tshop.com.home.favorite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import tshop.com.R;

public class MyFavoriteViewHolder extends RecyclerView.ViewHolder {

    public ImageView iv_item_favorite;
    public TextView tv_title_item_favorite;
    public TextView tv_price_item_favorite;
    public TextView tv_size_item_favorite;
    public TextView tv_chengse_item_favorite;
    /**
     * Cancel button; the adapter attaches the cancel-favorite handler to it.
     */
    public TextView tv_right_one;

    public MyFavoriteViewHolder(@NonNull View itemView) {
        super(itemView);
        iv_item_favorite= itemView.findViewById(R.id.iv_item_favorite);
        tv_title_item_favorite = itemView.findViewById(R.id.tv_title_item_favorite);
        tv_price_item_favorite = itemView.findViewById(R.id.tv_price_item_favorite);
        tv_size_item_favorite = itemView.findViewById(R.id.tv_size_item_favorite);
        tv_chengse_item_favorite = itemView.findViewById(R.id.tv_chengse_item_favorite);
        tv_right_one=itemView.findViewById(R.id.tv_right_one);
    }
}
