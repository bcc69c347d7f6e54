/*
 * ButterKnife view binding for DebugActivity. The constructor looks up each bound view by id,
 * assigns it to the activity's fields, and wires btn_toast to onViewClicked; unbind reverses all
 * of this. ButterKnife.bind(activity) finds this class by its name.
 */
package im.fenqi.jd.dev;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import im.fenqi.jd.R;

public class DebugActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private DebugActivity target;

  /**
   * Kept so that unbind can detach the click listener set here.
   */
  private View toastView;

  public DebugActivity_ViewBinding(DebugActivity target) {
    // Binding from an activity uses its window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public DebugActivity_ViewBinding(final DebugActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing or the view has
    // another type.
    target.mBtnApi = Utils.findRequiredViewAsType(source, R.id.btn_api, "field 'mBtnApi'", Button.class);
    target.mBtnWebHost = Utils.findRequiredViewAsType(source, R.id.btn_web_host, "field 'mBtnWebHost'", Button.class);
    target.mBtnDialog = Utils.findRequiredViewAsType(source, R.id.btn_step1, "field 'mBtnDialog'", Button.class);
    target.mBtnBugly = Utils.findRequiredViewAsType(source, R.id.btn_bugly, "field 'mBtnBugly'", Button.class);
    target.mBtnStep3 = Utils.findRequiredViewAsType(source, R.id.btn_step3, "field 'mBtnStep3'", Button.class);
    target.mBtnStep4 = Utils.findRequiredViewAsType(source, R.id.btn_step4, "field 'mBtnStep4'", Button.class);
    target.mBtnStep5 = Utils.findRequiredViewAsType(source, R.id.btn_step5, "field 'mBtnStep5'", Button.class);
    target.mCheckJsCache = Utils.findRequiredViewAsType(source, R.id.checkJsCache, "field 'mCheckJsCache'", CheckBox.class);
    target.mBtnLiveness = Utils.findRequiredViewAsType(source, R.id.btn_liveness, "field 'mBtnLiveness'", Button.class);
    target.mBtnLogTest = Utils.findRequiredViewAsType(source, R.id.btn_id_front, "field 'mBtnLogTest'", Button.class);
    View view = Utils.findRequiredView(source, R.id.btn_toast, "method 'onViewClicked'");
    toastView = view;
    // Clicks are debounced before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DebugActivity target = this.target;
    // A second call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnApi = null;
    target.mBtnWebHost = null;
    target.mBtnDialog = null;
    target.mBtnBugly = null;
    target.mBtnStep3 = null;
    target.mBtnStep4 = null;
    target.mBtnStep5 = null;
    target.mCheckJsCache = null;
    target.mBtnLiveness = null;
    target.mBtnLogTest = null;

    // Removing the listener drops its reference to the activity.
    toastView.setOnClickListener(null);
    toastView = null;
  }
}
