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

/**
 * Adds spacing around rows and draws the theme's list divider under a person row that is directly
 * followed by a title row.
 */
public class SectionDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] DIVIDER_ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable divider;
    private final Rect bounds = new Rect();
    private final int topSpacing;
    private final int leftSpacing;
    private final int rightSpacing;
    private final int bottomSpacing;

    public SectionDividerDecoration(Context context, int topSpacing, int leftSpacing, int rightSpacing, int bottomSpacing) {
        this.topSpacing = topSpacing;
        this.leftSpacing = leftSpacing;
        this.rightSpacing = rightSpacing;
        this.bottomSpacing = bottomSpacing;
        // Reads android:attr/listDivider from the context's theme. The TypedArray is recycled once
        // the drawable is taken.
        TypedArray typedArray = context.obtainStyledAttributes(DIVIDER_ATTRS);
        divider = typedArray.getDrawable(0);
        // A missing divider only logs a warning; onDraw then skips drawing and getItemOffsets adds
        // no room for it.
        if (divider == null) {
            Log.w("DividerItem", "@android:attr/listDivider was not set in the theme used for this DividerItemDecoration. Please set that attribute all call setDrawable()");
        }

        typedArray.recycle();
    }

    private void drawVertical(Canvas canvas, RecyclerView recyclerView) {
        // The save/restore pair undoes the clip below for later drawing.
        canvas.save();
        int left;
        int right;
        int childCount;
        // With clipToPadding on, the divider spans only the padded area and drawing is clipped to
        // it. Otherwise it spans the full width.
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
            // Follows any translation animation. Example: bounds.bottom 400, translationY 0,
            // bottomSpacing 24, divider height 2 gives bottom 412 and top 410.
            int bottom = bounds.bottom + Math.round(child.getTranslationY()) + (bottomSpacing / 2);
            int top = bottom - divider.getIntrinsicHeight();

            int currentItemIndex;
            int nextItemIndex;
            int currentViewHolderViewType;
            int nextViewHolderViewType;
            // The item after the getChildAdapterPosition value is read from the adapter only while
            // its index is below the item count. Otherwise the next type is -1 and no divider is drawn.
            int adapterItemCount = getAdapterItemCount(recyclerView);

            currentItemIndex = recyclerView.getChildAdapterPosition(child);
            currentViewHolderViewType = recyclerView.getChildViewHolder(child).getItemViewType();
            nextItemIndex = currentItemIndex + 1;

            /* Check if next item exist in the adapter */
            if (nextItemIndex < adapterItemCount) {
                nextViewHolderViewType = recyclerView.getAdapter().getItemViewType(nextItemIndex);
            } else {
                nextViewHolderViewType = -1;
            }

            // Only a person row followed by a title row gets a divider.
            if (currentViewHolderViewType == R.layout.listitem_person && nextViewHolderViewType == R.layout.listitem_title) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
        canvas.restore();
    }

    private int getAdapterItemCount(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return adapter != null ? adapter.getItemCount() : 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Top spacing needs getChildLayoutPosition above 0. Left and right spacing need it at 0 or more.
        if (parent.getChildLayoutPosition(view) > 0) {
            outRect.top = topSpacing;
        }
        if (parent.getChildLayoutPosition(view) >= 0) {
            outRect.left = leftSpacing;
            outRect.right = rightSpacing;
        }
        // Bottom spacing goes only where getChildAdapterPosition equals the adapter's last index. With no adapter the
        // count is 0, so the comparison is against -1.
        if (parent.getChildAdapterPosition(view) == getAdapterItemCount(parent) - 1) {
            outRect.bottom = bottomSpacing;
        }

        int currentItemIndex = parent.getChildAdapterPosition(view);
        int currentViewHolderViewType = parent.getChildViewHolder(view).getItemViewType();
        int adapterItemCount = getAdapterItemCount(parent);
        int nextItemIndex = currentItemIndex + 1;

        int nextViewHolderViewType;
        /* Check if next item exist in the adapter */
        if (nextItemIndex < adapterItemCount) {
            nextViewHolderViewType = parent.getAdapter().getItemViewType(nextItemIndex);
        } else {
            nextViewHolderViewType = -1;
        }

        // Adding the divider's height to the bottom offset leaves room for the divider drawn in
        // drawVertical, when the theme has one.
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
        // Nothing is drawn without a layout manager or a divider drawable.
        if (parent.getLayoutManager() != null && divider != null) {
            drawVertical(canvas, parent);
        }
    }
}
