/*
 * Spaces the items of a grid RecyclerView evenly by column and, when a divider is present, draws
 * it below each person row whose next adapter item is a title row. getItemOffsets works out
 * spacing from the adapter position and span count, and enlarges the bottom offset at each
 * person-to-title boundary. onDraw then paints the divider into that room through drawVertical.
 * Both methods read the next item's view type from the adapter by position and use -1 past the
 * end. The Context constructor reads the divider from the theme, while the other constructor
 * leaves it null, which turns off both drawing and the extra offset.
 */
package app.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltefen.android.R;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private static final int[] DIVIDER_ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable divider;
    /**
     * This Rect is reused for each child's decorated bounds in drawVertical, so no Rect is
     * allocated per child on each draw.
     */
    private final Rect bounds = new Rect();
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    /**
     * Reads android:listDivider from the context's theme. When the theme lacks it, divider stays
     * null and only a warning is logged.
     */
    public GridSpacingDecoration(Context context, int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        TypedArray typedArray = context.obtainStyledAttributes(DIVIDER_ATTRS);
        divider = typedArray.getDrawable(0);
        if (divider == null) {
            Log.w("DividerItem", "@android:attr/listDivider was not set in the theme used for this DividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        // Hands the TypedArray back to the framework once the drawable has been read from it.
        typedArray.recycle();
    }

    /**
     * Spacing alone, for title grids, which hold no person rows: no divider is drawn.
     */
    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.divider = null;
    }

    private void drawVertical(Canvas canvas, RecyclerView recyclerView) {
        canvas.save();
        int left;
        int right;
        int childCount;
        // When clipping to padding, the divider spans only the padded width and drawing is clipped
        // to the padded area. Otherwise it spans the full width.
        if (recyclerView.getClipToPadding()) {
            left = recyclerView.getPaddingLeft();
            right = recyclerView.getWidth() - recyclerView.getPaddingRight();
            canvas.clipRect(left, recyclerView.getPaddingTop(), right, recyclerView.getHeight() - recyclerView.getPaddingBottom());
        } else {
            left = 0;
            right = recyclerView.getWidth();
        }

        childCount = recyclerView.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            View child = recyclerView.getChildAt(i);
            recyclerView.getDecoratedBoundsWithMargins(child, bounds);
            // The divider's bottom sits half a spacing above the decorated bottom and follows
            // translation during animations. For example, a decorated bottom of 300, spacing 16
            // and translation 0 give a bottom of 292, and a 2 px divider then has a top of 290.
            int bottom = bounds.bottom + Math.round(child.getTranslationY()) - (spacing / 2);
            int top = bottom - divider.getIntrinsicHeight();

            int currentItemIndex;
            int nextItemIndex;
            int currentViewHolderViewType;
            int nextViewHolderViewType;
            // As in the section decoration, the next item is read from the adapter by position; a
            // next index at or past the item count gives type -1 and no divider.
            int adapterItemCount = recyclerView.getAdapter().getItemCount();

            // For a child that is being removed, this can be -1 (NO_POSITION), which makes the
            // next index 0.
            currentItemIndex = recyclerView.getChildAdapterPosition(child);
            currentViewHolderViewType = recyclerView.getChildViewHolder(child).getItemViewType();
            nextItemIndex = currentItemIndex + 1;

            /* Check if next item exist in the adapter */
            if (nextItemIndex < adapterItemCount) {
                nextViewHolderViewType = recyclerView.getAdapter().getItemViewType(nextItemIndex);
            } else {
                nextViewHolderViewType = -1;
            }

            // Only a person row directly followed by a title row gets a divider, so the last item
            // and every other pair of types get none.
            if (currentViewHolderViewType == R.layout.listitem_person && nextViewHolderViewType == R.layout.listitem_title) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        // The column comes from the adapter position alone, so each item counts as one span. For
        // example, position 5 with spanCount 3 is column 2.
        int column = position % spanCount;

        if (includeEdge) {
            // For example, spanCount 3 and spacing 12 give left/right offsets of 12/4, 8/8 and
            // 4/12 for columns 0 to 2, so each gap and each outer edge totals 12.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            // Only the first row gets top spacing. Every row gets bottom spacing, so adjacent rows
            // are one spacing apart.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges, the outer sides get 0. For example, spanCount 3 and spacing 12 give
            // 0/8, 4/4 and 8/0, and a top offset applies from the second row on.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }

        int currentViewHolderViewType = parent.getChildViewHolder(view).getItemViewType();
        // This is the same next-item lookup as in drawVertical: indexes at or past the item count
        // give -1.
        int adapterItemCount = parent.getAdapter().getItemCount();
        int nextItemIndex = position + 1;

        int nextViewHolderViewType;
        /* Check if next item exist in the adapter */
        if (nextItemIndex < adapterItemCount) {
            nextViewHolderViewType = parent.getAdapter().getItemViewType(nextItemIndex);
        } else {
            nextViewHolderViewType = -1;
        }

        // Adding the divider's height to the bottom offset leaves room for the divider, when the
        // theme has one.
        if (divider != null && currentViewHolderViewType == R.layout.listitem_person && nextViewHolderViewType == R.layout.listitem_title) {
            outRect.set(
                    outRect.left,
                    outRect.top,
                    outRect.right,
                    outRect.bottom + divider.getIntrinsicHeight()
            );
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Nothing is drawn without a layout manager or a divider, so instances built with the
        // spacing-only constructor never draw.
        if (parent.getLayoutManager() != null && divider != null) {
            drawVertical(canvas, parent);
        }
    }
}
