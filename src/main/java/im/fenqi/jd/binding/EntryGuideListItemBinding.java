/*
 * Declares the data-binding type for the entry-guide list item: it exposes three views and holds
 * two bound variables, a RecommendProduct and a click command, whose setters are abstract. Callers
 * obtain an instance through inflate or bind, which resolve R.layout.jd_entry_guide_list_item
 * through ViewDataBinding and cast the result to this type. They then pass values through the
 * setters, and the concrete subclass turns them into view updates.
 */
package im.fenqi.jd.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import im.fenqi.common.action.ValueAction;
import im.fenqi.jd.R;
import im.fenqi.jd.model.RecommendProduct;

public abstract class EntryGuideListItemBinding extends ViewDataBinding {
    public final TextView label1;
    public final TextView label2;
    public final Button startButton;
    /**
     * Both fields hold the last value passed to the matching setter, which the subclass
     * implements; the getters below return them unchanged, and they start null.
     */
    protected RecommendProduct recommendProduct;
    protected ValueAction<View> startClickCmd;

    protected EntryGuideListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView label1
        , TextView label2
        , Button startButton
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.label1 = label1;
        this.label2 = label2;
        this.startButton = startButton;
    }
    /**
     * The subclass stores the value here and schedules a rebind rather than updating views at
     * once.
     */
    public abstract void setRecommendProduct(RecommendProduct RecommendProduct);

    public RecommendProduct getRecommendProduct() {
        return recommendProduct;
    }
    public abstract void setStartClickCmd(ValueAction<View> StartClickCmd);

    public ValueAction<View> getStartClickCmd() {
        return startClickCmd;
    }

    /**
     * Delegates to the deprecated overload with the library's default component; attachToRoot true
     * adds the inflated view to root.
     */
    public static EntryGuideListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static EntryGuideListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (EntryGuideListItemBinding)ViewDataBinding
            .inflateInternal(inflater, R.layout.jd_entry_guide_list_item, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so the returned root view is detached.
     */
    public static EntryGuideListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static EntryGuideListItemBinding inflate(LayoutInflater inflater, Object component) {
        return (EntryGuideListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.jd_entry_guide_list_item, null, false, component);
    }
    /**
     * The view must be the root of jd_entry_guide_list_item for the layout lookup to resolve this
     * binding type.
     */
    public static EntryGuideListItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static EntryGuideListItemBinding bind(View view, Object component) {
        return (EntryGuideListItemBinding)ViewDataBinding.bind(component, view, R.layout.jd_entry_guide_list_item);
    }
}
