/*
 * Supplies an empty data-binding mapping. No layout tags are registered, and the only BR id it
 * knows is 0, mapped to "_all", so its lookups return null or 0. collectDependencies hands the
 * data binding framework the androidx baseAdapters mapper to consult alongside this one.
 */
package im.fenqi.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonDataBinderMapper extends DataBinderMapper {
    /**
     * The table is empty, so get(layoutId) returns the default 0 for every id. Both getDataBinder
     * overloads therefore return null, and their throw can only be reached once an entry above 0
     * is added.
     */
    private static final SparseIntArray tagRequiredIds;

    private static class LayoutIds {
        static final HashMap<String, Integer> layoutIds = new HashMap(0);

        private LayoutIds() {
        }
    }

    private static class BrIds {
        static final SparseArray<String> brIds = new SparseArray(1);

        static {
            brIds.put(0, "_all");
        }

        private BrIds() {
        }
    }

    static {
        tagRequiredIds = new SparseIntArray(0);
    }

    @Override
    public String convertBrIdToString(int id) {
        // Returns "_all" for id 0 and null for any other id, because SparseArray.get gives null
        // for a missing key.
        return (String) BrIds.brIds.get(id);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (tagRequiredIds.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // The null and zero-length checks come first so that views[0] is read only when it exists.
        if (views == null || views.length == 0 || tagRequiredIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0, and so does an unknown tag. Because layoutIds is empty, every tag
        // gives 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = (Integer) LayoutIds.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal.intValue();
    }
}
