/*
 * MultiType item binder for a list of SelectorItemInfo rows. Each row inflates
 * layout_selector_item, shows the item's title, and marks its check image as selected from
 * isSelected. Taps are reported to the listener given at construction.
 */
package im.fenqi.jd.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.util.Consumer;

import im.fenqi.jd.R;
import im.fenqi.jd.model.SelectorItemInfo;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @description: 各选择项
 **/
public class SelectorItemViewBinder extends ItemViewBinder<SelectorItemInfo, SelectorItemViewBinder.ViewHolder> {

    private Consumer<SelectorItemInfo> listener;

    public SelectorItemViewBinder(Consumer<SelectorItemInfo> listener) {
        this.listener = listener;
    }

    @Override
    protected SelectorItemViewBinder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_selector_item, parent, false);
        return new SelectorItemViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(final SelectorItemViewBinder.ViewHolder holder, final SelectorItemInfo info) {
        // The click listener is set again on every bind, so a recycled holder reports the item it
        // shows now, not an earlier one. With a null listener, taps do nothing.
        holder.itemView.setOnClickListener(v ->
        {
            if (listener != null) {
                listener.accept(info);
            }
        });
        holder.mTvTitle.setText(info.getTitle());
        // Selection is shown only through the view's selected state, so how it looks depends on
        // the ImageView's drawable reacting to that state.
        holder.mCheckBox.setSelected(info.isSelected());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_content)
        TextView mTvTitle;
        @BindView(R.id.check_box)
        ImageView mCheckBox;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
