/*
 * Lists the comments of one wish entry, each row showing the commenter's avatar loaded by Glide,
 * nickname, comment text and formatted time. It works on its own copy of the entries given to the
 * constructor; setData replaces them all and remove drops one. A new instance is built each time a
 * wish row with comments is bound.
 */
package tshop.com.home.mywish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import tshop.com.R;
import tshop.com.mall.OnItemClickListener;
import tshop.com.util.DateUtils;

public class PingLunRecyclerAdapter extends RecyclerView.Adapter<PingLunViewHolder> {
    private final Context mContext;
    private List<MyWantListBean.COMMENTS> mData = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;

    /**
     * A null list yields zero rows; otherwise the entries are copied into mData.
     */
    public PingLunRecyclerAdapter(Context context, List<MyWantListBean.COMMENTS> data, OnItemClickListener listener) {

        if (data != null) {
            mData.addAll(data);
        }
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public PingLunViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PingLunViewHolder(mLayoutInflater.inflate(R.layout.item_pinglun, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PingLunViewHolder holder, final int position) {
        // Each bind sets all four views, so a reused row shows nothing of the comment it held
        // before.
        MyWantListBean.COMMENTS data = mData.get(position);
        Glide.with(mContext).load(data.getUSER_AVATAR()).into(holder.iv_pinglun_touxiang);
        holder.tv_pinglun_mingzi.setText(data.getUSER_NICKNAME());
        holder.tv_pinglun.setText(data.getCOMMENT());
        holder.tv_pinglun_shijian.setText(DateUtils.timeStampToString(data.getCREATE_TS(),DateUtils.DATE_TO_STRING_SHORT_PATTERN4));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Clears first, so a null argument empties the list, and then redraws every row.
     */
    public void setData(List<MyWantListBean.COMMENTS> data) {
        mData.clear();
        if (null != data) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * An index outside 0..size-1 throws from the list before the removal is announced.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }
}
