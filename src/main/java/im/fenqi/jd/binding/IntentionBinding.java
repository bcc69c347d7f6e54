/*
 * Declares the typed holder for the intention layout, exposing ten views as final fields and
 * holding three bound variables. The variables are the page info and two ValueAction commands: one
 * receives the clicked View and the other an RxBinding SeekBarChangeEvent. Getters return the
 * protected fields, and the abstract setters let the subclass mark the matching view updates as
 * dirty. The static factories inflate R.layout.layout_intention or bind an existing root of it,
 * and the component-less overloads use DataBindingUtil's default component.
 */
package im.fenqi.jd.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import im.fenqi.common.action.ValueAction;
import im.fenqi.jd.R;
import im.fenqi.jd.model.JdHomePageInfo;
import im.fenqi.jd.view.CtlSeekBar;
import im.fenqi.jd.view.SlidingTabStrip;

public abstract class IntentionBinding extends ViewDataBinding {
  public final Button startButton;

  public final LinearLayout periodLayout;

  public final LinearLayout purposeLayout;

  public final CtlSeekBar seekBar;

  public final SlidingTabStrip tabIndicator;

  public final TabLayout tabLayout;

  public final TextView periodText;

  public final TextView purposeText;

  public final TextView borrowText;

  public final ViewPager viewPager;

  /**
   * On rebind the subclass reads the start button's text from this object; a null value leaves the
   * button text null.
   */
  protected JdHomePageInfo mPageInfo;

  /**
   * Command run when the start button is clicked; the subclass hands it to the click binding on
   * each relevant rebind.
   */
  protected ValueAction<View> mStartClickCmd;

  /**
   * Command attached to seekBar's change events during rebind.
   */
  protected ValueAction<com.jakewharton.rxbinding2.widget.SeekBarChangeEvent> mSeekBarOnChangeCmd;

  /**
   * The argument order must match the casts the subclass makes from its bindings array. The two
   * LinearLayouts and the three TextViews share types, so a swapped argument would still compile
   * but wire the wrong widget.
   */
  protected IntentionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button startButton, LinearLayout periodLayout, LinearLayout purposeLayout,
      CtlSeekBar seekBar, SlidingTabStrip tabIndicator, TabLayout tabLayout, TextView periodText,
      TextView purposeText, TextView borrowText, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.startButton = startButton;
    this.periodLayout = periodLayout;
    this.purposeLayout = purposeLayout;
    this.seekBar = seekBar;
    this.tabIndicator = tabIndicator;
    this.tabLayout = tabLayout;
    this.periodText = periodText;
    this.purposeText = purposeText;
    this.borrowText = borrowText;
    this.viewPager = viewPager;
  }

  public abstract void setPageInfo(JdHomePageInfo pageInfo);

  public JdHomePageInfo getPageInfo() {
    return mPageInfo;
  }

  public abstract void setStartClickCmd(ValueAction<View> StartClickCmd);

  public ValueAction<View> getStartClickCmd() {
    return mStartClickCmd;
  }

  public abstract void setSeekBarOnChangeCmd(
      ValueAction<com.jakewharton.rxbinding2.widget.SeekBarChangeEvent> SeekBarOnChangeCmd);

  public ValueAction<com.jakewharton.rxbinding2.widget.SeekBarChangeEvent> getSeekBarOnChangeCmd() {
    return mSeekBarOnChangeCmd;
  }

  public static IntentionBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IntentionBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // When attachToRoot is true, the inflated layout is added to root; when it is false, root only
    // provides layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_intention, root, attachToRoot, component);
  }

  public static IntentionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IntentionBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_intention, null, false, component);
  }

  public static IntentionBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IntentionBinding bind(View view, Object component) {
    // view must be the root of a layout_intention inflation, because the result is cast to this
    // type.
    return (IntentionBinding)ViewDataBinding.bind(component, view, R.layout.layout_intention);
  }
}
