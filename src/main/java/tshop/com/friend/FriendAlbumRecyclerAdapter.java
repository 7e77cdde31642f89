/*
 * Shows a friend's album photos as grid cells and reports taps to an OnItemClickListener by
 * adapter position. Each cell loads the item's small image URL with Glide. The adapter keeps its
 * own list: the constructor and setData copy the caller's items in, so later changes to the
 * caller's list are not seen. remove deletes by index with a removal animation. At most eight
 * cells are shown.
 */
package tshop.com.friend;

import android.app.Activity;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.os.EnvironmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tshop.com.R;
import tshop.com.friend.bean.FriendAlbum;
import tshop.com.home.album.AlbumViewHolder;
import tshop.com.mall.OnItemClickListener;
import tshop.com.util.AntiShakeUtils;

public class FriendAlbumRecyclerAdapter extends RecyclerView.Adapter<AlbumViewHolder> {

    private Activity mContext; //上下文引用
    private LayoutInflater mInflater; //得到一个LayoutInfalter对象用来导入布局

    /**
     * Owned copy of the items. It is never null, and a null list from the caller leaves it empty.
     */
    private List<FriendAlbum.Data> mData = new ArrayList<>();

    public static File takeImageFile;//拍照时的图片地址


    private boolean mIsDelStatus;//是否显示删除按钮

    private OnItemClickListener mOnItemClickListener;

    /**
     * Copies the items, so the caller may reuse or change its list afterwards without affecting
     * the grid.
     */
    public FriendAlbumRecyclerAdapter(Activity context, List<FriendAlbum.Data> data, OnItemClickListener onItemClickListener) {
        if (data != null) {
            mData.addAll(data);
        }
        mContext = context;
        mInflater = LayoutInflater.from(mContext);//设置布局解释类
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_rv_mine_album, parent, false);

        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {
        // Holders are recycled, so the background and the hidden delete button are reset on every
        // bind rather than left over from an earlier item.
        holder.iv_mine_album.setBackgroundResource(R.drawable.corner5_white_bg);


        holder.iv_mine_item_del.setVisibility(View.GONE);

        final FriendAlbum.Data data = mData.get(position);

        // Loads the small image. Glide bound to the view cancels the earlier request when a
        // recycled holder is rebound.
        Glide.with(holder.iv_mine_album).load(data.getURL_S()).into(holder.iv_mine_album);

        // The click reports the holder's position at click time, which stays right after a
        // remove above it. With no listener set, clicks do nothing.
        holder.iv_mine_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If the repeat-click check throws, the error is printed and the click still
                    // goes on to the listener.
                    if (AntiShakeUtils.isInvalidClick(v)) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    // 创建文件保存拍照的照片
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp =
                new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The file name carries the time only to the second, so two calls within the same second
        // give the same path.
        String imageFileName = String.format("JPEG_%s.jpg", timeStamp);
        File storageDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The public Pictures folder is made first, then a tshop folder inside it. Only the path
        // is built here; no image file is written.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        storageDir = new File(storageDir, "/tshop");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File file = new File(storageDir, imageFileName);
        String state = EnvironmentCompat.getStorageState(file);
        // Returns null unless the storage holding the file reports mounted, so callers must check
        // for null.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return file;
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // Caps the grid at eight cells: a list of 5 shows 5, and a list of 12 shows only the first
        // 8.
        if (mData.size() <= 7) {
            return mData.size();
        } else {
            return 8;
        }
    }

    /**
     * Replaces all items and redraws every cell. A null list clears the grid.
     */
    public void setData(List<FriendAlbum.Data> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setDelState(boolean isDelStatus) {
        mIsDelStatus = isDelStatus;

    }

    /**
     * Deletes the item at position from the adapter's copy. An index outside the list throws
     * IndexOutOfBoundsException from List.remove.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }


}
