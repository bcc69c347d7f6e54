/*
 * Connects LoginPasswordResetActivity to its layout. The constructor finds each required view by
 * id, casts it, stores it in the activity's field, and sends clicks on the two tabs and the
 * confirm button to onViewClicked. unbind reverses this by clearing the fields and the three click
 * listeners, and it can run only once per binding.
 */
package im.fenqi.jd.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import im.fenqi.common.view.CaptchaTimerLayout;
import im.fenqi.jd.R;

public class LoginPasswordResetActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value here is how a second unbind call is detected.
   */
  private LoginPasswordResetActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners after the activity's
   * own fields are cleared.
   */
  private View viewLoginTypeMobile;

  private View viewLoginTypePassword;

  private View viewConfirm;

  /**
   * Uses the window's decor view as the search root, so each id is looked up across the whole
   * activity window.
   */
  public LoginPasswordResetActivity_ViewBinding(LoginPasswordResetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A view id missing from source, or a view of the wrong type, fails here with a message naming
   * the field and method that needed it.
   */
  public LoginPasswordResetActivity_ViewBinding(final LoginPasswordResetActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_login_type_mobile, "field 'mTvLoginTypeCaptcha' and method 'onViewClicked'");
    target.mTvLoginTypeCaptcha = Utils.castView(view, R.id.tv_login_type_mobile, "field 'mTvLoginTypeCaptcha'", TextView.class);
    viewLoginTypeMobile = view;
    // Each click is passed to onViewClicked with the clicked view, which tells the three ids
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_type_password, "field 'mTvLoginTypePassword' and method 'onViewClicked'");
    target.mTvLoginTypePassword = Utils.castView(view, R.id.tv_login_type_password, "field 'mTvLoginTypePassword'", TextView.class);
    viewLoginTypePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCaptchaTimerLayout = Utils.findRequiredViewAsType(source, R.id.captcha_layout, "field 'mCaptchaTimerLayout'", CaptchaTimerLayout.class);
    target.mLayoutTab = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'mLayoutTab'", LinearLayout.class);
    target.mLayoutCaptcha = Utils.findRequiredViewAsType(source, R.id.layout_captcha, "field 'mLayoutCaptcha'", LinearLayout.class);
    target.mLayoutPassword = Utils.findRequiredViewAsType(source, R.id.layout_password, "field 'mLayoutPassword'", LinearLayout.class);
    target.mCbShowHidePasswordOlder = Utils.findRequiredViewAsType(source, R.id.cb_show_hide_password_old, "field 'mCbShowHidePasswordOlder'", CheckBox.class);
    target.mCbShowHidePasswordNew = Utils.findRequiredViewAsType(source, R.id.cb_show_hide_password_new, "field 'mCbShowHidePasswordNew'", CheckBox.class);
    target.mEtPasswordNew = Utils.findRequiredViewAsType(source, R.id.et_password_new, "field 'mEtPasswordNew'", EditText.class);
    target.mEditVc = Utils.findRequiredViewAsType(source, R.id.edit_vc, "field 'mEditVc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onViewClicked'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtPasswordOlder = Utils.findRequiredViewAsType(source, R.id.et_password_older, "field 'mEtPasswordOlder'", EditText.class);
    // The divider is stored as a plain View, so no cast is needed.
    target.mViewDivider1 = Utils.findRequiredView(source, R.id.view_divider1, "field 'mViewDivider1'");
  }

  @Override
  public void unbind() {
    LoginPasswordResetActivity target = this.target;
    // A second unbind throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLoginTypeCaptcha = null;
    target.mTvLoginTypePassword = null;
    target.mCaptchaTimerLayout = null;
    target.mLayoutTab = null;
    target.mLayoutCaptcha = null;
    target.mLayoutPassword = null;
    target.mCbShowHidePasswordOlder = null;
    target.mCbShowHidePasswordNew = null;
    target.mEtPasswordNew = null;
    target.mEditVc = null;
    target.mBtnConfirm = null;
    target.mEtPasswordOlder = null;
    target.mViewDivider1 = null;

    // Removing the listeners means the views no longer refer to this binding or its target.
    viewLoginTypeMobile.setOnClickListener(null);
    viewLoginTypeMobile = null;
    viewLoginTypePassword.setOnClickListener(null);
    viewLoginTypePassword = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
