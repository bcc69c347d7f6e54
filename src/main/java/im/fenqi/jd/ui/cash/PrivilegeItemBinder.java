/*
 * Binds one PrivilegeInfo row. It adds a bottom group gap only when the row is the adapter's last
 * item. Privilege sections are appended last, so this closes the list.
 */
package im.fenqi.jd.ui.cash;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import im.fenqi.common.base.multitype.BaseBindingViewBinder;
import im.fenqi.jd.R;
import im.fenqi.jd.binding.EntryTipsListItemBinding;
import im.fenqi.jd.model.PrivilegeInfo;

public class PrivilegeItemBinder extends BaseBindingViewBinder<EntryTipsListItemBinding, PrivilegeInfo> {
    @Override
    protected void bind(BindingViewHolder<EntryTipsListItemBinding> holder, EntryTipsListItemBinding binding, PrivilegeInfo item) {
        Context context = holder.itemView.getContext();
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // A recycled holder may still carry the gap from a previous position, so every other row
        // resets it to 0.
        if (getPosition(holder) == getAdapter().getItemCount() - 1) {
            layoutParams.bottomMargin = (int) context.getResources().getDimension(R.dimen.jd_entry_group_vertical_gap);
        } else {
            layoutParams.bottomMargin = 0;
        }
        // The params are set back so the changed margin takes effect.
        holder.itemView.setLayoutParams(layoutParams);
        binding.setPrivilegeInfo(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jd_entry_tips_list_item;
    }
}
