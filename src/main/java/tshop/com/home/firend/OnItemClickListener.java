/*
 * Receives a tapped contact row as the visible list plus its index.
 */
package tshop.com.home.firend;

import java.util.List;

public interface OnItemClickListener {
    public void onItemClick(List<MemberInfo> memberInfoList, int position);
}
