/*
 * Binds a section title String into the list title layout. The fragment inserts these Strings
 * ahead of the recommend and privilege rows.
 */
package im.fenqi.jd.ui.cash;

import im.fenqi.common.base.multitype.BaseBindingViewBinder;
import im.fenqi.jd.R;
import im.fenqi.jd.binding.JdEntryListTitleBinding;

public class TitleBinder extends BaseBindingViewBinder<JdEntryListTitleBinding, String> {
    @Override
    protected int getLayoutId() {
        return R.layout.layout_jd_entry_list_title;
    }

    @Override
    protected void bind(BindingViewHolder<JdEntryListTitleBinding> holder, JdEntryListTitleBinding binding, String item) {
        binding.setTitle(item);

    }
}
