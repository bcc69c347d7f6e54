/*
 * Declares the custom action bar layout's binding: a toolbar and its title text as public final
 * fields, plus factories that inflate the custom action bar layout or bind to an existing tree. It
 * has no view model slot, so once created it only gives typed access to these two views.
 */
package im.fenqi.jd.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import im.fenqi.jd.R;

public abstract class CustomActionbarBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Both views are supplied by the subclass, which resolves them by id from the inflated tree.
   */
  protected CustomActionbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @NonNull
  public static CustomActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The overloads without a component argument delegate here with the default component.
    return ViewDataBinding.<CustomActionbarBinding>inflateInternal(inflater, R.layout.custom_actionbar, root, attachToRoot, component);
  }

  @NonNull
  public static CustomActionbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CustomActionbarBinding>inflateInternal(inflater, R.layout.custom_actionbar, null, false, component);
  }

  /**
   * Binds an existing tree, which must come from the custom action bar layout.
   */
  public static CustomActionbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomActionbarBinding bind(@NonNull View view, @Nullable Object component) {
    return ViewDataBinding.<CustomActionbarBinding>bind(component, view, R.layout.custom_actionbar);
  }
}
