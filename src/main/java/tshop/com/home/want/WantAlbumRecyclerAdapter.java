/*
 * Shows up to three photo tiles in a grid, plus an add tile while fewer than three photos are
 * held, and starts the camera or the Matisse gallery picker from that add tile. The adapter keeps
 * its own copy of the path list, so the owning activity pushes every change through setData.
 * Camera and picker results return to the activity's onActivityResult under request codes 20000
 * and 10000, and the camera's output file is handed over through the static takeImageFile. Taps,
 * long presses and delete taps on photo tiles go out as adapter positions to the three listeners
 * given at construction.
 */
package tshop.com.home.want;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tshop.com.R;
import tshop.com.home.album.AlbumViewHolder;
import tshop.com.mall.OnItemClickListener;
import tshop.com.mall.OnItemDelClickListener;
import tshop.com.mall.OnLongItemClickListener;
import tshop.com.util.ProviderUtil;
import tshop.com.util.ScreenUtil;
import tshop.com.util.Utils;
import tshop.com.view.dialog.BottomDialog;

public class WantAlbumRecyclerAdapter extends RecyclerView.Adapter<AlbumViewHolder> {

    /**
     * The adapter's own list of image paths or URLs. The constructor and setData copy into it, so
     * edits to the caller's list are not seen until setData is called again.
     */
    private List<String> mData = new ArrayList<>();

    private LayoutInflater mInflater;
    private Activity mContext;
    /**
     * Set by goTakePhoto before the camera starts and read by WantEditActivity when request 20000
     * returns. Being static, it is reachable there without an adapter reference, and each new
     * capture overwrites it.
     */
    public static File takeImageFile;
    private RxPermissions mRxPermissions;

    private OnItemClickListener mOnItemClickListener;
    private OnLongItemClickListener mOnLongItemClickListener;
    private OnItemDelClickListener mOnItemDelClickListener;
    /**
     * When true, every photo tile shows its delete icon. Only setDelState changes it, and that
     * does not refresh the list itself.
     */
    private boolean mIsDelStatus;

    /**
     * A null data list leaves the adapter empty, so only the add tile is shown.
     */
    public WantAlbumRecyclerAdapter(Activity context, RxPermissions rxPermissions, List<String> data, OnItemClickListener onItemClickListener, OnItemDelClickListener onItemDelClickListener, OnLongItemClickListener onLongItemClickListener) {
        if (data != null) {
            mData.addAll(data);
        }
        mContext = context;
        mRxPermissions = rxPermissions;
        mInflater = LayoutInflater.from(context);
        mOnItemClickListener = onItemClickListener;
        mOnItemDelClickListener = onItemDelClickListener;
        mOnLongItemClickListener = onLongItemClickListener;
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumViewHolder(mInflater.inflate(R.layout.item_rv_edit_want_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, final int position) {
        // The background is reset on each bind because a holder can be recycled between the add
        // tile and a photo tile.
        holder.iv_mine_album.setBackgroundResource(R.drawable.corner5_white_bg);
        // The add tile sits one past the last photo, and only while at most two photos are held.
        // With 2 photos, position 2 is the add tile. With 3, getItemCount stops at 3, so no
        // position equals the size.
        if (position == mData.size() && position <= 2) {
            Glide.with(holder.iv_mine_album).load(R.mipmap.icon_add_album).into(holder.iv_mine_album);
            holder.iv_mine_item_del.setVisibility(View.GONE);
            holder.iv_mine_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final BottomDialog dialog = BottomDialog.newInstance(new String[]{"拍照", "去相册选择"}, "取消");
                    dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "dialog");
                    dialog.setListener(new BottomDialog.OnClickListener() {
                        @Override
                        public void click(int position) {
                            // -1 comes from the cancel button. The two option rows send 0 and 1,
                            // which doBottomClick routes to the camera and the album.
                            if (-1 == position) {
                                dialog.dismiss();
                            } else {
                                doBottomClick(position);
                            }
                        }
                    });
                }
            });
        } else {
            if (mIsDelStatus) {
                holder.iv_mine_item_del.setVisibility(View.VISIBLE);
                holder.iv_mine_item_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemDelClickListener != null) {
                            // The position is read at click time rather than taken from the bind,
                            // so after removals the listener gets the tile's current index.
                            mOnItemDelClickListener.onItemDelClick(holder.getAdapterPosition());
                        }
                    }
                });
            } else {
                holder.iv_mine_item_del.setVisibility(View.GONE);
            }
            String albumUrl = mData.get(position);
            // thumbnail(0.4f) shows a 40% size version first while the full image loads.
            Glide.with(holder.iv_mine_album).load(albumUrl).thumbnail(0.4f).into(holder.iv_mine_album);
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
                    // Returning true consumes the long press, so the plain click listener does not
                    // also fire.
                    return true;
                }
            });
        }
    }

    private void doBottomClick(int position) {
        if (position == 0) {
            goTakePhoto();
        } else if (position == 1) {
            goAlbum();
        }
    }

    @SuppressLint("CheckResult")
    private void goTakePhoto() {
        // RxPermissions emits a single true only when all three permissions are granted. Otherwise
        // nothing is started.
        mRxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                // This must match the code that WantEditActivity.onActivityResult checks for
                // camera results.
                int requestCode = 20000;
                Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (mIntent.resolveActivity(mContext.getPackageManager()) != null) {
                    // The photo goes under DCIM/camera on external storage when that is present,
                    // else under the data directory. createFile then replaces the directory with
                    // the new file.
                    if (Utils.existSDCard()) {
                        takeImageFile = new File(Environment.getExternalStorageDirectory(), "/DCIM/camera/");
                    } else {
                        takeImageFile = Environment.getDataDirectory();
                    }
                    takeImageFile = Utils.createFile(takeImageFile, "IMG_", ".jpg");
                    if (takeImageFile != null) {
                        Uri uri;
                        // Up to API 23 a plain file URI is passed. Newer versions need a
                        // FileProvider content URI, and each activity that can handle the capture
                        // intent is granted read and write on it, so the camera app can store the
                        // image.
                        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M) {
                            uri = Uri.fromFile(takeImageFile);
                        } else {
                            uri = FileProvider.getUriForFile(mContext,
                                    ProviderUtil.getFileProviderName(mContext),
                                    takeImageFile);

                            List<ResolveInfo> infoList = mContext.getPackageManager().queryIntentActivities(mIntent, PackageManager.MATCH_DEFAULT_ONLY);
                            for (ResolveInfo resolveInfo : infoList) {
                                String packageName = resolveInfo.activityInfo.packageName;
                                mContext.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            }
                        }
                        // EXTRA_OUTPUT makes the camera write the full image into this file
                        // instead of returning a small preview in the result.
                        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    }
                    // Without a camera app to take the intent, nothing is started.
                    mContext.startActivityForResult(mIntent, requestCode);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void goAlbum() {
        // Picking from the album needs the storage permissions only, not the camera.
        mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                // This must match the code that WantEditActivity.onActivityResult checks before
                // reading the chosen paths with Matisse.obtainPathResult.
                int requestCode = 10000;
                // The selection limit keeps the total at three: with one photo held, up to 3 - 1 =
                // 2 more may be picked. Only JPEG and PNG are offered, in a grid of about 120 dp
                // cells, and the result goes to the activity.
                Matisse.from(mContext)
                        .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                        .countable(true)
                        .maxSelectable(3 - mData.size()) // 设置最多选多少张
                        .gridExpectedSize(ScreenUtil.dip2px(mContext, 120))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .forResult(requestCode);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra item is added for the add tile until three photos are held. 0 photos give 1
        // item, 2 give 3, and 3 or more give 3, so any photos past the third are not shown.
        if (mData.size() <= 2) {
            return mData.size() + 1;
        }
        return 3;
    }

    /**
     * Replaces the whole copy and redraws every tile. A null list clears it, leaving only the add
     * tile.
     */
    public void setData(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Callers must follow this with a refresh, either notifyDataSetChanged or setData, before
     * delete icons appear or disappear.
     */
    public void setDelState(boolean isShow) {
        mIsDelStatus = isShow;
    }

    /**
     * Removes from the adapter's copy only; the caller's list is unchanged. Removing one of three
     * photos brings the add tile back at the end, so the count stays three.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        if (mData.size() == 2) {
            notifyItemInserted(2);
        }
    }

}
