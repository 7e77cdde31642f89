/*
 * Holds an album cell's picture view and delete icon, looked up once at creation so each rebind
 * skips the layout search.
 */
package tshop.com.home.album;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import tshop.com.R;

public class AlbumViewHolder extends RecyclerView.ViewHolder {

    public ImageView iv_mine_album;
    public ImageView iv_mine_item_del;

    public AlbumViewHolder(View itemView) {
        super(itemView);
        iv_mine_album = itemView.findViewById(R.id.iv_mine_album);
        iv_mine_item_del = itemView.findViewById(R.id.iv_mine_item_del);
    }
}
