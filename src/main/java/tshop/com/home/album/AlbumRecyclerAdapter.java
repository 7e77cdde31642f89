/*
 * Feeds a grid of up to eight album images, each shown by an AlbumViewHolder, plus a trailing add
 * cell while fewer than eight are present. Taps, long taps and delete taps go to the listeners
 * given at construction. The add cell opens a bottom dialog. After runtime permissions are
 * granted, its choice starts either the camera (request code 20000) or the Matisse gallery picker
 * (request code 10000) on the hosting activity. setData replaces the list, remove shrinks it, and
 * setDelState decides whether delete icons show.
 */
package tshop.com.home.album;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tshop.com.R;
import tshop.com.home.bean.AlbumBean;
import tshop.com.mall.OnItemClickListener;
import tshop.com.mall.OnItemDelClickListener;
import tshop.com.mall.OnLongItemClickListener;
import tshop.com.mall.OnWanChengClickListener;
import tshop.com.util.ProviderUtil;
import tshop.com.util.ScreenUtil;
import tshop.com.util.Utils;
import tshop.com.view.dialog.BottomDialog;

public class AlbumRecyclerAdapter extends RecyclerView.Adapter<AlbumViewHolder> {

    /**
     * Used to inflate rows, show the dialog and start the camera or picker for a result; it must
     * be a FragmentActivity, because the add-cell handler casts it to reach the fragment manager.
     */
    private Activity mContext;
    /**
     * The adapter's own list; the constructor and setData copy items into it, so changes to the
     * caller's list object are not seen here.
     */
    private List<AlbumBean.Data> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private OnWanChengClickListener mOnWanChengClickListener;
    private OnItemDelClickListener mOnItemDelClickListener;
    private OnLongItemClickListener mOnLongItemClickListener;
    private RxPermissions mRxPermissions;

    /**
     * Output file of the latest camera request, or null when none could be made; being public and
     * static, it outlives this adapter and is reachable from other classes.
     */
    public static File takeImageFile;
    /**
     * When true, every bound image cell shows its delete icon; the add cell never does.
     */
    private boolean mIsDelStatus;

    /**
     * A null list gives an empty album showing only the add cell; any listener may be null, as
     * every call site checks before invoking it.
     */
    public AlbumRecyclerAdapter(Activity context, RxPermissions rxPermissions, List<AlbumBean.Data> list
                                , OnItemClickListener onItemClickListener
                                , OnItemDelClickListener onItemDelClickListener
                                , OnWanChengClickListener onWanChengClickListener
                                , OnLongItemClickListener onLongItemClickListener) {
        if (list != null) {
            mData.addAll(list);
        }
        this.mContext = context;
        this.mRxPermissions = rxPermissions;
        this.mInflater = LayoutInflater.from(context);
        this.mOnItemClickListener = onItemClickListener;
        this.mOnItemDelClickListener = onItemDelClickListener;
        this.mOnWanChengClickListener = onWanChengClickListener;
        this.mOnLongItemClickListener = onLongItemClickListener;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(mInflater.inflate(R.layout.item_rv_mine_album, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {
        holder.iv_mine_album.setBackgroundResource(R.drawable.corner5_white_bg);
        // Trailing "add" cell while fewer than 8 images are present
        if (position == mData.size() && position <= 7) {
            Glide.with(holder.iv_mine_album).load(R.mipmap.icon_add_album).into(holder.iv_mine_album);
            holder.iv_mine_item_del.setVisibility(View.GONE);
            holder.iv_mine_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnWanChengClickListener != null) {
                        // The listener gets the add cell's position, which always equals
                        // mData.size().
                        mOnWanChengClickListener.onWanChengClick(position);
                    }
                    // The dialog reports 0 or 1 for the two options and -1 for cancel.
                    final BottomDialog dialog = BottomDialog.newInstance(new String[]{"拍照", "去相册选择"}, "取消");
                    dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "dialog");
                    dialog.setListener(new BottomDialog.OnClickListener() {
                        @Override
                        public void click(int pos) {
                            if (-1 == pos) {
                                dialog.dismiss();
                            } else {
                                doBottomClick(pos);
                            }
                        }
                    });
                }
            });
        } else {
            // Visibility is set on both branches, and hidden in the add cell, so a recycled holder
            // never keeps the icon from an earlier item.
            if (mIsDelStatus) {
                holder.iv_mine_item_del.setVisibility(View.VISIBLE);
                holder.iv_mine_item_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemDelClickListener != null) {
                            // The item's ID is passed rather than its position, so the listener
                            // knows which record to delete. The position is read at tap time,
                            // since remove() does not rebind the cells after the removed one.
                            mOnItemDelClickListener.onItemDelClick(mData.get(holder.getAdapterPosition()).getID());
                        }
                    }
                });
            } else {
                holder.iv_mine_item_del.setVisibility(View.GONE);
            }
            // Image cells always have position < mData.size(): with 3 items, cells 0 to 2 are
            // images and cell 3 is the add cell.
            AlbumBean.Data data = mData.get(position);
            // Glide first shows a copy at 40% of full size, then replaces it with the full image.
            Glide.with(holder.iv_mine_album)
                    .load(data.getURL_S())
                    .thumbnail(0.4f)
                    .into(holder.iv_mine_album);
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
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });
        }
    }

    /**
     * Index 0 opens the camera and 1 the gallery picker; any other index does nothing.
     */
    private void doBottomClick(int pos) {
        if (pos == 0) {
            goTakePhoto();
        } else if (pos == 1) {
            goAlbum();
        }
    }

    @SuppressLint("CheckResult")
    private void goTakePhoto() {
        // RxPermissions emits true only when all three permissions are granted; if any is denied,
        // nothing happens.
        mRxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        if (cameraIntent.resolveActivity(mContext.getPackageManager()) != null) {
                            // The photo goes under DCIM/camera on external storage when a card is
                            // present, otherwise under the data directory; Utils.createFile then
                            // builds an IMG_ ... .jpg file there.
                            if (Utils.existSDCard()) {
                                takeImageFile = new File(Environment.getExternalStorageDirectory(), "/DCIM/camera/");
                            } else {
                                takeImageFile = Environment.getDataDirectory();
                            }
                            takeImageFile = Utils.createFile(takeImageFile, "IMG_", ".jpg");
                            if (takeImageFile != null) {
                                Uri imageUri;
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                                    imageUri = Uri.fromFile(takeImageFile);
                                } else {
                                    imageUri = FileProvider.getUriForFile(mContext, ProviderUtil.getFileProviderName(mContext), takeImageFile);
                                    List<ResolveInfo> resInfoList = mContext.getPackageManager()
                                            .queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                                    for (ResolveInfo resolveInfo : resInfoList) {
                                        String packageName = resolveInfo.activityInfo.packageName;
                                        mContext.grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }
                                }
                                // The camera writes the full-size picture to this Uri; when no
                                // file was made, the extra is absent.
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            }
                            // Request code 20000 identifies the camera result and 10000 the
                            // gallery result. Without a camera app nothing is started.
                            mContext.startActivityForResult(cameraIntent, 20000);
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void goAlbum() {
        mRxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        // Picked JPEG and PNG images return under code 10000. The cap keeps the
                        // album at eight: with 5 images, at most 3 more may be picked. The add
                        // cell shows only while size ≤ 7, so the cap is at least 1.
                        Matisse.from(mContext)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                                .countable(true)
                                .maxSelectable(8 - mData.size())
                                .gridExpectedSize(ScreenUtil.dip2px(mContext, 120f))
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.85f)
                                .imageEngine(new GlideEngine())
                                .forResult(10000);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // One cell per image plus the add cell, capped at eight: 3 images give 4 cells, 7 give 8,
        // and 8 or more give 8 with no add cell.
        if (mData.size() <= 7) {
            return mData.size() + 1;
        } else {
            return 8;
        }
    }

    /**
     * A null list clears the album down to the add cell; every cell is rebound.
     */
    public void setData(List<AlbumBean.Data> data) {
        this.mData.clear();
        if (data != null) {
            this.mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; cells on screen show or hide their delete icons when they are next
     * bound.
     */
    public void setDelState(boolean isDelStatus) {
        this.mIsDelStatus = isDelStatus;
    }

    /**
     * pos must index an image, not the add cell; only the removed cell is animated out.
     */
    public void remove(int pos) {
        this.mData.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * Builds a path Pictures/tshop/JPEG_yyyyMMdd_HHmmss.jpg, creating the folders if missing but
     * not the file; it returns null unless the storage holding that path is mounted.
     */
    private File createImageFile() throws IOException {
        String imgType = "JPEG";
        String imageFileName = String.format("%s_%s.jpg", imgType, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()));
        File imageRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!imageRoot.exists()) {
            imageRoot.mkdirs();
        }
        File storageDir = new File(imageRoot, "/tshop");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File imageFile = new File(storageDir, imageFileName);
        String state = EnvironmentCompat.getStorageState(imageFile);
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return imageFile;
        }
        return null;
    }

}
