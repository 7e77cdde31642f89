/*
 * Caches the views of one want-list row, looked up once from the inflated layout, so each bind
 * only sets contents and listeners and never searches the view tree again.
 */
package tshop.com.friend.want;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

import tshop.com.R;

public class FriendWantListViewHolder extends RecyclerView.ViewHolder {


    /**
     * The first two goods images; the adapter shows a default icon when an image is missing.
     */
    public ImageView iv_good1;
    public ImageView iv_good2;
    public TextView tv_goods_pinpai;
    public TextView tv_goods_name;
    public TextView tv_goods_price;
    public TextView tv_duihuan;
    public TextView tv_fabu_shijian;

    /**
     * Containers for the like strip and the comment block, hidden when their lists are empty.
     */
    public LinearLayout ll_my_want_dianzan;
    public LinearLayout ll_my_want_pinglun;
    /**
     * Holds one avatar ImageView per like and is emptied before each rebuild.
     */
    public FlexboxLayout flex_box_friend_want;
    /**
     * Holds one inflated comment row per comment.
     */
    public LinearLayout ll_want_pinglun;
    /**
     * The row's action text: delete for own wishes, give otherwise.
     */
    public TextView tv_zengsong;

    /**
     * Its selected state marks whether the current user has liked this wish.
     */
    public ImageView iv_icon_zan;
    public ImageView iv_icon_pinglun;
    public TextView tv_zan;
    public TextView tv_pinglun;
    /**
     * Tap areas that send like and comment actions.
     */
    public LinearLayout ll_dianzan_buju;
    public LinearLayout ll_pinglun_buju;


    /**
     * Each id must exist in the row layout; findViewById returns null for a missing one, which
     * leaves that field null.
     */
    public FriendWantListViewHolder(View inflate) {
        super(inflate);
        iv_good1 = (ImageView) inflate.findViewById(R.id.iv_good1);
        iv_good2 = (ImageView) inflate.findViewById(R.id.iv_good2);
        tv_goods_pinpai = (TextView) inflate.findViewById(R.id.tv_goods_pinpai);
        tv_goods_name = (TextView) inflate.findViewById(R.id.tv_goods_name);
        tv_goods_price = (TextView) inflate.findViewById(R.id.tv_goods_price);
        tv_duihuan = (TextView) inflate.findViewById(R.id.tv_duihuan);
        tv_fabu_shijian = (TextView) inflate.findViewById(R.id.tv_fabu_shijian);
        ll_my_want_dianzan = (LinearLayout) inflate.findViewById(R.id.ll_my_want_dianzan);
        ll_my_want_pinglun = (LinearLayout) inflate.findViewById(R.id.ll_my_want_pinglun);
        flex_box_friend_want = (FlexboxLayout) inflate.findViewById(R.id.flex_box_friend_want);
        ll_want_pinglun = (LinearLayout) inflate.findViewById(R.id.ll_want_pinglun);
        tv_zengsong = (TextView) inflate.findViewById(R.id.tv_zengsong);

        iv_icon_zan = (ImageView) inflate.findViewById(R.id.iv_icon_zan);
        iv_icon_pinglun = (ImageView) inflate.findViewById(R.id.iv_icon_pinglun);
        tv_zan = (TextView) inflate.findViewById(R.id.tv_zan);
        tv_pinglun = (TextView) inflate.findViewById(R.id.tv_pinglun);
        ll_dianzan_buju = (LinearLayout) inflate.findViewById(R.id.ll_dianzan_buju);
        ll_pinglun_buju = (LinearLayout) inflate.findViewById(R.id.ll_pinglun_buju);

    }
}
