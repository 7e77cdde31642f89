/*
 * Binds each wish entry to a row showing up to two product images, brand, name, price, the talent
 * offered in exchange and the posting time, plus nested lists of likers and of comments. The
 * adapter copies the given entries into its own list, so later changes to the caller's list do not
 * reach the rows until setData is called. Each bind that finds likes or comments configures the
 * row's inner RecyclerView and gives it a fresh child adapter. Row taps are forwarded to the
 * listener passed to the constructor.
 */
package tshop.com.home.mywish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import tshop.com.R;
import tshop.com.mall.OnItemClickListener;
import tshop.com.util.DateUtils;
import tshop.com.util.ScreenUtil;

public class MyWantListRecyclerAdapter extends RecyclerView.Adapter<MyWantListViewHolder> {
    private final Context mContext;
    private List<MyWantListBean.Data> mData = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds only the child adapter made by the latest bind of any row; each row's inner
     * RecyclerView keeps its own adapter.
     */
    private DianZanRecyclerAdapter mDianZanRecyclerAdapter;
    private PingLunRecyclerAdapter mPingLunRecyclerAdapter;

    /**
     * A null list gives an empty adapter; otherwise the entries are copied, not the list object.
     */
    public MyWantListRecyclerAdapter(Context context, List<MyWantListBean.Data> data, OnItemClickListener listener) {

        if (data != null) {
            mData.addAll(data);
        }
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public MyWantListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyWantListViewHolder(mLayoutInflater.inflate(R.layout.item_rv_home_mywant, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyWantListViewHolder holder, final int position) {
        // The position comes from RecyclerView and lies within 0..size-1 of mData at bind time.
        final MyWantListBean.Data data = mData.get(position);
        data.getUSER();
        List<MyWantListBean.COMMODITY_IMG> commodity_img = data.getCOMMODITY_IMG();
        // Each slot shows its image, or icon_default when the row has none for it, so a reused
        // holder keeps no picture of an earlier row.
        if (commodity_img != null && commodity_img.size() >= 1) {
            Glide.with(mContext).load(commodity_img.get(0).getURL_S()).into(holder.iv_good1);
        } else {
            Glide.with(mContext).load(R.mipmap.icon_default).into(holder.iv_good1);
        }
        if (commodity_img != null && commodity_img.size() >= 2) {
            Glide.with(mContext).load(commodity_img.get(1).getURL_S()).into(holder.iv_good2);
        } else {
            Glide.with(mContext).load(R.mipmap.icon_default).into(holder.iv_good2);
        }
        // Each entry needs a non-null COMMODITY, since its getters are called here without a
        // check.
        MyWantListBean.COMMODITY commodity = data.getCOMMODITY();
        holder.tv_goods_pinpai.setText(commodity.getTRADEMARK());
        holder.tv_goods_name.setText(commodity.getNAME());
        holder.tv_goods_price.setText("¥" + commodity.getPRICE());
        holder.tv_duihuan.setText("才艺兑换：" + data.getSPECIALITY());
        holder.tv_fabu_shijian.setText(DateUtils.timeStampToString(data.getCREATE_TS(),DateUtils.DATE_TO_STRING_SHORT_PATTERN3));
        //点赞的人，，，显示隐藏
        List<MyWantListBean.LIKES> likes = data.getLIKES();
        // A null or empty likes list hides the whole section, so a reused holder never shows
        // likers of an earlier row.
        if (likes != null && likes.size() > 0) {
            holder.ll_my_want_dianzan.setVisibility(View.VISIBLE);
            initDianZan(holder, likes);
        } else {
            holder.ll_my_want_dianzan.setVisibility(View.GONE);
        }
        //评论
        List<MyWantListBean.COMMENTS> comments = data.getCOMMENTS();
        // Same rule as for likes: the comments section is hidden unless there is at least one
        // comment.
        if (comments != null && comments.size() > 0) {
            holder.ll_my_want_pinglun.setVisibility(View.VISIBLE);
            initPingLun(holder, comments);
        } else {
            holder.ll_my_want_pinglun.setVisibility(View.GONE);
        }
        // Reports the position at tap time, since remove() does not rebind the rows after the
        // removed one. With a null listener, a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    //初始化点赞的RV
    private void initDianZan(MyWantListViewHolder holder, List<MyWantListBean.LIKES> likes) {
        // A six-column grid, so for example eight likers fill one full row of six and a second row
        // of two.
        holder.rv_xiangyao_dianzan.setLayoutManager(new GridLayoutManager(mContext, 6));
        //复用的ViewHolder只添加一次间距
        if (holder.rv_xiangyao_dianzan.getItemDecorationCount() == 0) {
            holder.rv_xiangyao_dianzan.addItemDecoration(new GrideSpacesItemDecoration(ScreenUtil.dip2px(mContext, 3)));
        }
        // A new child adapter is built on every bind; its listener is empty, so tapping a liker
        // does nothing.
        mDianZanRecyclerAdapter = new DianZanRecyclerAdapter(mContext, likes, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        holder.rv_xiangyao_dianzan.setAdapter(mDianZanRecyclerAdapter);
    }

    //初始化评论的RV
    private void initPingLun(MyWantListViewHolder holder, List<MyWantListBean.COMMENTS> comments) {
        // Comments are stacked vertically, one per line.
        holder.rv_xiangyao_pinglun.setLayoutManager(new LinearLayoutManager(mContext));
        //复用的ViewHolder只添加一次间距
        if (holder.rv_xiangyao_pinglun.getItemDecorationCount() == 0) {
            holder.rv_xiangyao_pinglun.addItemDecoration(new MyWishSpacesItemDecoration(ScreenUtil.dip2px(mContext, 3)));
        }
        // As with likes, each bind builds a new comments adapter whose listener ignores taps.
        mPingLunRecyclerAdapter = new PingLunRecyclerAdapter(mContext, comments, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        holder.rv_xiangyao_pinglun.setAdapter(mPingLunRecyclerAdapter);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces every entry and redraws all rows; a null list leaves the adapter empty.
     */
    public void setData(List<MyWantListBean.Data> data) {
        mData.clear();
        if (null != data) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * A position outside 0..size-1 throws IndexOutOfBoundsException from the list before any
     * notification is sent.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }
}
