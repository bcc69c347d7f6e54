/*
 * Spaces the cells of a GridLayoutManager or StaggeredGridLayoutManager list and paints a divider
 * drawable in the gaps. getItemOffsets reserves a right and a bottom gap for each cell, using
 * getSpanCount, isLastRow and isLastColumn to drop the bottom gap on the last row and the right
 * gap on the last column. onDraw then paints one strip under and one strip to the right of every
 * attached child. The drawable comes from the theme's android:listDivider and is made fully
 * transparent, so the gaps show whatever lies behind the list.
 */
package im.fenqi.jd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import im.fenqi.common.utils.DensityUtils;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    /**
     * Theme attribute read in the constructor; it is index 0 of the resulting TypedArray.
     */
    private static final int[] DIVIDER_ATTRS = new int[]{
            android.R.attr.listDivider};

    /**
     * Gap width (x) and height (y) in pixels for getItemOffsets; null means the drawable's
     * intrinsic size is used instead. Drawing ignores this field.
     */
    private Point dividerSize;

    public GridDividerDecoration(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(DIVIDER_ATTRS);
        // The theme must supply android:listDivider, because getDrawable returns null otherwise
        // and the next line would throw.
        divider = styledAttributes.getDrawable(0);
        // With alpha 0 the strips are still drawn and the offsets still reserve space, but nothing
        // shows.
        divider.setAlpha(0);
        styledAttributes.recycle();
    }

    private void drawHorizontalDividers(Canvas c, RecyclerView parent) {

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();

            final int left = child.getLeft() - params.leftMargin;
            // The strip runs one divider width past the child's right margin, so it also fills the
            // corner where it meets the vertical strip.
            final int right = child.getRight() + params.rightMargin +
                    divider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private void drawVerticalDividers(Canvas c, RecyclerView parent) {

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();

            // The vertical strip spans the child's height including its margins and starts at its
            // right margin edge.
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int spanCount;
        int width, height;
        // Offsets use dividerSize when the dp constructor set it, and the intrinsic size
        // otherwise; onDraw always uses the intrinsic size.
        if (dividerSize != null) {
            width = dividerSize.x;
            height = dividerSize.y;
        } else {
            width = divider.getIntrinsicWidth();
            height = divider.getIntrinsicHeight();
        }
        spanCount = getSpanCount(parent);
        // The adapter must be set, since its item count drives both position tests.
        int childCount = parent.getAdapter().getItemCount();
        // The last-row test runs first, so a cell that is in both the last row and the last column
        // still gets a right gap. Only cells in neither get both gaps. For any other layout
        // manager both tests return false, so every cell gets both gaps.
        if (isLastRow(parent, itemPosition, spanCount, childCount))//代表最后一行
        {
            outRect.set(0, 0, width, 0);
        } else if (isLastColumn(parent, itemPosition, spanCount, childCount))//代表最后一列
        {
            outRect.set(0, 0, 0, height);

        } else {

            outRect.set(0, 0, width, height);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }

    public GridDividerDecoration(Context context, int dividerWidth, int dividerHeight) {
        this(context);
        // Runs the theme setup first, then fixes the gap size from the dp values through
        // DensityUtils.dp2px.
        dividerSize = new Point(DensityUtils.dp2px(dividerWidth), DensityUtils.dp2px(dividerHeight));
    }

    //判断是否为最后一列

    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // These are the positions that end a row: with span 3 they are 2, 5 and 8. Only
            // positions are used, so span sizes from a SpanSizeLookup play no part.
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();

            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
                {
                    return true;
                }
            } else {
                // In a horizontal staggered grid, rows and columns swap roles. Positions in the last
                // block, full or not, count as the last column.
                childCount = childCount - ((childCount - 1) % spanCount + 1);
                // For 7 items and span 3, childCount becomes 6, so only position 6 counts as the
                // last column.
                if (pos >= childCount)// 如果是最后一列，则不需要绘制右边
                    return true;
            }
        }
        return false;
    }

    //判断是否为最后一行

    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // childCount becomes the position of the first cell in the last row. For 10 items and
            // span 3, (9 % 3 + 1) is 1, giving 9. For 9 items it gives 6, so positions 6 to 8
            // count.
            childCount = childCount - ((childCount - 1) % spanCount + 1);
            if (pos >= childCount)//代表为最后一行
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - ((childCount - 1) % spanCount + 1);
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount)
                    return true;
            } else {
                // In a horizontal staggered grid a row ends every spanCount positions, the way a
                // column does in the vertical case.
                if ((pos + 1) % spanCount == 0)// 如果是最后一行，则不需要绘制底部
                {
                    return true;
                }
            }
        }

        return false;
    }

    private int getSpanCount(RecyclerView parent) {
        int spanCount;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        } else {
            // -1 marks an unsupported layout manager. Both position tests check the manager type
            // before they use the count, so they return false for it.
            spanCount = -1;
        }
        return spanCount;
    }

}
