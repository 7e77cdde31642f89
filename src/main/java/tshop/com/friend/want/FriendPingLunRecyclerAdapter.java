/*
 * Shows a list of comments in a RecyclerView, one item_pinglun row per entry, filled with the
 * commenter's avatar (loaded by Glide), nickname, text and formatted creation time. The adapter
 * keeps its own list and copies entries into it both on construction and in setData, so later
 * changes to the caller's list are not shown until setData runs again.
 */
package tshop.com.friend.want;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import tshop.com.R;
import tshop.com.friend.bean.FriendWantListBean;
import tshop.com.home.mywish.PingLunViewHolder;
import tshop.com.mall.OnItemClickListener;
import tshop.com.util.DateUtils;

public class FriendPingLunRecyclerAdapter extends RecyclerView.Adapter<PingLunViewHolder> {

    private LayoutInflater mLayoutInflater;

    private List<FriendWantListBean.COMMENTS> mData = new ArrayList<>();
    private final Context mContext;
    private OnItemClickListener mOnItemClickListener;

    /**
     * A null list gives an empty adapter; the click listener is stored but not used by the shown
     * methods.
     */
    public FriendPingLunRecyclerAdapter(Context context, List<FriendWantListBean.COMMENTS> data, OnItemClickListener onItemClickListener) {
        if (data != null) {
            mData.addAll(data);
        }
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mOnItemClickListener = onItemClickListener;
    }
    @Override
    public PingLunViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new PingLunViewHolder(mLayoutInflater.inflate(R.layout.item_pinglun, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final PingLunViewHolder holder, final int position) {
        FriendWantListBean.COMMENTS comments = mData.get(position);
        Glide.with(mContext).load(comments.getUSER_AVATAR()).into(holder.iv_pinglun_touxiang);
        holder.tv_pinglun_mingzi.setText(comments.getUSER_NICKNAME());
        holder.tv_pinglun.setText(comments.getCOMMENT());
        holder.tv_pinglun_shijian.setText(DateUtils.timeStampToString(comments.getCREATE_TS(), DateUtils.DATE_TO_STRING_SHORT_PATTERN4));

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces every entry, and a null list empties the adapter; notifyDataSetChanged then redraws
     * all rows.
     */
    public void setData(List<FriendWantListBean.COMMENTS> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Position must lie in 0..size-1, or List.remove throws IndexOutOfBoundsException; only that
     * row is animated out.
     */
    public void remove(int position) {
        mData.remove(position);
        this.notifyItemRemoved(position);
    }

}
