/*
 * Binds favorite entries to rows showing image, name, price, description and condition, forwarding
 * row taps and cancel-button taps to the listeners given to the constructor, with the row's
 * position. It keeps its own list, filled from the constructor argument and replaced by setData.
 */
package tshop.com.home.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import tshop.com.R;
import tshop.com.home.bean.MyFavorite;
import tshop.com.mall.OnItemClickListener;

public class MyFavoriteRecyclerAdapter extends RecyclerView.Adapter<MyFavoriteViewHolder> {

  private List<MyFavorite.Data> mData= new ArrayList<>();

  private LayoutInflater mInflater;

  private final Context mContext;

  private OnItemClickListener mOnItemClickListener;

  private ICancleFavorite mICancleFavorite;

  /**
   * Copies the given entries instead of keeping the caller's list, so later changes to that list
   * show only after setData; a null list leaves it empty.
   */
  public MyFavoriteRecyclerAdapter(Context context, List<MyFavorite.Data> data, OnItemClickListener ic, ICancleFavorite cf){
    if(data!=null)
      mData.addAll(data);
    mContext= context;
    mInflater= LayoutInflater.from(context);
    mOnItemClickListener= ic;
    mICancleFavorite= cf;
  }

  @NonNull
  @Override
  public MyFavoriteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view= mInflater.inflate(R.layout.item_rv_my_favorite,parent,false);
    return new MyFavoriteViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull MyFavoriteViewHolder holder, int position) {
    MyFavorite.Data data= mData.get(position);
    Glide.with(mContext).load(data.getIMG()).into(holder.iv_item_favorite);
    holder.tv_title_item_favorite.setText(data.getNAME());
    holder.tv_price_item_favorite.setText("¥"+data.getPRICE());
    holder.tv_size_item_favorite.setText(data.getDESCRIPTION());
    // Appends 成新 to the life value, so 9 shows as 9成新; the price gets a ¥ prefix.
    holder.tv_chengse_item_favorite.setText(data.getLIFE()+"成新");
    // Listeners are set on every bind, so a recycled holder reports the position it was last bound
    // to; a null listener makes the tap do nothing.
    holder.tv_right_one.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(mICancleFavorite!=null){
          mICancleFavorite.cancle(position);
        }
      }
    });
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(mOnItemClickListener!=null){
          mOnItemClickListener.onItemClick(position);
        }
      }
    });
  }



  @Override
  public int getItemCount() {
    return mData.size();
  }

  public void setData(List<MyFavorite.Data> data) {
    mData.clear();
    if(data!=null)
      mData.addAll(data);
    notifyDataSetChanged();
  }

  public void remove(int position) {
    mData.remove(position);
    notifyItemRemoved(position);
  }
}
