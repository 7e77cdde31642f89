/*
 * Binds a list of ExtBean.IMGS entries to RecyclerView rows, one GoodImgViewHolder per row,
 * loading each entry's URL_B image with Glide and reporting row taps to an optional
 * OnItemClickListener. The adapter keeps its own list: the constructor and setData copy the given
 * entries into it, and remove deletes one entry and sends a removal notification.
 */
package tshop.com.good;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import tshop.com.R;
import tshop.com.mall.OnItemClickListener;

public class GoodImgtRecyclerAdapter extends RecyclerView.Adapter<GoodImgViewHolder>{

    private final Context mContext;
    /**
     * Own list of entries; callers' lists are copied in, never kept.
     */
    private List<ExtBean.IMGS> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    public GoodImgtRecyclerAdapter(Context context, List<ExtBean.IMGS> data, OnItemClickListener onItemClickListener){
        if(data!=null)mData.addAll(data);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public GoodImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodImgViewHolder(mInflater.inflate(R.layout.item_banner,parent,false));
    }

    @Override
    public void onBindViewHolder(GoodImgViewHolder holder, int position) {
        String url_b = mData.get(position).getURL_B();
        Log.e("111",url_b);
        Glide.with(holder.itemView)
                .load(url_b)
                .into(holder.iv_banner);
        Log.e("111","end");
        // A tap reports the position this row had when it was bound; a null listener makes taps do
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces all entries; null leaves the list empty, and the whole list is redrawn.
     */
    public void setData(List<ExtBean.IMGS> data) {
        mData.clear();
        if(data!=null)mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * position must be within 0 to size-1, or ArrayList.remove throws IndexOutOfBoundsException.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }
}
