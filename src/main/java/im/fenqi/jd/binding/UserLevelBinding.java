/*
 * Declares the typed holder for the user level layout. It exposes an avatar with progress, a
 * progress bar and two text views, and holds a click command plus the UserLevelInfo that feeds the
 * views. The setters are abstract so the subclass can flag the affected views, and the getters
 * return the stored values. The static methods inflate R.layout.layout_user_level or bind an
 * existing root of it, and the overloads without a component use DataBindingUtil's default
 * component.
 */
package im.fenqi.jd.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import im.fenqi.common.action.ValueAction;
import im.fenqi.jd.R;
import im.fenqi.jd.model.UserLevelInfo;
import im.fenqi.jd.view.AvatarProgressView;

public abstract class UserLevelBinding extends ViewDataBinding {
  public final AvatarProgressView avatarView;

  public final ProgressBar progressBar;

  public final TextView levelText;

  public final TextView expText;

  /**
   * The subclass attaches this command as the click handler of its root layout.
   */
  protected ValueAction<View> mUserLevelClickCmd;

  /**
   * Supplies the level number, title, avatar URL and experience counts that the views display.
   */
  protected UserLevelInfo mUserLevelInfo;

  /**
   * The order avatarView, progressBar, levelText, expText must match the subclass's casts.
   * levelText and expText share a type, so swapping them would still compile but show the texts in
   * the wrong places.
   */
  protected UserLevelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AvatarProgressView avatarView, ProgressBar progressBar, TextView levelText, TextView expText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.progressBar = progressBar;
    this.levelText = levelText;
    this.expText = expText;
  }

  public abstract void setUserLevelClickCmd(ValueAction<View> userLevelClickCmd);

  public ValueAction<View> getUserLevelClickCmd() {
    return mUserLevelClickCmd;
  }

  public abstract void setUserLevelInfo(UserLevelInfo userLevelInfo);

  public UserLevelInfo getUserLevelInfo() {
    return mUserLevelInfo;
  }

  public static UserLevelBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserLevelBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // When attachToRoot is true, the inflated layout is added to root; when it is false, root only
    // supplies layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_user_level, root, attachToRoot, component);
  }

  public static UserLevelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserLevelBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_user_level, null, false, component);
  }

  public static UserLevelBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserLevelBinding bind(View view, Object component) {
    // view must be the root of a layout_user_level inflation, because the result is cast to this
    // type.
    return (UserLevelBinding)ViewDataBinding.bind(component, view, R.layout.layout_user_level);
  }
}
