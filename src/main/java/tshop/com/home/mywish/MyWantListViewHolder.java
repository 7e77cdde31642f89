/*
 * Caches the views of one wish row, found once when the row is inflated, so each bind only sets
 * their content and visibility.
 */
package tshop.com.home.mywish;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tshop.com.R;

public class MyWantListViewHolder extends RecyclerView.ViewHolder {
    /**
     * Slots for the first and second product image of the entry.
     */
    public ImageView iv_good1,iv_good2;
    public TextView tv_goods_pinpai,tv_goods_name,tv_goods_price,tv_duihuan,tv_fabu_shijian;
    /**
     * Containers of the likes and comments sections, which the adapter hides when a section is
     * empty.
     */
    public LinearLayout ll_my_want_dianzan,ll_my_want_pinglun;
    public RecyclerView rv_xiangyao_dianzan; //点赞
    public RecyclerView rv_xiangyao_pinglun; //评论
    /**
     * The view must come from item_rv_home_mywant; an id missing from the inflated layout leaves
     * its field null.
     */
    public MyWantListViewHolder(View view) {
        super(view);
        iv_good1 = (ImageView) view.findViewById(R.id.iv_good1);
        iv_good2 = (ImageView) view.findViewById(R.id.iv_good2);
        tv_goods_pinpai = (TextView) view.findViewById(R.id.tv_goods_pinpai);
        tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
        tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);
        tv_duihuan = (TextView) view.findViewById(R.id.tv_duihuan);
        tv_fabu_shijian = (TextView) view.findViewById(R.id.tv_fabu_shijian);
        ll_my_want_dianzan = (LinearLayout) view.findViewById(R.id.ll_my_want_dianzan);
        ll_my_want_pinglun = (LinearLayout) view.findViewById(R.id.ll_my_want_pinglun);
        rv_xiangyao_dianzan = (RecyclerView) view.findViewById(R.id.rv_xiangyao_dianzan);
        rv_xiangyao_pinglun = (RecyclerView) view.findViewById(R.id.rv_xiangyao_pinglun);
    }
}
