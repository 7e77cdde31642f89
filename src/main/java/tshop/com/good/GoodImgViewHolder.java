/*
 * Holds one item_banner row for GoodImgtRecyclerAdapter, looking up its iv_banner image view once
 * when the row is created.
 */
package tshop.com.good;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import tshop.com.R;

public class GoodImgViewHolder extends RecyclerView.ViewHolder {

    public ImageView iv_banner;

    public GoodImgViewHolder(View itemView) {
        super(itemView);
        iv_banner = (ImageView) itemView.findViewById(R.id.iv_banner);
    }
}
