/*
 * Holds the views of one item_rv_home_want card, looked up once by id when the holder is created,
 * so WantListRecyclerAdapter can rebind them on each reuse without searching the view tree again.
 * Every field is public and is assigned only in the constructor; the adapter sets their text,
 * images, visibility and click handlers.
 */
package tshop.com.home.want;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tshop.com.R;

public class WantListViewHolder extends RecyclerView.ViewHolder {
    public ImageView iv_title_img;
    public TextView tv_name_want;
    public TextView tv_info_want;
    public TextView tv_qianming_want;
    public TextView tv_zhuzhi_want;
    public ImageView iv_photo1;
    public ImageView iv_photo2;
    public ImageView iv_photo3;
    public ImageView iv_good1;
    public ImageView iv_good2;
    /**
     * The commodity panel, whose tap sends the same gift callback as the two commodity images.
     */
    public LinearLayout ll_good;
    public TextView tv_goods_pinpai;
    public TextView tv_goods_name;
    public TextView tv_goods_price;
    public TextView tv_duihuan;
    public TextView tv_zengsong;
    public TextView tv_xinyuan_dacheng;
    /**
     * Follow button text; the adapter shows, hides and labels it together with iv_guanzhu_icon.
     */
    public TextView  tv_guanzhu;
    //关注小图标
    public ImageView iv_guanzhu_icon;
    //顶布局
    public RelativeLayout rl_home_want_friend;

    /**
     * The ids must exist in the inflated layout; findViewById returns null for a missing one, and
     * the adapter's first use of that field would then throw a NullPointerException.
     */
    public WantListViewHolder(View itemView) {
        super(itemView);
        iv_title_img = itemView.findViewById(R.id.iv_title_img);
        tv_name_want = itemView.findViewById(R.id.tv_name_want);
        tv_info_want = itemView.findViewById(R.id.tv_info_want);
        tv_qianming_want = itemView.findViewById(R.id.tv_qianming_want);
        tv_zhuzhi_want = itemView.findViewById(R.id.tv_zhuzhi_want);
        iv_photo1 = itemView.findViewById(R.id.iv_photo1);
        iv_photo2 = itemView.findViewById(R.id.iv_photo2);
        iv_photo3 = itemView.findViewById(R.id.iv_photo3);
        iv_good1 = itemView.findViewById(R.id.iv_good1);
        iv_good2 = itemView.findViewById(R.id.iv_good2);
        ll_good = itemView.findViewById(R.id.ll_good);
        tv_goods_pinpai = itemView.findViewById(R.id.tv_goods_pinpai);
        tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
        tv_goods_price = itemView.findViewById(R.id.tv_goods_price);
        tv_duihuan = itemView.findViewById(R.id.tv_duihuan);
        tv_zengsong = itemView.findViewById(R.id.tv_zengsong);
        tv_xinyuan_dacheng = itemView.findViewById(R.id.tv_xinyuan_dacheng);
        tv_guanzhu = itemView.findViewById(R.id.tv_guanzhu);
        iv_guanzhu_icon = itemView.findViewById(R.id.iv_guanzhu_icon);
        rl_home_want_friend = itemView.findViewById(R.id.rl_home_want_friend);
    }
}
