/*
 * Binds friend-request rows to a layout with accept and ignore buttons and reports taps to the two
 * callbacks given in the constructor. mFlag maps a row position to its outcome, 0 for accepted and
 * 1 for ignored, filled through setAgree; a row with an outcome shows a result text instead of the
 * buttons. Accept calls back at once, while ignore first asks for confirmation in a dialog. Both
 * taps pass through AntiShakeUtils so rapid repeats are dropped.
 */
package tshop.com.home.firend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tshop.com.R;
import tshop.com.db.Friend;
import tshop.com.util.AntiShakeUtils;

public class NewFriendsAdapter extends BaseAdapter {

    private List<Friend> mList = new ArrayList<>();
    /**
     * Used to build the ignore confirmation dialog, so it must be able to show a dialog.
     */
    private Context mContext;
    private IHulue mIHulue;
    private ITongyi mITongyi;
    /**
     * Keyed by position, not by request, so an outcome stays on the right row only while the list
     * order is unchanged.
     */
    private Map<Integer, Integer> mFlag = new HashMap<>();

    /**
     * Called with the row position after the user confirms ignoring.
     */
    interface IHulue {
        void hulue(int position);
    }

    /**
     * Called with the row position as soon as accept is tapped.
     */
    interface ITongyi {
        void tongyi(int position);
    }

    public NewFriendsAdapter(Context context, IHulue iHulue, ITongyi iTongyi) {
        this.mContext = context;
        this.mIHulue = iHulue;
        this.mITongyi = iTongyi;
    }

    /**
     * Keeps the caller's list reference; the caller must call notifyDataSetChanged.
     */
    public void setData(List<Friend> mList) {
        this.mList = mList;
    }

    /**
     * A later call for the same position replaces the earlier outcome; the list only redraws after
     * notifyDataSetChanged.
     */
    public void setAgree(int location, int flag) {
        mFlag.put(location, flag);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Friend getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NewFriendsViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new NewFriendsViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_new_friends, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.rc_user_name);
            viewHolder.portrait = (ImageView) convertView.findViewById(R.id.rc_user_portrait);
            viewHolder.tv_hulue = (TextView) convertView.findViewById(R.id.tv_hulue);
            viewHolder.tv_tongyi = (TextView) convertView.findViewById(R.id.tv_tongyi);
            viewHolder.tv_result = (TextView) convertView.findViewById(R.id.tv_result);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NewFriendsViewHolder) convertView.getTag();
        }
        // Example: after setAgree(2, 0) row 2 shows "已接受", after setAgree(2, 1) it shows "已忽略",
        // and a position with no entry falls through to the buttons.
        if (mFlag.containsKey(position) && mFlag.get(position) == 0) {
            viewHolder.tv_tongyi.setVisibility(View.GONE);
            viewHolder.tv_hulue.setVisibility(View.GONE);
            viewHolder.tv_result.setVisibility(View.VISIBLE);
            viewHolder.tv_result.setText("已接受");
        } else if (mFlag.containsKey(position) && mFlag.get(position) == 1) {
            viewHolder.tv_tongyi.setVisibility(View.GONE);
            viewHolder.tv_hulue.setVisibility(View.GONE);
            viewHolder.tv_result.setVisibility(View.VISIBLE);
            viewHolder.tv_result.setText("已忽略");
        } else {
            // A pending row shows both buttons again, and listeners are rebound on each bind so a
            // recycled view acts on this row's position.
            viewHolder.tv_tongyi.setVisibility(View.VISIBLE);
            viewHolder.tv_hulue.setVisibility(View.VISIBLE);
            viewHolder.tv_result.setVisibility(View.GONE);
            viewHolder.tv_tongyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A click judged too soon is dropped; if the check throws, the trace is
                        // printed and the click still goes through.
                        if (AntiShakeUtils.isInvalidClick(v)) return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mITongyi != null) {
                        mITongyi.tongyi(position);
                    }
                }
            });
            viewHolder.tv_hulue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (AntiShakeUtils.isInvalidClick(v)) return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The callback fires only from the positive button, so dismissing the dialog
                    // changes nothing.
                    AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                            .setMessage("确定要忽略好友请求吗？")
                            .setTitle("提示")
                            .setPositiveButton("是的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mIHulue != null) {
                                        mIHulue.hulue(position);
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .create();
                    alertDialog.show();
                }
            });
        }
        // Name and avatar are bound whatever the outcome state, with Glide's default caching.
        Friend friend = mList.get(position);
        if (friend != null) {
            viewHolder.name.setText(friend.getNICKNAME());
            Glide.with(convertView).load(friend.getAVATAR()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.portrait);

        }

        return convertView;
    }

    /**
     * Stored as the row view's tag so a recycled view skips the findViewById lookups.
     */
    public class NewFriendsViewHolder {
        TextView name;
        TextView tv_tongyi;
        TextView tv_hulue;
        TextView tv_result;
        ImageView portrait;
    }
}
