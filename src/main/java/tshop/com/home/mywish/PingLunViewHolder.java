/*
 * Caches the avatar, nickname, text and time views of one comment row, found once when
 * item_pinglun is inflated.
 */
package tshop.com.home.mywish;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tshop.com.R;

public class PingLunViewHolder extends RecyclerView.ViewHolder {
    public ImageView iv_pinglun_touxiang;
    public TextView tv_pinglun_mingzi,tv_pinglun,tv_pinglun_shijian;
    public PingLunViewHolder(View view) {
        super(view);
        iv_pinglun_touxiang = (ImageView) view.findViewById(R.id.iv_pinglun_touxiang);
        tv_pinglun_mingzi = (TextView) view.findViewById(R.id.tv_pinglun_mingzi);
        tv_pinglun = (TextView) view.findViewById(R.id.tv_pinglun);
        tv_pinglun_shijian = (TextView) view.findViewById(R.id.tv_pinglun_shijian);
    }
}
