/*
 * Caches a contact row's header, name, avatar and add-friend views for MembersAdapter.
 */
package tshop.com.home.firend;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    TextView letter;
    TextView name;
    ImageView portrait;
    TextView tv_add_friend;
}
