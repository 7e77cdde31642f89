/*
 * Gives every item a bottom gap of space and a right gap of space, except the item at adapter
 * position 2, which gets no right gap; left and top are always 0. For example, with space 10, item
 * 0 gets right 10 and item 2 gets right 0.
 */
package tshop.com.home.want;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GrideRightSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public GrideRightSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = 0;
        if (parent.getChildPosition(view) == 2) {
            outRect.right = 0;

        } else {
            outRect.right = space;
        }
        outRect.bottom = space;
        outRect.top=0;
    }
}
