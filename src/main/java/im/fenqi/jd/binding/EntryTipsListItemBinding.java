/*
 * Declares the data-binding type for the entry-tips list item, which exposes no views and binds a
 * single PrivilegeInfo variable. Static inflate and bind overloads resolve
 * R.layout.jd_entry_tips_list_item through ViewDataBinding and cast the result to this type. The
 * variable is set through the abstract setPrivilegeInfo, which the concrete binding implements,
 * and is read back through getPrivilegeInfo.
 */
package im.fenqi.jd.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import im.fenqi.jd.R;
import im.fenqi.jd.model.PrivilegeInfo;

public abstract class EntryTipsListItemBinding extends ViewDataBinding {
    /**
     * Holds the last value handed to setPrivilegeInfo and starts null.
     */
    protected PrivilegeInfo mPrivilegeInfo;

    protected EntryTipsListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setPrivilegeInfo(PrivilegeInfo PrivilegeInfo);

    public PrivilegeInfo getPrivilegeInfo() {
        return mPrivilegeInfo;
    }

    /**
     * Delegates to the deprecated overload with DataBindingUtil.getDefaultComponent();
     * attachToRoot true adds the view to root.
     */
    public static EntryTipsListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static EntryTipsListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (EntryTipsListItemBinding)ViewDataBinding
            .inflateInternal(inflater, R.layout.jd_entry_tips_list_item, root, attachToRoot, component);
    }
    public static EntryTipsListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static EntryTipsListItemBinding inflate(LayoutInflater inflater, Object component) {
        return (EntryTipsListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.jd_entry_tips_list_item, null, false, component);
    }
    public static EntryTipsListItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static EntryTipsListItemBinding bind(View view, Object component) {
        // The view must be the root of jd_entry_tips_list_item for this layout id to resolve.
        return (EntryTipsListItemBinding)ViewDataBinding.bind(component, view, R.layout.jd_entry_tips_list_item);
    }
}
