/*
 * Fills the three view fields of MobileChange1Fragment from the inflated layout, and unbind nulls
 * them, throwing if called a second time. No click listeners are set here because the fragment
 * wires its own clicks.
 */
package im.fenqi.jd.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import im.fenqi.common.view.CaptchaTimerLayout;
import im.fenqi.jd.R;

public class MobileChange1Fragment_ViewBinding implements Unbinder {
  private MobileChange1Fragment target;

  /**
   * source is the layout inflated in onCreateView; a missing id fails here.
   */
  public MobileChange1Fragment_ViewBinding(MobileChange1Fragment target, View source) {
    this.target = target;

    target.mEditVc = Utils.findRequiredViewAsType(source, R.id.edit_vc, "field 'mEditVc'", EditText.class);
    target.mCaptchaTimerLayout = Utils.findRequiredViewAsType(source, R.id.captcha_layout, "field 'mCaptchaTimerLayout'", CaptchaTimerLayout.class);
    target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mBtnNext'", Button.class);
  }

  @Override
  public void unbind() {
    MobileChange1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditVc = null;
    target.mCaptchaTimerLayout = null;
    target.mBtnNext = null;
  }
}
