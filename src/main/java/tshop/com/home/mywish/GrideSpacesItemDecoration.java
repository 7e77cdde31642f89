/*
 * Gives every RecyclerView item the same inset of space pixels on all four sides, so two
 * neighbouring items sit 2*space apart; for example, space 8 leaves a 16-pixel gap between items
 * and 8 pixels at the edges.
 */
package tshop.com.home.mywish;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GrideSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public GrideSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        outRect.top = space;
    }
}
