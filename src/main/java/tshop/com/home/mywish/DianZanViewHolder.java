/*
 * Holds the avatar ImageView of one item_dianzan_touxiang row, looked up once at creation so each
 * bind skips findViewById.
 */
package tshop.com.home.mywish;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import tshop.com.R;

public class DianZanViewHolder extends RecyclerView.ViewHolder {

    public ImageView iv_dianzan_touxiang;

    public DianZanViewHolder(View itemView) {
        super(itemView);
        iv_dianzan_touxiang = (ImageView) itemView.findViewById(R.id.iv_dianzan_touxiang);
    }
}
