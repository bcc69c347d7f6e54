/*
 * Fills the four view fields of MobileChange2Fragment from the given layout: code input, timer
 * layout, new-mobile input and confirm button. unbind nulls them and throws if called a second
 * time. No clicks are set up here because the fragment wires them itself with RxUtils.clicks.
 */
package im.fenqi.jd.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import im.fenqi.common.view.CaptchaTimerLayout;
import im.fenqi.jd.R;

public class MobileChange2Fragment_ViewBinding implements Unbinder {
  private MobileChange2Fragment target;

  public MobileChange2Fragment_ViewBinding(MobileChange2Fragment target, View source) {
    this.target = target;

    target.mEditVc = Utils.findRequiredViewAsType(source, R.id.edit_vc, "field 'mEditVc'", EditText.class);
    target.mCaptchaTimerLayout = Utils.findRequiredViewAsType(source, R.id.captcha_layout, "field 'mCaptchaTimerLayout'", CaptchaTimerLayout.class);
    target.mEtMobileNew = Utils.findRequiredViewAsType(source, R.id.et_mobile_new, "field 'mEtMobileNew'", EditText.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    MobileChange2Fragment target = this.target;
    // A cleared target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditVc = null;
    target.mCaptchaTimerLayout = null;
    target.mEtMobileNew = null;
    target.mBtnConfirm = null;
  }
}
