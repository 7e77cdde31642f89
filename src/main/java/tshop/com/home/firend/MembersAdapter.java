/*
 * Backs a contact list with MemberInfo rows, keeping every row in mList and the rows currently
 * shown in mFilter. getCount, getItem, getView and both section methods read only mFilter, so
 * filtering changes what the list shows without touching mList. getView shows a letter header only
 * on the first row of each letter and hands clicks, with the visible list, to the registered
 * listener. The Filter narrows rows by nickname and swaps in the result on the UI thread.
 */
package tshop.com.home.firend;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import tshop.com.R;
import tshop.com.db.Friend;

public class MembersAdapter extends BaseAdapter implements SectionIndexer, Filterable {
    /**
     * Every row given to setData, used as the source for each filter pass.
     */
    private List<MemberInfo> mList = new ArrayList<>();
    /**
     * Rows currently displayed; list positions index into this list, not mList.
     */
    private List<MemberInfo> mFilter = new ArrayList<>();

    /**
     * Both fields end up pointing at the same list object, so the visible rows equal the full set
     * until a filter publishes a different list; the caller must call notifyDataSetChanged.
     */
    public void setData(List<MemberInfo> mList) {
        this.mList = mList;
        mFilter = mList;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return mFilter.size();
    }

    @Override
    public MemberInfo getItem(int position) {
        return mFilter.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so layout params from the parent are not applied to the
            // row root.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_rc_list_item_contact_card, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.rc_user_name);
            viewHolder.portrait = (ImageView) convertView.findViewById(R.id.rc_user_portrait);
            viewHolder.letter = convertView.findViewById(R.id.letter);
            viewHolder.tv_add_friend = convertView.findViewById(R.id.tv_add_friend);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Name and portrait are only set when the row has a user.
        final Friend friend = mFilter.get(position).userInfo;
        if (friend != null) {
            viewHolder.name.setText(friend.getNICKNAME());
            // The avatar skips both the memory and the disk cache, so each bind fetches it again,
            // and it is cropped to a circle.
            Glide.with(convertView).load(friend.getAVATAR()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.portrait);
        }
        // STATUS 2, or a row without a user, hides the add-friend label. Any other value shows it.
        if (friend == null || 2 == friend.getSTATUS()) {
            viewHolder.tv_add_friend.setVisibility(View.GONE);
        } else {
            viewHolder.tv_add_friend.setVisibility(View.VISIBLE);
        }

        // Example with letters A, A, B: row 1 has section 65, getPositionForSection(65) returns 0,
        // so its header is hidden; row 2 has section 66, which first appears at 2, so it shows
        // "B".
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.letter.setVisibility(View.VISIBLE);
            viewHolder.letter.setText(mFilter.get(position).getLetter());
        } else {
            viewHolder.letter.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind so a recycled view reports this row's position,
        // which indexes into mFilter.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mFilter, position);
                }
            }
        });

        return convertView;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the letter's first character; an empty letter string throws
        // StringIndexOutOfBoundsException.
        return mFilter.get(position).getLetter().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan from the top, comparing the upper-cased first character; returns -1 when no
        // visible row matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mFilter.get(i).getLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section labels are offered, so an index scroller has nothing to display.
        return new Object[0];
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty constraint restores the full list. Otherwise nicknames are matched by
                // case-sensitive substring. This runs on a worker thread while getCount and getView
                // read mFilter, so it builds its own list and only publishResults replaces mFilter.
                String string = constraint.toString();
                List<MemberInfo> filtered;
                if (TextUtils.isEmpty(string)) {
                    filtered = mList;
                } else {
                    List<MemberInfo> list = new ArrayList<>();
                    for (int i = 0; i < mList.size(); i++) {
                        MemberInfo item = mList.get(i);
                        // Rows without userInfo never match a non-empty constraint.
                        if (item.userInfo != null && item.userInfo.getNICKNAME().contains(string)) {
                            list.add(item);

                        }
                    }
                    filtered = list;
                }
                FilterResults results = new FilterResults();
                results.values = filtered;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // For an empty constraint this makes mFilter the same list object as mList again.
                mFilter = (ArrayList<MemberInfo>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
