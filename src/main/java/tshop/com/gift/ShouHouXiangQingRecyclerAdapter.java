/*
 * Binds a list of after-sales images into a grid, loading each item's URL_S with Glide and passing
 * taps, long presses and delete taps to the listeners given at construction. The adapter keeps its
 * own copy of the list: setData replaces it and redraws everything, and remove drops one row with
 * an item animation. Delete icons show only while mIsDelStatus is set, and setDelState does not
 * refresh, so callers redraw after changing it.
 */
package tshop.com.gift;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import tshop.com.R;
import tshop.com.home.album.AlbumViewHolder;
import tshop.com.mall.OnItemClickListener;
import tshop.com.mall.OnItemDelClickListener;
import tshop.com.mall.OnLongItemClickListener;

public class ShouHouXiangQingRecyclerAdapter extends RecyclerView.Adapter<AlbumViewHolder> {

    /**
     * Filled by copying the caller's list, so later changes to that list are not shown until
     * setData is called.
     */
    private List<ShouHouDingDan.Imgs> mData = new ArrayList<>();
    private Activity mContext;

    private LayoutInflater mInflater;


    private OnItemClickListener mOnItemClickListener;
    private OnItemDelClickListener mOnItemDelClickListener;
    private OnLongItemClickListener mOnLongItemClickListener;

    /**
     * Read on every bind to decide whether the delete icon shows and is wired.
     */
    private boolean mIsDelStatus;


    /**
     * A null list gives an empty grid, and any listener may be null, in which case its event is
     * ignored.
     */
    public ShouHouXiangQingRecyclerAdapter(Activity context, List<ShouHouDingDan.Imgs> datas, OnItemClickListener onItemClickListener, OnItemDelClickListener onItemDelClickListener, OnLongItemClickListener onLongItemClickListener) {
        if (datas != null) {
            mData.addAll(datas);
        }
        this.mContext = context;
        mInflater = LayoutInflater.from(context);

        mOnItemClickListener = onItemClickListener;
        mOnItemDelClickListener = onItemDelClickListener;
        mOnLongItemClickListener = onLongItemClickListener;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AlbumViewHolder(mInflater.inflate(R.layout.item_rv_edit_want_album, viewGroup, false));
    }

    /**
     * The listeners read the holder's position at click time, not the bound one, which a remove
     * above the row makes stale.
     */
    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {

        // Reset on every bind because holders are recycled between rows.
        holder.iv_mine_album.setBackgroundResource(R.drawable.corner5_white_bg);
        // 删除模式
        if (mIsDelStatus) {
            holder.iv_mine_item_del.setVisibility(View.VISIBLE);
            holder.iv_mine_item_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemDelClickListener != null) {
                        mOnItemDelClickListener.onItemDelClick(holder.getAdapterPosition());
                    }
                }
            });
        } else {
            // In normal mode the icon is hidden, though a listener attached during an earlier
            // delete-mode bind stays on it.
            holder.iv_mine_item_del.setVisibility(View.GONE);
        }
        String url_s = mData.get(position).getURL_S();
        // The 0.4 thumbnail loads a smaller version of the same image first and shows it until the
        // full one is ready.
        Glide.with(holder.iv_mine_album).load(url_s).thumbnail(0.4f).into(holder.iv_mine_album);

        holder.iv_mine_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.iv_mine_album.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnLongItemClickListener != null) {
                    mOnLongItemClickListener.onLongItemClick(holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so no tap is delivered after it.
                return true;
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<ShouHouDingDan.Imgs> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter; the caller must redraw for the change to show.
     */
    public void setDelState(boolean isDel) {
        this.mIsDelStatus = isDel;
    }

    /**
     * The position must be inside the list, and only that row is notified, so the rows below move
     * up with an animation.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }
}
