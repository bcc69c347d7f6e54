/*
 * Data-binding mapper for a module that declares no bound layouts. Its layout table is empty and
 * its BR table holds only id 0, so it binds nothing itself, and real work is left to the mappers
 * returned by collectDependencies. The data-binding runtime queries it by layout id, tag or BR id,
 * and every miss is answered with null or 0.
 */
package im.fenqi.module.feedback;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackDataBinderMapper extends DataBinderMapper {
  /**
   * The table is empty, so get returns 0 for every layout id and the tag checks below never throw.
   */
  private static final SparseIntArray viewTagRequired = new SparseIntArray(0);
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if(viewTagRequired.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    // A null or empty view array returns null before view[0] is read.
    if(view == null || view.length == 0) {
      return null;
    }
    if(viewTagRequired.get(layoutId) > 0) {
      if(view[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
  @Override
  public int getLayoutId(String tag) {
    // A null tag or a tag missing from the empty LAYOUT_IDS map both give 0, the value meaning no
    // layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdHolder.LAYOUT_IDS.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }
  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name ("_all"), and any other id returns null from the SparseArray.
    String tmpVal = BrIdHolder.BR_NAMES.get(localId);
    return tmpVal;
  }
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base-adapters mapper and the common module's mapper are returned so they can answer the
    // lookups this mapper cannot.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new im.fenqi.common.CommonDataBinderMapper());
    return result;
  }
  private static class BrIdHolder {
    static final SparseArray<String> BR_NAMES = new SparseArray<String>(1);
    static {
      BR_NAMES.put(0, "_all");
    }
  }
  private static class LayoutIdHolder {
    static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<String, Integer>(0);
  }
}
