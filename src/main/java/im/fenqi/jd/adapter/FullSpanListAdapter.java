/*
 * Base list adapter for staggered grids that decides for each item whether it spans every column.
 * When a holder is attached to the window and its layout params come from
 * StaggeredGridLayoutManager, applyFullSpan measures the description text of EnumType items
 * against a two-column width and spans the row when the text would not fit. Header and footer rows
 * always span. The container constructor supplies a fixed view for the width measurement;
 * otherwise the item's current parent is used.
 */
package im.fenqi.jd.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import im.fenqi.jd.model.EnumType;

import java.util.List;

public abstract class FullSpanListAdapter<T extends BaseListAdapter.ItemType> extends BaseListAdapter<T> {
    private ViewGroup container;
    private Paint measurePaint;

    public FullSpanListAdapter(List<T> list, View header) {
        super(list, header);
    }

    public FullSpanListAdapter(List<T> list, View header, View footer) {
        super(list, header, footer);
    }

    public FullSpanListAdapter(List<T> list, ViewGroup container) {
        super(list);
        this.container = container;
    }

    protected void applyFullSpan(RecyclerView.ViewHolder holder, int position) {
        // A header at position 0 shifts list indexes by one; with a header, position 3 reads list
        // item 2. Header and footer positions have no item.
        T item = isHeader(position) || isFooter(position) ? null : getList().get(position - (isHeader(0) ? 1 : 0));
        View view = holder.itemView;
        if (item instanceof EnumType) {
            EnumType viewItem = (EnumType) item;
            // One Paint is created on first use and reused. Its text size is taken from a Button
            // view so that the measurement matches the rendered text; other views keep the size
            // set earlier or the Paint default.
            if (measurePaint == null) {
                measurePaint = new Paint();
            }
            if (view instanceof Button) {
                Button button = (Button) view;
                measurePaint.setTextSize(button.getTextSize());
            }
            float textWidth = measurePaint.measureText(viewItem.getValueDescription());

            ViewGroup parent = container != null ? container : (ViewGroup) view.getParent();
            // For a parent 1000 px wide with 20 px left padding, the column width is (1000 - 80) /
            // 2 = 460; an item with 15 px padding on each side spans when its text is wider than
            // 430 px.
            int itemWidth = (parent.getWidth() - parent.getPaddingLeft() * 4) / 2;
            boolean onlyOneColumn = textWidth > (itemWidth - view.getPaddingRight() - view.getPaddingLeft());
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            layoutParams.setFullSpan(onlyOneColumn);
        } else if (isHeader(position) || isFooter(position)) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
    }

    private boolean isStaggered(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Full span exists only on staggered-grid layout params, so holders in other layouts are
        // skipped.
        return layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (isStaggered(holder)) {
            // The layout position counts the header, which is what applyFullSpan expects.
            int pos = holder.getLayoutPosition();
            applyFullSpan(holder, pos);
        }
    }
}
