package tshop.com.friend.want;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ejlchina.okhttps.HTTP;
import com.ejlchina.okhttps.gson.GsonMsgConvertor;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tshop.com.R;
import tshop.com.base.BaseActivity;
import tshop.com.friend.bean.FriendWantListBean;
import tshop.com.good.GoodDetailActivity;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.util.AntiShakeUtils;
import tshop.com.util.DateUtils;
import tshop.com.util.ScreenUtil;
import tshop.com.util.SharedPreferencesUtils;
import tshop.com.util.ToastUtil;

public class FriendWantListRecyclerAdapter extends RecyclerView.Adapter<FriendWantListViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<FriendWantListBean.Data> mData = new ArrayList<>();
    private final Gson mGson;
    private final BaseActivity mBaseActivity;
    private final boolean mIsMine;
    private final OnDianZanClickListener mOnDianZanClickListener;
    private final OnPingLunClickListener mOnPingLunClickListener;
    private final OnDeleteClickListener mOnDeleteClickListener;
    protected HTTP httpClient;
    private static final int DISTANCE_TIME = 500;
    private static long lastClickTime = 0L;

    public FriendWantListRecyclerAdapter(boolean isMine, BaseActivity context, List<FriendWantListBean.Data> data, OnDianZanClickListener onDianZanClickListener, OnPingLunClickListener onPingLunClickListener, OnDeleteClickListener onDeleteClickListener) {
        if (data != null) {
            mData.addAll(data);
        }
        mGson = new Gson();
        mBaseActivity = context;
        mIsMine = isMine;
        mOnDianZanClickListener = onDianZanClickListener;
        mOnPingLunClickListener = onPingLunClickListener;
        mOnDeleteClickListener = onDeleteClickListener;
        mLayoutInflater = LayoutInflater.from(context);

        initHTTP();

    }

    private void initHTTP() {
        httpClient = HTTP.builder().baseUrl("https://app.shop.example:34567")
                .addMsgConvertor(new GsonMsgConvertor())
                .build();
    }

    @Override
    public FriendWantListViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new FriendWantListViewHolder(mLayoutInflater.inflate(R.layout.item_rv_friend_mywant, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final FriendWantListViewHolder holder, final int position) {
        final FriendWantListBean.Data data = mData.get(position);

        List<FriendWantListBean.COMMODITY_IMG> COMMODITY_IMG = data.getCOMMODITY_IMG();
        if (COMMODITY_IMG != null) {
            // A missing image shows icon_default, so a reused row keeps no picture of another good.
            if (COMMODITY_IMG.size() > 0) {
                Glide.with(mBaseActivity).load(COMMODITY_IMG.get(0).getURL_S()).into(holder.iv_good1);
            } else {
                Glide.with(mBaseActivity).load(R.mipmap.icon_default).into(holder.iv_good1);
            }
            if (COMMODITY_IMG.size() > 1) {
                Glide.with(mBaseActivity).load(COMMODITY_IMG.get(1).getURL_S()).into(holder.iv_good2);
            } else {
                Glide.with(mBaseActivity).load(R.mipmap.icon_default).into(holder.iv_good2);
            }
        } else {
            Glide.with(mBaseActivity).load(R.mipmap.icon_default).into(holder.iv_good1);
            Glide.with(mBaseActivity).load(R.mipmap.icon_default).into(holder.iv_good2);
        }


        FriendWantListBean.COMMODITY commodity = data.getCOMMODITY();
        if (commodity != null) {
            holder.tv_goods_pinpai.setText(commodity.getTRADEMARK());
            holder.tv_goods_name.setText(commodity.getNAME());
            holder.tv_goods_price.setText("¥" + commodity.getPRICE());

        } else {
            holder.tv_goods_pinpai.setText("");
            holder.tv_goods_name.setText("");
            holder.tv_goods_price.setText("¥");
        }


        holder.tv_duihuan.setText("才艺兑换：" + data.getSPECIALITY());
        holder.tv_fabu_shijian.setText(DateUtils.timeStampToString(data.getCREATE_TS(), DateUtils.DATE_TO_STRING_SHORT_PATTERN3));
        if (mIsMine) {
            holder.tv_zengsong.setText("点击删除");
            holder.tv_zengsong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (AntiShakeUtils.isInvalidClick(v)) return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    final AlertDialog.Builder builder = new AlertDialog.Builder(mBaseActivity);
                    builder.setMessage("是否删除这条想要？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int layoutPosition = holder.getLayoutPosition();
                            FriendWantListBean.Data data1 = mData.get(layoutPosition);
                            long wishID = data1.getID();
                            deleteWant(wishID, layoutPosition);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create().show();
                }
            });
        } else {
            holder.tv_zengsong.setText("点击赠送");
            holder.tv_zengsong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (AntiShakeUtils.isInvalidClick(v)) return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(mBaseActivity, GoodDetailActivity.class);
                    int layoutPosition = holder.getLayoutPosition();
                    FriendWantListBean.Data data1 = mData.get(layoutPosition);
                    String cOMMODITY = mGson.toJson(data1.getCOMMODITY());
                    intent.putExtra("data", cOMMODITY);
                    intent.putExtra("from", "want");
                    intent.putExtra("wishID", data1.getID());
                    mBaseActivity.startActivity(intent);

                }
            });
        }

        holder.ll_dianzan_buju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (AntiShakeUtils.isInvalidClick(v)) return;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mOnDianZanClickListener != null) {
                    mOnDianZanClickListener.onDianZan(data.getID(), !holder.iv_icon_zan.isSelected(), holder.getLayoutPosition());
                }

            }
        });

        holder.ll_pinglun_buju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (AntiShakeUtils.isInvalidClick(v)) return;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                pingLun(data, holder);
            }
        });
        List<FriendWantListBean.LIKES> LIKES = data.getLIKES();

        if (LIKES != null && LIKES.size() > 0) {
            //判断是否自己点赞了
            String userID = SharedPreferencesUtils.getString(mBaseActivity, "ID", "-1");
            if ("-1".equals(userID)) {
                holder.iv_icon_zan.setSelected(false);
                Log.e("111", "userID是 -1");
            }
            boolean zan = false;
            for (FriendWantListBean.LIKES like : LIKES) {
                if (userID.equals("" + like.getUSER_ID())) {
                    zan = true;
                    break;
                }
            }
            if (zan) {
                holder.iv_icon_zan.setSelected(true);
                Log.e("111", "点赞了，头像------->变红");
            } else {
                holder.iv_icon_zan.setSelected(false);
                Log.e("111", "点赞了，头像------->黑色");
            }
            holder.ll_my_want_dianzan.setVisibility(View.VISIBLE);
            initDianZan(holder, LIKES);

        } else {
            holder.ll_my_want_dianzan.setVisibility(View.GONE);
            holder.iv_icon_zan.setSelected(false);
            Log.e("111", "未点赞---->黑色");
        }


        List<FriendWantListBean.COMMENTS> COMMENTS = data.getCOMMENTS();
        if (COMMENTS != null && COMMENTS.size() > 0) {
            holder.ll_my_want_pinglun.setVisibility(View.VISIBLE);
            initPingLun(holder, COMMENTS);
        } else {
            holder.ll_my_want_pinglun.setVisibility(View.GONE);
        }

    }

    private void pingLun(final FriendWantListBean.Data data, final FriendWantListViewHolder holder) {
        View view = LayoutInflater.from(mBaseActivity).inflate(R.layout.item_edit_pinglun, null);
        final EditText edt_pinglun = view.findViewById(R.id.edt_pinglun);

        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mBaseActivity);
        builder.setTitle("输入评论").setView(view).setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String pingLunNeiRong = edt_pinglun.getText().toString();
                if (TextUtils.isEmpty(pingLunNeiRong)) {
                    ToastUtil.showToast("评论内容不能为空");
                    return;
                }

                if (mOnPingLunClickListener != null) {
                    mOnPingLunClickListener.onPingLun(data.getID(), pingLunNeiRong, holder.getLayoutPosition());
                }
            }
        });
        builder.show();
    }

    private void deleteWant(long wishID, final int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("wish", "" + wishID);

        TShopHttpUtils.post(httpClient, mBaseActivity, "/Wish/DeleteMyWish", true, false, true,
                map, new HttpRequesCallback() {
                    @Override
                    public void onSuccess(String results) {
                        ToastUtil.showToast("删除成功");
                        if (mOnDeleteClickListener != null) {
                            mOnDeleteClickListener.onDelete(position);

                        }

                    }

                    @Override
                    public void fail(int errorNo, String strMsg) {

                    }
                });
    }

    public void deleteRefresh(final int position) {
        mData.remove(position);
        //刷新
        mBaseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyItemRemoved(position);
            }
        });

    }

    private void initDianZan(FriendWantListViewHolder holder, List<FriendWantListBean.LIKES> LIKES) {
        holder.flex_box_friend_want.removeAllViews();
        for (int i = 0; i < LIKES.size(); i++) {
            ImageView itemView = (ImageView) mLayoutInflater.inflate(R.layout.item_dianzan_touxiang, null);
            FriendWantListBean.LIKES likes = LIKES.get(i);
            Glide.with(mBaseActivity).load(likes.getUSER_AVATAR()).into(itemView);
            holder.flex_box_friend_want.addView(itemView);

            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) itemView.getLayoutParams();
            int margin = ScreenUtil.dip2px(mBaseActivity, 6.5f);
            layoutParams.setMargins(margin, margin, margin, margin);
            layoutParams.height = layoutParams.width = ScreenUtil.dip2px(mBaseActivity, 40);
            itemView.setLayoutParams(layoutParams);
        }
    }

    private void initPingLun(FriendWantListViewHolder holder, List<FriendWantListBean.COMMENTS> COMMENTS) {
        holder.ll_want_pinglun.removeAllViews();
        for (int i = 0; i < COMMENTS.size(); i++) {
            RelativeLayout view = (RelativeLayout) mLayoutInflater.inflate(R.layout.item_pinglun, null);
            ImageView iv_pinglun_touxiang = view.findViewById(R.id.iv_pinglun_touxiang);
            TextView tv_pinglun_mingzi = view.findViewById(R.id.tv_pinglun_mingzi);
            TextView tv_pinglun = view.findViewById(R.id.tv_pinglun);
            TextView tv_pinglun_shijian = view.findViewById(R.id.tv_pinglun_shijian);
            FriendWantListBean.COMMENTS COMMENTS1 = COMMENTS.get(i);
            Glide.with(mBaseActivity).load(COMMENTS1.getUSER_AVATAR()).into(iv_pinglun_touxiang);
            tv_pinglun_mingzi.setText(COMMENTS1.getUSER_NICKNAME());
            tv_pinglun.setText(COMMENTS1.getCOMMENT());
            tv_pinglun_shijian.setText(DateUtils.timeStampToString(COMMENTS1.getCREATE_TS(), DateUtils.DATE_TO_STRING_SHORT_PATTERN4));
            holder.ll_want_pinglun.addView(view);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            int margin = ScreenUtil.dip2px(mBaseActivity, 5f);
            layoutParams.setMargins(0, margin, 0, margin);
            layoutParams.width = ScreenUtil.dip2px(mBaseActivity, 314f);
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<FriendWantListBean.Data> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        this.notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        this.notifyItemRemoved(position);
    }

}
