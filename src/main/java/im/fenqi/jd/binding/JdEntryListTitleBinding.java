/*
 * Declares the typed holder for a list title layout that has a single TextView and a String title
 * variable. The subclass implements setTitle. The static methods inflate
 * R.layout.layout_jd_entry_list_title or bind an existing root of it, and the forms without a
 * component use DataBindingUtil's default component.
 */
package im.fenqi.jd.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import im.fenqi.jd.R;

public abstract class JdEntryListTitleBinding extends ViewDataBinding {
  public final TextView titleText;

  /**
   * Latest title passed to setTitle; getTitle returns it as stored, including null.
   */
  protected String mTitle;

  protected JdEntryListTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
  }

  public abstract void setTitle(String title);

  public String getTitle() {
    return mTitle;
  }

  public static JdEntryListTitleBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static JdEntryListTitleBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // With a null root, attachToRoot has no effect and the view gets no layout parameters from a
    // parent.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_jd_entry_list_title, root, attachToRoot, component);
  }

  public static JdEntryListTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static JdEntryListTitleBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_jd_entry_list_title, null, false, component);
  }

  public static JdEntryListTitleBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static JdEntryListTitleBinding bind(View view, Object component) {
    // view must be the root of a layout_jd_entry_list_title inflation, because the result is cast
    // to this type.
    return (JdEntryListTitleBinding)ViewDataBinding.bind(component, view, R.layout.layout_jd_entry_list_title);
  }
}
