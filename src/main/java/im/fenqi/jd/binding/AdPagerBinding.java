/*
 * Declares the typed holder for the ad pager layout. It exposes the indicator, the root
 * RelativeLayout and the ViewPager as final fields, and keeps the current BannersItem for a
 * subclass to set. Every static inflate and bind method ends in ViewDataBinding, either inflating
 * R.layout.layout_ad_pager or attaching to an already inflated root of it. The overloads without a
 * component pass DataBindingUtil's default component.
 */
package im.fenqi.jd.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import im.fenqi.jd.R;
import im.fenqi.jd.model.BannersItem;
import im.fenqi.jd.view.SlidingBannerIndicator;

public abstract class AdPagerBinding extends ViewDataBinding {
  public final SlidingBannerIndicator adIndicator;

  public final RelativeLayout rootLayout;

  public final ViewPager viewPager;

  /**
   * Holds the last item given to setBannersItem; getBannersItem returns it as stored, which may be
   * null.
   */
  protected BannersItem mBannersItem;

  /**
   * The subclass resolves the views before calling this, so the constructor only stores them after
   * the base class has taken the root and the local field count.
   */
  protected AdPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SlidingBannerIndicator adIndicator, RelativeLayout rootLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adIndicator = adIndicator;
    this.rootLayout = rootLayout;
    this.viewPager = viewPager;
  }

  public abstract void setBannersItem(BannersItem bannersItem);

  public BannersItem getBannersItem() {
    return mBannersItem;
  }

  public static AdPagerBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdPagerBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_ad_pager, root, attachToRoot, component);
  }

  public static AdPagerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdPagerBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_ad_pager, null, false, component);
  }

  public static AdPagerBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdPagerBinding bind(View view, Object component) {
    // view must be the root of a layout_ad_pager inflation, because the result is cast straight to
    // this type.
    return (AdPagerBinding)ViewDataBinding.bind(component, view, R.layout.layout_ad_pager);
  }
}
