/*
 * Adapter for the goods grid: it keeps its own copy of the list it is given, binds each good's
 * image, brand, name, condition and prices into a GoodListViewHolder, and reports taps to an
 * OnItemClickListener by position.
 */
package tshop.com.mall;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import tshop.com.R;
import tshop.com.good.Good;

public class GoodListRecyclerAdapter extends RecyclerView.Adapter<GoodListViewHolder> {
    private final Context mContext;
    private LayoutInflater mInflater;
    /**
     * A private copy: changes to the caller's list show only after setData, and remove touches
     * only this copy.
     */
    private List<Good> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public GoodListRecyclerAdapter(Context context, List<Good> data, OnItemClickListener onItemClickListener) {
        // A null list leaves the grid empty rather than failing.
        if (data != null)
            mData.addAll(data);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public GoodListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodListViewHolder(mInflater.inflate(R.layout.grid_goods_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodListViewHolder holder, int position) {
        Good good = mData.get(position);
        // The image is loaded only when IMG is non-empty; otherwise a reused cell shows the
        // layout's default icon again, not the last good's picture.
        if (!TextUtils.isEmpty(good.getIMG())) {
            Glide.with(mContext).load(good.getIMG()).into(holder.iv_grid_img);
        } else {
            Glide.with(mContext).clear(holder.iv_grid_img);
            holder.iv_grid_img.setImageResource(R.mipmap.icon_default);
        }
        holder.tv_title.setText(good.getTRADEMARK());
        holder.tv_name.setText(good.getNAME());
        holder.tv_chegnse.setText(good.getLIFE() + "新");
        holder.tv_jiage.setText("￥" + good.getPRICE());
        // The reference price is shown as plain number text, without the currency sign used for
        // PRICE, and struck through below.
        holder.tv_cankaojia.setText("" + good.getREF_PRICE());
        holder.tv_cankaojia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing.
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
     * Clears before copying, so a null list empties the grid; notifyDataSetChanged then redraws
     * every cell.
     */
    public void setData(List<Good> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes from this copy only and animates that one cell out; the caller's list keeps the
     * item.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }
}
