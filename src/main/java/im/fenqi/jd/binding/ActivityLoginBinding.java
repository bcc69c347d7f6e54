/*
 * Declares the login screen's data-bound layout: fifteen public view fields, a bindable
 * LoginViewModel slot and static factories. A concrete subclass holds the binding logic. Callers
 * get an instance from an inflate overload, which builds the tree from the login layout, or from
 * bind, which wraps a tree that is already inflated. They then hand over a model through
 * setViewModel, and the subclass pushes the model's values and commands into the exposed widgets.
 */
package im.fenqi.jd.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import im.fenqi.common.view.CaptchaTimerLayout;
import im.fenqi.jd.R;
import im.fenqi.jd.ui.login.LoginViewModel;

/**
 * Each public view field is final and assigned once in the constructor, so callers reach widgets
 * directly instead of looking them up by id.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button loginButton;

  @NonNull
  public final CaptchaTimerLayout captchaTimer;

  @NonNull
  public final CheckBox agreementCheck;

  @NonNull
  public final CheckBox rememberCheck;

  @NonNull
  public final EditText accountEdit;

  @NonNull
  public final EditText passwordEdit;

  @NonNull
  public final EditText captchaEdit;

  @NonNull
  public final LinearLayout captchaLayout;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final LinearLayout passwordLayout;

  @NonNull
  public final TextView sendCaptchaView;

  @NonNull
  public final TextView registerView;

  @NonNull
  public final TextView agreementView;

  @NonNull
  public final TextView helpView;

  @NonNull
  public final TextView serviceView;

  /**
   * Marked bindable so setViewModel can announce a change of this field; it stays null until a
   * model is supplied.
   */
  @Bindable
  protected LoginViewModel viewModel;

  /**
   * The views arrive already resolved by the subclass, which also passes how many observable
   * fields it watches.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button loginButton, CaptchaTimerLayout captchaTimer, CheckBox agreementCheck,
      CheckBox rememberCheck, EditText accountEdit, EditText passwordEdit, EditText captchaEdit,
      LinearLayout captchaLayout, LinearLayout mainLayout, LinearLayout passwordLayout,
      TextView sendCaptchaView, TextView registerView, TextView agreementView, TextView helpView,
      TextView serviceView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = loginButton;
    this.captchaTimer = captchaTimer;
    this.agreementCheck = agreementCheck;
    this.rememberCheck = rememberCheck;
    this.accountEdit = accountEdit;
    this.passwordEdit = passwordEdit;
    this.captchaEdit = captchaEdit;
    this.captchaLayout = captchaLayout;
    this.mainLayout = mainLayout;
    this.passwordLayout = passwordLayout;
    this.sendCaptchaView = sendCaptchaView;
    this.registerView = registerView;
    this.agreementView = agreementView;
    this.helpView = helpView;
    this.serviceView = serviceView;
  }

  /**
   * The subclass stores the model and schedules a rebind rather than updating views at once.
   */
  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Nullable
  public LoginViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Uses the default binding component; when attachToRoot is false the parent only supplies layout
   * parameters.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must add the returned root to a container itself.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  /**
   * Wraps an already inflated tree instead of creating one; the view must come from the login
   * layout.
   */
  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>bind(component, view, R.layout.activity_login);
  }
}
