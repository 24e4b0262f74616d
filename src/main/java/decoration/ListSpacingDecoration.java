/*
 * Sets per-row offsets from six constructor values; RecyclerView calls getItemOffsets for each
 * child during layout.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a one-column list: left and right on every row, top above every row (above the
 * first only when spaceFirst), bottom below the last row when spaceLast.
 */
public class ListSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int top;
    private final int left;
    private final int right;
    private final int bottom;
    private final boolean spaceFirst;
    private final boolean spaceLast;

    public ListSpacingDecoration(int top, int left, int right, int bottom, boolean spaceFirst, boolean spaceLast) {
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.spaceFirst = spaceFirst;
        this.spaceLast = spaceLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed has position NO_POSITION (-1), so position > 0 fails and it gets a
        // top offset only when spaceFirst is set.
        int position = parent.getChildAdapterPosition(view);
        outRect.left = left;
        outRect.right = right;
        if (position > 0 || spaceFirst) {
            outRect.top = top;
        }
        // Compares with the state's item count; with 5 items only position 4 gets the bottom
        // offset.
        if (spaceLast && position == state.getItemCount() - 1) {
            outRect.bottom = bottom;
        }
    }
}
