/*
 * Spaces the cells of a two-column grid by space pixels: every cell gets right and bottom space,
 * even positions also left, and the first two also top.
 */
package tshop.com.mall;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MallItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public MallItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = space;
        outRect.bottom = space;

        // Example: position 0 gets left and top; position 3 gets neither.
        if (parent.getChildPosition(view) % 2 != 0) {
            outRect.left = 0;
        } else {
            outRect.left = space;
        }

        if (parent.getChildPosition(view) == 0 || parent.getChildPosition(view) == 1) {
            outRect.top = space;
        } else {
            outRect.top = 0;
        }
    }
}
