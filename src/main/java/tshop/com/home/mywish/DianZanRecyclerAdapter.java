/*
 * Shows a list of LIKES entries as a RecyclerView of avatar images: each row inflates
 * item_dianzan_touxiang, and onBindViewHolder has Glide load that entry's USER_AVATAR into the
 * holder's image view. The adapter keeps its own list, filled in the constructor and replaced by
 * setData. remove drops one entry and animates only that row.
 */
package tshop.com.home.mywish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import tshop.com.R;
import tshop.com.mall.OnItemClickListener;

public class DianZanRecyclerAdapter extends RecyclerView.Adapter<DianZanViewHolder> {

    /**
     * The adapter owns this list: incoming lists are copied into it with addAll, so later changes
     * to a caller's list reach the adapter only through setData.
     */
    private List<MyWantListBean.LIKES> mData = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private final Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public DianZanRecyclerAdapter(Context context, List<MyWantListBean.LIKES> data, OnItemClickListener itemClickListener) {

        if (data != null) {
            mData.addAll(data);
        }

        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mOnItemClickListener = itemClickListener;
    }

    @Override
    public DianZanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_dianzan_touxiang, parent, false);
        return new DianZanViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final DianZanViewHolder holder, final int position) {
        final MyWantListBean.LIKES item = mData.get(position);
        Glide.with(mContext).load(item.getUSER_AVATAR()).into(holder.iv_dianzan_touxiang);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<MyWantListBean.LIKES> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // Replacing the whole list can change every row, so a full refresh is used instead of
        // per-item notifications.
        notifyDataSetChanged();
    }

    /**
     * position must be in 0..size-1 or List.remove throws IndexOutOfBoundsException; calling
     * notifyItemRemoved after the removal keeps the count in step with the list.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }
}
