/*
 * Used by the comments list inside each wish row; the gap is given in pixels, which the adapter
 * converts from 3 dp.
 */
package tshop.com.home.mywish;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 除第一项外，每项上方留出间距
 */

public class MyWishSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public MyWishSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = 0;
        // With three comments, positions 1 and 2 get the gap, so space appears only between items,
        // never above the first.
        if (parent.getChildPosition(view) == 0) {
            outRect.top = 0;
        } else {
            outRect.top = space;
        }
    }


}
