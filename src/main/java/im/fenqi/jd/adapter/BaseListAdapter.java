/*
 * Maps adapter positions onto the list by shifting past the header: with a header, list index i
 * sits at position i + 1, and the footer takes the last position. The reserved view types wrap the
 * fixed views in a bare holder, and all other types go to onCreateHolder. Binding either tells the
 * subclass its header or footer is shown, or hands bindReward the item and its list index.
 */
package im.fenqi.jd.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list of typed items, with an optional header view at position 0 and
 * an optional footer view after the last item.
 */
public abstract class BaseListAdapter<T extends BaseListAdapter.ItemType> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Far from the item types in use (-1, 2), so they never clash.
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    /**
     * Held by reference, not copied, so edits to it show once the adapter is notified; a null list
     * counts as empty.
     */
    private final List<T> list;
    private final View header;
    private final View footer;

    /**
     * The view type of an item row.
     */
    public interface ItemType {
        /**
         * Must not return Integer.MIN_VALUE or MIN_VALUE + 1, because those mark the header and
         * footer rows.
         */
        int getItemType();
    }

    public BaseListAdapter(List<T> list) {
        this(list, null, null);
    }

    public BaseListAdapter(List<T> list, View header) {
        this(list, header, null);
    }

    public BaseListAdapter(List<T> list, View header, View footer) {
        this.list = list;
        this.header = header;
        this.footer = footer;
    }

    public List<T> getList() {
        return list;
    }

    public boolean isHeader(int position) {
        return header != null && position == 0;
    }

    public boolean isFooter(int position) {
        // Example: a header, 3 items and a footer give 5 rows, with the footer at 4; with an empty
        // list they give the header at 0 and the footer at 1.
        return footer != null && position == getItemCount() - 1;
    }

    private int headerCount() {
        return header != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        int count = list != null ? list.size() : 0;
        return count + headerCount() + (footer != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        // Example: with a header, position 2 is list index 1.
        return list.get(position - headerCount()).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new FixedViewHolder(header);
        }
        if (viewType == TYPE_FOOTER) {
            return new FixedViewHolder(footer);
        }
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            // Runs on every bind of the row, not only the first, for example after
            // notifyDataSetChanged.
            onHeaderAttached(header);
        } else if (isFooter(position)) {
            onFooterAttached(footer);
        } else {
            int index = position - headerCount();
            bindReward(holder, list.get(index), index);
        }
    }

    public abstract RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType);

    /**
     * position is the item's index in the list, not the adapter position.
     */
    protected abstract void bindReward(RecyclerView.ViewHolder holder, T item, int position);

    protected abstract void onHeaderAttached(View header);

    protected abstract void onFooterAttached(View footer);

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
