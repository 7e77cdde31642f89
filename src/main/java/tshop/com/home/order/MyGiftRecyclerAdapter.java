package tshop.com.home.order;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ejlchina.okhttps.HTTP;
import com.ejlchina.okhttps.gson.GsonMsgConvertor;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tshop.com.R;
import tshop.com.gift.GiftShouHouActivity;
import tshop.com.gift.ShouHouXiangQingActivity;
import tshop.com.home.bean.MyOrder;
import tshop.com.http.HttpRequesCallback;
import tshop.com.http.TShopHttpUtils;
import tshop.com.util.AntiShakeUtils;
import tshop.com.util.ToastUtil;

/**
 * Lists gift orders. Status 100 shows the two action buttons, 101 a status line beside the
 * after-sales button, and 201 a status line in their place. The two buttons' taps report the row's
 * position at tap time to OnBtnClickListener.
 */
public class MyGiftRecyclerAdapter extends RecyclerView.Adapter<MyGiftViewHolder> {

    private final Activity mContext;
    private OnBtnClickListener mOnBtnClickListener;
    private List<MyOrder.Data> mData = new ArrayList<>();
    private Gson mGson;
    private LayoutInflater mInflater;
    protected HTTP httpClient;

    /**
     * Copies data, so later changes to the caller's list show up only through setData.
     */
    public MyGiftRecyclerAdapter(Activity context, List<MyOrder.Data> data, OnBtnClickListener listener) {
        if (data != null) {
            mData.addAll(data);
        }

        this.mContext = context;

        this.mInflater = LayoutInflater.from(mContext);
        this.mOnBtnClickListener = listener;
        httpClient = HTTP.builder()
                .baseUrl("https://server.example:34567")
                .addMsgConvertor(new GsonMsgConvertor())
                .build();
        mGson = new Gson();
    }

    @NonNull
    @Override
    public MyGiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyGiftViewHolder mMyGiftViewHolder = new MyGiftViewHolder(mInflater.inflate(R.layout.item_rv_my_gift, parent, false));
        return mMyGiftViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyGiftViewHolder myViewHolder, final int position) {
        MyOrder.Data mData1 = mData.get(position);
        MyOrder.COMMODITY commodity = mData1.getCOMMODITY();
        // With no commodity, the row shows the default icon.
        if (commodity != null) {
            Glide.with(mContext)
                    .load(commodity.getIMG())
                    .into(myViewHolder.iv_item_favorite);
        } else {
            Glide.with(mContext)
                    .load(R.mipmap.icon_default)
                    .into(myViewHolder.iv_item_favorite);
        }

        if (mData1 != null) {
            MyOrder.PAYER_INFO pAYER_INFO = mData1.getPAYER_INFO();
            if (pAYER_INFO != null) {
                // The nickname is wrapped in a font tag and shown in blue through Html.fromHtml.
                String giftFrom = "来自  <font color=\"#0657E8\">" + pAYER_INFO.getNICKNAME() + "</font>的礼物";
                myViewHolder.tv_laizi.setText(Html.fromHtml(giftFrom));
            }

            if (commodity != null) {
                myViewHolder.tv_title_confirm_order.setText(commodity.getNAME());
                myViewHolder.tv_size_confirm_order.setText(commodity.getDESCRIPTION());
            }

            long status = mData1.getSTATUS();
            if (commodity != null) {
                myViewHolder.tv_chengse_confirm_order.setText(commodity.getLIFE() + "成新");
            }

            if (100 == status) {
                //未提货
                myViewHolder.ll_btn_buju.setVisibility(View.VISIBLE);
                myViewHolder.tv_yi_tihuo.setVisibility(View.GONE);

                myViewHolder.tv_right_one.setVisibility(View.VISIBLE);
                myViewHolder.tv_right_two.setVisibility(View.VISIBLE);
                myViewHolder.tv_right_one.setText("9折换钱");
                myViewHolder.tv_right_two.setText("到店提货");
                myViewHolder.tv_right_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Repeated taps on the same view are dropped. If the check throws, the
                            // tap still goes through.
                            if (AntiShakeUtils.isInvalidClick(v)) {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (mOnBtnClickListener != null) {
                            // The position is read at tap time; rows below a removed one are not
                            // rebound.
                            mOnBtnClickListener.clickOneBtn(myViewHolder.getAdapterPosition());
                        }

                    }
                });
                myViewHolder.tv_right_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (AntiShakeUtils.isInvalidClick(v)) {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        mOnBtnClickListener.clickTwoBtn(myViewHolder.getAdapterPosition());

                    }
                });

            } else if (101 == status) {
                //已提货: one button, the after-sales form or, once applied for, its detail
                myViewHolder.ll_btn_buju.setVisibility(View.VISIBLE);
                myViewHolder.tv_yi_tihuo.setVisibility(View.VISIBLE);
                myViewHolder.tv_yi_tihuo.setText("礼物已提货");
                myViewHolder.tv_right_one.setVisibility(View.GONE);
                myViewHolder.tv_right_two.setText(mData1.getHAVE_SERVICE() ? "售后详情" : "申请售后");
                myViewHolder.tv_right_two.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, mData1.getHAVE_SERVICE() ? ShouHouXiangQingActivity.class : GiftShouHouActivity.class);
                    intent.putExtra("data", mGson.toJson(mData1));
                    mContext.startActivity(intent);
                });

            } else if (201 == status) {
                //已换钱
                myViewHolder.ll_btn_buju.setVisibility(View.GONE);
                myViewHolder.tv_yi_tihuo.setVisibility(View.VISIBLE);
                myViewHolder.tv_yi_tihuo.setText("礼物已换钱");
            }
        }
    }

    private void deleteOrder(long order) {
        HTTP mhttpClent = HTTP.builder()
                .baseUrl("https://server.example:34567")
                .addMsgConvertor(new GsonMsgConvertor())
                .build();
        HashMap map = new HashMap<>();
        map.put("order", "" + order);
        TShopHttpUtils.post(mhttpClent, mContext, "/Order/DeleteMyOrder", true, false,true, map, new HttpRequesCallback() {
            @Override
            public void onSuccess(String content) {
                Log.e("MyOrderRecyclerAdapter", content);
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject obj = new JSONObject(content);
                        int err_code = obj.getInt("err_code");
                        if (err_code == 0) {
                            //请求成功
                            ToastUtil.showToast("删除成功！");
                        } else {
                            //请求失败
                            String err_msg = obj.getString("err_msg");
                            ToastUtil.showToast(err_msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void fail(int code, String content) {

            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces the whole copy and redraws every row.
     */
    public void setData(List<MyOrder.Data> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes one row with an animation. The position must be in 0..getItemCount()-1.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * MyGiftActivity maps the first button to HuanQianActivity and the second to DaoDianActivity,
     * each receiving the item as JSON.
     */
    interface OnBtnClickListener {
        //第一个按钮
        void clickOneBtn(int position);

        //第二个按钮
        void clickTwoBtn(int position);
    }
}
