/*
 * Binds a RecommendProduct row. Its click command shows a confirmation dialog, and confirming
 * reports a click event with the product's name, then opens the product's button URL in
 * SingleActivity.
 */
package im.fenqi.jd.ui.cash;

import android.content.Context;

import im.fenqi.common.base.multitype.BaseBindingViewBinder;
import im.fenqi.jd.R;
import im.fenqi.jd.activity.SingleActivity;
import service.UbtServer;
import im.fenqi.jd.binding.EntryGuideListItemBinding;
import im.fenqi.jd.fragment.dialog.RecommendProductsDialog;
import im.fenqi.jd.model.RecommendProduct;

public class RecommendProductBinder extends BaseBindingViewBinder<EntryGuideListItemBinding, RecommendProduct> {
    private EntryViewModel viewModel;

    public RecommendProductBinder(EntryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected void bind(BindingViewHolder<EntryGuideListItemBinding> holder, EntryGuideListItemBinding binding, RecommendProduct item) {
        Context context = holder.itemView.getContext();
        // With no context the row is left unbound, since the click action needs one to open the
        // URL.
        if (context == null) {
            return;
        }
        binding.setRecommendProduct(item);
        // The command captures this item and context. A rebind replaces it, so a click always acts
        // on the product currently shown.
        binding.setStartClickCmd(view -> viewModel.showDialog(new RecommendProductsDialog.RecommendProductsBuilder()
                .setPositiveButton(null, () -> {
                    UbtServer.getInstance().onClickEvent(item.getName());
                    SingleActivity.easyLoad(context, item.getBtnUrl());
                })
                .create(), "recommend"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jd_entry_guide_list_item;
    }
}
