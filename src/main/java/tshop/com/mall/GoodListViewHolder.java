/*
 * Holds the image and five text views of one grid_goods_item cell, looked up once when the holder
 * is created so GoodListRecyclerAdapter can fill them on every bind without searching the layout
 * again.
 */
package tshop.com.mall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tshop.com.R;

public class GoodListViewHolder extends RecyclerView.ViewHolder {
    public ImageView iv_grid_img;
    public TextView tv_title;
    public TextView tv_name;
    public TextView tv_cankaojia;
    public TextView tv_jiage;
    public TextView tv_chegnse;

    public GoodListViewHolder(View view) {
        super(view);
        iv_grid_img = (ImageView) view.findViewById(R.id.iv_grid_img);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_cankaojia = (TextView) view.findViewById(R.id.tv_cankaojia);
        tv_jiage = (TextView) view.findViewById(R.id.tv_jiage);
        tv_chegnse = (TextView) view.findViewById(R.id.tv_chegnse);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
    }
}
