/*
 * Computes per-item insets for a RecyclerView grid so every cell ends up with the same total gap.
 * RecyclerView calls getItemOffsets for each child during layout and adds the returned insets
 * around that child's view. The four fields are read on every call, so changing them takes effect
 * at the next layout pass.
 */
package app.songs.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal spacing between the cells of a grid of spanCount columns, and around its outer edge when
 * includeEdge is set. The first headerNum positions get no offsets.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;
    public boolean includeEdge;
    public int headerNum;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int headerNum) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.headerNum = headerNum;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Positions are counted from the first item after the headers, so header rows keep zero
        // insets and don't shift the column arithmetic.
        int position = parent.getChildAdapterPosition(view) - headerNum;
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // The left inset shrinks and the right grows by spacing/spanCount per column, so two
            // neighbouring inner edges always sum to spacing. For example, with spanCount 2 and
            // spacing 26, column 0 gets 26/13 and column 1 gets 13/26.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets a top gap, and every row gets a bottom gap, so there is
            // exactly one spacing between rows.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges the outer sides stay 0. With spanCount 2 and spacing 26, column 0 gets
            // 0/13 and column 1 gets 13/0, and only rows after the first get a top gap.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
