/*
 * Shows the user's orders as a list, one row per order with product picture, name, price,
 * description, condition, pickup address, a status line and up to two action buttons.
 * onBindViewHolder fills the product fields, then picks a status branch from each order's STATUS
 * when mIndex is -1, or from the fixed mIndex of a filtered list. The branch helpers lay out the
 * buttons through showOneBtn or showTwoBtn. A tap starts a follow-up screen with the order as JSON
 * under "data" and a tab number from getOrderIndex. setData replaces the whole list and remove
 * drops one row.
 */
package tshop.com.home.order;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ejlchina.okhttps.HTTP;
import com.ejlchina.okhttps.gson.GsonMsgConvertor;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import tshop.com.R;
import tshop.com.gift.MiaoTuiActivity;
import tshop.com.gift.QuHuoActivity;
import tshop.com.gift.ShouHouActivity;
import tshop.com.gift.ShouHouXiangQingActivity;
import tshop.com.home.bean.MyOrder;
import tshop.com.mall.OnItemClickListener;

public class MyOrderRecyclerAdapter extends RecyclerView.Adapter<MyOrderViewHolder> {
    private final Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mInflater;
    /**
     * The adapter keeps its own list filled by addAll, so later changes to the caller's list only
     * show after setData.
     */
    private List<MyOrder.Data> mData = new ArrayList<>();//初始化集合数据源
    /**
     * -1 lists every status and picks the branch per order; 100, 101 and 201 mark a list filtered
     * to one status. The same value also decides the tab number sent with each Intent.
     */
    private int mIndex;
    protected HTTP httpClient;
    private Gson mGson;

    public MyOrderRecyclerAdapter(Context context, int index, List<MyOrder.Data> data, OnItemClickListener listener) {
        if (data != null) {
            mData.addAll(data);
        }
        mIndex = index;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mOnItemClickListener = listener;
        httpClient = HTTP.builder().baseUrl("https://server.example:34567")
                .addMsgConvertor(new GsonMsgConvertor()).build();
        mGson = new Gson();
    }

    @Override
    public MyOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyOrderViewHolder(mInflater.inflate(R.layout.item_rv_my_order, parent, false));
    }

    @Override
    public void onBindViewHolder(MyOrderViewHolder holder, int position) {
        // A null entry returns at once, so a recycled row keeps whatever the previous binding put
        // in it.
        MyOrder.Data data = mData.get(position);
        if (data == null) {
            return;
        }
        long status = data.getSTATUS();
        MyOrder.COMMODITY commodity = data.getCOMMODITY();
        if (commodity != null) {
            //显示商品的信息
            Glide.with(mContext).load(commodity.getIMG()).into(holder.iv_item_favorite);
            holder.tv_title_item_favorite.setText(commodity.getNAME());
            holder.tv_price_item_favorite.setText("¥" + commodity.getPRICE());
            holder.tv_size_item_favorite.setText(commodity.getDESCRIPTION());
            holder.tv_chengse_item_favorite.setText(commodity.getLIFE() + "成新");
        } else {
            Glide.with(mContext).load(R.mipmap.icon_default).into(holder.iv_item_favorite);
            holder.tv_title_item_favorite.setText("");
            holder.tv_price_item_favorite.setText("¥");
            holder.tv_size_item_favorite.setText("");
            holder.tv_chengse_item_favorite.setText("成新");
        }
        holder.tv_quhuodizhi.setText("取货地址：" + data.getADDRESS());
        // Status codes follow the texts set below: 100 awaiting pickup, 101 picked up, 201
        // refunded.
        if (mIndex == -1) {
            //显示所有的订单列表   根据状态显示
            if (100 == status) {
                daiquhuo(holder, data);
                holder.tv_tihuo_qingkuang.setText("商品待取货");
            } else if (101 == status) {
                //已取货
                yiquhuo(holder, position, data.getHAVE_SERVICE());
                holder.tv_tihuo_qingkuang.setText("商品已取货");
            } else if (201 == status) {
                //已退款
                yiTuiKuan(holder, position);
                holder.tv_tihuo_qingkuang.setText("商品已退款，退款金额：￥" + data.getREFUND());
            }
        } else if (mIndex == 100) {
            //待取货订单的列表
            daiquhuo(holder, data);
            holder.tv_tihuo_qingkuang.setText("商品待取货");
        } else if (mIndex == 101) {
            //已取货的订单列表
            yiquhuo(holder, position, data.getHAVE_SERVICE());
            holder.tv_tihuo_qingkuang.setText("商品已取货");
        } else if (mIndex == 201) {
            // 已退款的订单列表
            yiTuiKuan(holder, position);
            holder.tv_tihuo_qingkuang.setText("商品已退款，退款金额：￥" + data.getREFUND());
        }
    }

    /**
     * Turns mIndex into a tab number for the next screen, for example 101 gives 2 and -1 or any
     * unlisted value gives 0.
     */
    private int getOrderIndex() {
        int index = 0; // 全部
        if (mIndex == 100) {
            index = 1; // 待取货
        } else if (mIndex == 101) {
            index = 2; // 已取货
        } else if (mIndex == 201) {
            index = 3; // 已退款
        }
        return index;
    }

    /**
     * hasService picks the after-sales detail screen or the apply screen. Both receive the order
     * as JSON under "data", the row's at tap time, as rows below a removed one are not rebound.
     */
    private void yiquhuo(MyOrderViewHolder holder, int position, boolean hasService) {
        // Picked-up orders always show the button row with one button; HAVE_SERVICE chooses its
        // label and target.
        holder.ll_btn_buju.setVisibility(View.VISIBLE);
        if (hasService) {
            //已经申请过售后了
            showOneBtn(holder, "售后详情", v -> {
                Intent intent = new Intent(mContext, ShouHouXiangQingActivity.class);
                intent.putExtra("data", mGson.toJson(mData.get(holder.getAdapterPosition())));
                intent.putExtra("index", getOrderIndex());
                mContext.startActivity(intent);
            });
        } else {
            showOneBtn(holder, "申请售后", v -> {
                Intent intent = new Intent(mContext, ShouHouActivity.class);
                intent.putExtra("data", mGson.toJson(mData.get(holder.getAdapterPosition())));
                intent.putExtra("index", getOrderIndex());
                mContext.startActivity(intent);
            });
        }
    }

    private void yiTuiKuan(MyOrderViewHolder holder, int position) {
        //已退款不显示售后按钮
        holder.ll_btn_buju.setVisibility(View.GONE);
    }

    /**
     * Awaiting-pickup rows get two buttons, instant refund and confirm pickup. Both serialize the
     * data object captured at bind time rather than looking the row up when tapped.
     */
    private void daiquhuo(MyOrderViewHolder holder, MyOrder.Data data) {
        holder.ll_btn_buju.setVisibility(View.VISIBLE);
        showTwoBtn(holder, "秒退", v -> {
            Intent intent = new Intent(mContext, MiaoTuiActivity.class);
            intent.putExtra("data", mGson.toJson(data));
            intent.putExtra("index", getOrderIndex());
            mContext.startActivity(intent);
        }, "确认收货", v -> {
            Intent intent = new Intent(mContext, QuHuoActivity.class);
            intent.putExtra("data", mGson.toJson(data));
            intent.putExtra("index", getOrderIndex());
            mContext.startActivity(intent);
        });
    }

    /**
     * Only the right-hand tv_right_two is used and tv_right_one is hidden. Setting the listener on
     * every bind replaces any handler left from a recycled row.
     */
    private void showOneBtn(MyOrderViewHolder holder, String text, View.OnClickListener listener) {
        holder.tv_right_two.setVisibility(View.VISIBLE);
        holder.tv_right_two.setText(text);
        holder.tv_right_two.setOnClickListener(listener);
        holder.tv_right_one.setVisibility(View.GONE);
    }

    /**
     * Shows both buttons: the first label and listener go to tv_right_one, the second to
     * tv_right_two.
     */
    private void showTwoBtn(MyOrderViewHolder holder,
                            String one, View.OnClickListener listener1,
                            String two, View.OnClickListener listener2) {
        holder.tv_right_one.setVisibility(View.VISIBLE);
        holder.tv_right_one.setText(one);
        holder.tv_right_one.setOnClickListener(listener1);
        holder.tv_right_two.setVisibility(View.VISIBLE);
        holder.tv_right_two.setText(two);
        holder.tv_right_two.setOnClickListener(listener2);
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A null list leaves the adapter empty; notifyDataSetChanged makes every visible row rebind.
     */
    public void setData(List<MyOrder.Data> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The position must be a valid index into mData; rows after it shift down by one.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }
}
