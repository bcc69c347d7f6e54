// Stand-in for the androidx data-binding runtime (not served by any registry): DataBinderMapper, the
// per-module table from layout ids to generated binding classes.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    /**
     * Returns the binding for a layout of this module inflated into view, or null if the layout
     * is not this module's.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /**
     * Same for a layout inflated into several root views (a merge layout).
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /**
     * Mappers of the modules this one depends on. A module without dependencies lists none.
     */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
