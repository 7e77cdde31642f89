/*
 * Binds a list of WantListBean.Data rows to cards inflated from item_rv_home_want. Each card shows
 * a user's avatar and details, up to three photos, a commodity with up to two images, and a follow
 * button. The adapter keeps its own copy of the rows, which setData replaces and remove shrinks.
 * Taps don't change the data: after a login check through LoginUtil, they report the row's current
 * position to the OnItemClickListener, GuanZhuInter or ZengSongInter passed to the constructor.
 * Photo taps instead open PreviewWantAlbumActivity after storing the photo list in its static
 * mAlbumData, and mOnlyFriend, fixed at construction, picks one of two follow-button rules.
 */
package tshop.com.home.want;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tshop.com.R;
import tshop.com.friend.want.PreviewWantAlbumActivity;
import tshop.com.mall.OnItemClickListener;
import tshop.com.util.DateUtils;
import tshop.com.util.LoginUtil;
import tshop.com.util.SharedPreferencesUtils;

public class WantListRecyclerAdapter extends RecyclerView.Adapter<WantListViewHolder> {
    private final Context         mContext;
    /**
     * Adapter-owned list, never null; the constructor and setData copy entries into it, so later
     * changes to the caller's list are not seen until setData runs again.
     */
    private       List<WantListBean.Data> mData            = new ArrayList<WantListBean.Data>();
    private       LayoutInflater   mInflater;
    /**
     * Any of the three callbacks may be null; every handler checks before calling, so a null
     * callback makes that tap do nothing beyond the login check.
     */
    private OnItemClickListener   mOnItemClickListener;
    private ZengSongInter mZengSongInter;
    private       GuanZhuInter     mGuanZhuInter;
    //是否是在好友列表进来的控件
    private boolean mOnlyFriend = false;

    /**
     * A null data gives an empty adapter. If photos are tapped, context must be an Activity,
     * because the photo handlers cast it to Activity to set the transition.
     */
    public WantListRecyclerAdapter(Context context, List<WantListBean.Data> data, boolean onlyFriend
            , OnItemClickListener onItemClickListener, GuanZhuInter guanZhuInter, ZengSongInter zengSongInter) {
        super();
        if (data != null) {
            mData.addAll(data);
        }
        this.mOnlyFriend = onlyFriend;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mOnItemClickListener = onItemClickListener;
        this.mZengSongInter = zengSongInter;
        this.mGuanZhuInter = guanZhuInter;

    }

    @Override
    public WantListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type; attachToRoot is false because RecyclerView adds the row
        // itself, while passing parent lets the layout's root parameters apply.
        return new WantListViewHolder(mInflater.inflate(R.layout.item_rv_home_want, parent, false));
    }

    /**
     * Holders are reused, so each bind sets the text and images again. The click handlers read the
     * holder's position at tap time, as rows below a removed one are not rebound.
     */
    @Override
    public void onBindViewHolder(final WantListViewHolder holder, final int position) {
        // A null entry returns early, leaving the reused holder showing whatever an earlier bind
        // put there.
        final WantListBean.Data data = mData.get(position);
        if (data == null) {
            return;
        }
        WantListBean.USER user = data.getUSER();
        WantListBean.APP_USER app_user = data.getAPP_USER();
        // The avatar loads from its URL with neither memory nor disk cache, so each bind fetches
        // it again; a missing APP_USER or empty AVATAR falls back to the default picture, cropped
        // to a circle the same way.
        if (app_user != null && !TextUtils.isEmpty(app_user.getAVATAR())) {
            Glide.with(holder.iv_title_img)
                    .load(app_user.getAVATAR())
                    //跳过缓存
                    .skipMemoryCache(true)
                    //禁用缓存策略
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    //变换图片为圆形
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.iv_title_img);
        } else {
            Glide.with(holder.iv_title_img)
                    .load(R.mipmap.default_touxiang)
                    //变换图片为圆形
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.iv_title_img);
        }

        holder.tv_name_want.setText(app_user != null ? app_user.getNICKNAME() : "");
        // Age is the difference between the current year and the year of BIRTHDAY, both formatted
        // with DATE_TO_STRING_YEAR and parsed as ints, so month and day are ignored; a difference
        // of 25 with FEET 170 and WET 55 shows 25岁.170cm.55kg.
        int age = Integer.parseInt(DateUtils.DateToString(new Date(), DateUtils.DATE_TO_STRING_YEAR)) -
                Integer.parseInt(DateUtils.timeStampToString(user.getBIRTHDAY(), DateUtils.DATE_TO_STRING_YEAR));
        holder.tv_info_want.setText(age + "岁." + user.getFEET() + "cm." + user.getWET() + "kg");
        holder.tv_qianming_want.setText(user.getSUMMARY());
        holder.tv_zhuzhi_want.setText(user.getAREA());
        final List<WantListBean.PHOTOS> photos = data.getPHOTOS();

        if (photos != null) {
            // Slot i of the three photo views shows photo i; with two photos, slots one and two
            // load URL_S and open the preview, and slot three gets icon_default. Photos past the
            // third are not shown but are still in the list the preview receives.
            for (int i = 0; i < 3; i++) {
                if (i < photos.size()) {
                    if (i == 0) {
                        Glide.with(mContext).load(photos.get(0).getURL_S()).into(holder.iv_photo1);
                        holder.iv_photo1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The preview gets the row's whole photo list through the static
                                // mAlbumData, set just before startActivity, plus the tapped index
                                // as the "position" extra.
                                Intent intent = new Intent(mContext, PreviewWantAlbumActivity.class);
                                intent.putExtra("position", 0);
                                PreviewWantAlbumActivity.mAlbumData = data.getPHOTOS();
                                mContext.startActivity(intent);
                                ((Activity) mContext).overridePendingTransition(R.anim.scale_in, R.anim.scale_none);
                            }
                        });
                    }
                    if (i == 1) {
                        Glide.with(mContext).load(photos.get(1).getURL_S()).into(holder.iv_photo2);
                        holder.iv_photo2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, PreviewWantAlbumActivity.class);
                                intent.putExtra("position", 1);
                                PreviewWantAlbumActivity.mAlbumData = data.getPHOTOS();
                                mContext.startActivity(intent);
                                ((Activity) mContext).overridePendingTransition(R.anim.scale_in, R.anim.scale_none);
                            }
                        });
                    }
                    if (i == 2) {
                        Glide.with(mContext).load(photos.get(2).getURL_S()).into(holder.iv_photo3);
                        holder.iv_photo3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, PreviewWantAlbumActivity.class);
                                intent.putExtra("position", 2);
                                PreviewWantAlbumActivity.mAlbumData = data.getPHOTOS();
                                mContext.startActivity(intent);
                                ((Activity) mContext).overridePendingTransition(R.anim.scale_in, R.anim.scale_none);
                            }
                        });
                    }
                } else {
                    // Slots past the end of the list show icon_default, and lose the handler left
                    // from an earlier bind of this reused holder.
                    if (i == 0) {
                        Glide.with(mContext).load(R.mipmap.icon_default).into(holder.iv_photo1);
                        holder.iv_photo1.setOnClickListener(null);
                    }
                    if (i == 1) {
                        Glide.with(mContext).load(R.mipmap.icon_default).into(holder.iv_photo2);
                        holder.iv_photo2.setOnClickListener(null);
                    }
                    if (i == 2) {
                        Glide.with(mContext).load(R.mipmap.icon_default).into(holder.iv_photo3);
                        holder.iv_photo3.setOnClickListener(null);
                    }
                }
            }
        } else {
            // With no photo list, all three slots show icon_default, and empty listeners replace
            // any preview handler from an earlier bind, so taps do nothing.
            Glide.with(mContext).load(R.mipmap.icon_default).into(holder.iv_photo1);
            Glide.with(mContext).load(R.mipmap.icon_default).into(holder.iv_photo2);
            Glide.with(mContext).load(R.mipmap.icon_default).into(holder.iv_photo3);
            holder.iv_photo1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.iv_photo2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.iv_photo3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        List<WantListBean.COMMODITY_IMG> commodity_img = data.getCOMMODITY_IMG();
        if (commodity_img != null) {
            // Commodity images fill up to two views the same way the photos do, with icon_default
            // for missing ones; their tap handlers come from the commodity branch below, not from
            // this loop.
            for (int i = 0; i < 2; i++) {
                if (i < commodity_img.size()) {
                    if (i == 0) {
                        Glide.with(mContext).load(commodity_img.get(0).getURL_S()).into(holder.iv_good1);
                    }
                    if (i == 1) {
                        Glide.with(mContext).load(commodity_img.get(1).getURL_S()).into(holder.iv_good2);
                    }
                } else {
                    if (i == 0) {
                        Glide.with(mContext).load(R.mipmap.icon_default).into(holder.iv_good1);
                    }
                    if (i == 1) {
                        Glide.with(mContext).load(R.mipmap.icon_default).into(holder.iv_good2);
                    }
                }
            }
        } else {
            Glide.with(mContext).load(R.mipmap.icon_default).into(holder.iv_good1);
            Glide.with(mContext).load(R.mipmap.icon_default).into(holder.iv_good2);
        }

        WantListBean.COMMODITY commodity = data.getCOMMODITY();
        if (commodity != null) {
            holder.tv_goods_pinpai.setText(commodity.getTRADEMARK());
            holder.tv_goods_name.setText(commodity.getNAME());
            holder.tv_goods_price.setText("¥" + commodity.getPRICE());
            // The commodity panel reports onZengSong without the login check that the two
            // commodity images and tv_zengsong perform first.
            holder.ll_good.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mZengSongInter != null) {
                        mZengSongInter.onZengSong(holder.getAdapterPosition());
                    }
                }
            });
            holder.iv_good1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LoginUtil.isIsLogin()) {
                        LoginUtil.goLogin(mContext);
                    } else {
                        if (mZengSongInter != null) {
                            mZengSongInter.onZengSong(holder.getAdapterPosition());
                        }
                    }
                }
            });
            holder.iv_good2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LoginUtil.isIsLogin()) {
                        LoginUtil.goLogin(mContext);
                    } else {
                        if (mZengSongInter != null) {
                            mZengSongInter.onZengSong(holder.getAdapterPosition());
                        }
                    }
                }
            });
        } else {
            // With no commodity the texts are cleared, and the price shows only the currency sign.
            // The good's taps lose the handlers left from an earlier bind of this reused holder.
            holder.tv_goods_pinpai.setText("");
            holder.tv_goods_name.setText("");
            holder.tv_goods_price.setText("¥");
            holder.ll_good.setOnClickListener(null);
            holder.iv_good1.setOnClickListener(null);
            holder.iv_good2.setOnClickListener(null);
        }

        holder.tv_duihuan.setText("才艺兑换：" + data.getSPECIALITY());
        holder.tv_xinyuan_dacheng.setText("已收到的礼物：" + user.getWISHED());
        // In friend-list mode the button appears only for rows where getISFOLLOW is true. It reads
        // 取消关注, and its taps send onGuanZhu(false, the row's position).
        if (mOnlyFriend) {
            if (data.getISFOLLOW()) {
                //取消关注
                holder.tv_guanzhu.setVisibility(View.VISIBLE);
                holder.iv_guanzhu_icon.setVisibility(View.VISIBLE);
                holder.tv_guanzhu.setText("取消关注");
                Glide.with(mContext).load(R.mipmap.icon_yiguanzhu).into(holder.iv_guanzhu_icon);
                holder.tv_guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!LoginUtil.isIsLogin()) {
                            LoginUtil.goLogin(mContext);
                        } else {
                            if (mGuanZhuInter != null) {
                                mGuanZhuInter.onGuanZhu(false, holder.getAdapterPosition());
                            }

                        }
                    }
                });
                holder.iv_guanzhu_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!LoginUtil.isIsLogin()) {
                            LoginUtil.goLogin(mContext);
                        } else {
                            if (mGuanZhuInter != null) {
                                mGuanZhuInter.onGuanZhu(false, holder.getAdapterPosition());
                            }
                        }
                    }
                });
            } else {
                // Rows not followed in friend mode hide both views; a GONE view takes no taps, so
                // the handlers left from earlier binds are not reached.
                holder.tv_guanzhu.setVisibility(View.GONE);
                holder.iv_guanzhu_icon.setVisibility(View.GONE);
            }
        } else {
            // Outside friend mode, the button shows unless the ID stored under "ID" equals this
            // row's USER_ID as a string, so a user's own card has none; with no stored ID ("-1")
            // it always shows. For example, stored "12" with USER_ID 12 hides it, and with USER_ID
            // 7 shows 点击关注.
            String id = SharedPreferencesUtils.getString(mContext, "ID", "-1");
            if ("-1".equals(id) || !id.equals(user.getUSER_ID() + "")) {
                holder.tv_guanzhu.setVisibility(View.VISIBLE);
                holder.iv_guanzhu_icon.setVisibility(View.VISIBLE);
                holder.tv_guanzhu.setText("点击关注");
                Glide.with(mContext).load(R.mipmap.icon_weiguanzhu).into(holder.iv_guanzhu_icon);
                // Both views go through guanzhu, which reports onGuanZhu(true, ...), the opposite
                // flag from the friend-mode handlers.
                holder.iv_guanzhu_icon.setOnClickListener(view -> {
                    if (!LoginUtil.isIsLogin()) {
                        LoginUtil.goLogin(mContext);
                    } else {
                        guanzhu(holder, holder.getAdapterPosition());
                    }
                });
                holder.tv_guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!LoginUtil.isIsLogin()) {
                            LoginUtil.goLogin(mContext);
                        } else {
                            guanzhu(holder, holder.getAdapterPosition());
                        }
                    }
                });
            } else {
                holder.tv_guanzhu.setVisibility(View.GONE);
                holder.iv_guanzhu_icon.setVisibility(View.GONE);
            }
        }
        // The gift button is bound on every row, whatever the mode or commodity; after a login it
        // reports onZengSong with the current position.
        holder.tv_zengsong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginUtil.isIsLogin()) {
                    LoginUtil.goLogin(mContext);
                } else {
                    if (mZengSongInter != null) {
                        mZengSongInter.onZengSong(holder.getAdapterPosition());
                    }
                }
            }
        });
        // A tap on the whole card needs a login and then reports the row's position to
        // mOnItemClickListener.
        holder.rl_home_want_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginUtil.isIsLogin()) {
                    LoginUtil.goLogin(mContext);
                } else {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                    }
                }
            }
        });

    }

    /**
     * 关注
     *
     * @param holder
     * @param position
     */
    private void guanzhu(WantListViewHolder holder, int position) {
        // Sends true, meaning follow, with the position given; does nothing when no GuanZhuInter
        // was passed in.
        if (mGuanZhuInter != null) {
            mGuanZhuInter.onGuanZhu(true, position);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces every row with a copy of list, or empties the adapter when list is null, then
     * redraws all rows, since no finer change is reported.
     */
    public void setData(List<WantListBean.Data> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * position must be within 0 to getItemCount() - 1, else ArrayList throws
     * IndexOutOfBoundsException. Only the removed row is announced, so the rows after it are moved
     * rather than rebound.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }


}
