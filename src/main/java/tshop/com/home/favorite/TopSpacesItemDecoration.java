/*
 * Gives every item a top offset of the given pixels and none on the other sides.
 */
package tshop.com.home.favorite;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves space (in pixels) above every item.
 */
public class TopSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public TopSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = 0;
        // Since only the top is set, the first item is pushed down too, and adjacent rows end up
        // exactly space apart.
        outRect.top = space;
    }
}
