/*
 * Shared base for the app's activities that supplies the ViewActions behaviour: a single tracked
 * progress dialog, toast and dialog messages, a fading success banner, routing to a no-service
 * page, and a lifecycle provider for Rx bindings. showProgress owns the progressDialog field,
 * creating at most one dialog and clearing the field on dismiss or failure. showSuccessToast
 * schedules fadeOutAndRemove on the content frame. Every start sets a light status bar, and the
 * toolbar home button is routed to onBackPressed.
 */
package im.fenqi.jd.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;

import im.fenqi.common.base.ViewActions;
import im.fenqi.common.slideback.ActivityTracker;
import im.fenqi.common.utils.Logger;
import im.fenqi.common.utils.ShakeDetector;
import im.fenqi.common.utils.ToastUtils;
import im.fenqi.common.utils.statusbar.StatusBarUtils;
import im.fenqi.jd.R;
import im.fenqi.jd.fragment.dialog.ProgressDialog;
import im.fenqi.jd.fragment.dialog.ShowInfoDialog;

@SuppressLint("Registered")
public abstract class BaseActivity extends AppCompatActivity implements ViewActions {

  private static final String TAG = BaseActivity.class.getSimpleName();

  /**
   * Non-null while showProgress treats a dialog as shown; cleared on dismiss and when showing
   * throws.
   */
  private ProgressDialog progressDialog;

  private ShakeDetector receiverHelper;

  /**
   * Built at construction from this activity's lifecycle and handed out by getLifecycleProvider
   * under an unchecked generic type.
   */
  private LifecycleProvider lifecycleProvider = AndroidLifecycle
    .createLifecycleProvider(this);

  protected String getActivityName() {
    return this.getClass().getSimpleName();
  }

  protected boolean hasProgressDialog() {
    return progressDialog != null;
  }

  @Override
  public void dismissProgress() {
    showProgress(false);
  }

  @Override
  public <E> LifecycleProvider<E> getLifecycleProvider() {
    return lifecycleProvider;
  }

  /**
   * isDestroyed only exists from API 17, so older devices rely on isFinishing alone.
   */
  public boolean hasDestroyed() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      return isDestroyed() || isFinishing();
    } else {
      return isFinishing();
    }
  }

  @Override
  public void onNoService(String reason) {
    // With more than one tracked activity, the no-service page is opened with these intent flags.
    // With only this one, it is opened plainly and this activity finishes whether the navigation
    // arrives or is interrupted.
    if (ActivityTracker.getActiveCount() > 1) {
      ARouter.getInstance().build("/main/noservice")
        .withFlags(268468224).navigation(this);
    } else {
      ARouter.getInstance().build("/main/noservice").navigation(this, new NavCallback() {

        @Override
        public void onArrival(Postcard postcard) {
          finish();
        }

        @Override
        public void onInterrupt(Postcard postcard) {
          finish();
        }
      });
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar's home button goes through onBackPressed, so subclass back handling, such as
      // ContainerActivity stepping back, applies to it.
      case android.R.id.home:
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (receiverHelper != null) {
      receiverHelper.unRegister();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    onResumeHook();
  }

  private void onResumeHook() {

  }

  @Override
  protected void onResumeFragments() {
    super.onResumeFragments();

  }

  @Override
  protected void onStart() {
    super.onStart();
    // Reapplied on every start.
    StatusBarUtils.setLightStatusBar(this, true);
  }

  /**
   * Only a DialogFragment under the tag is dismissed, with state loss allowed; other fragment
   * types are left alone, and dismissal errors are only logged.
   */
  public void removeOldDialogByTag(String tag) {
    Fragment oldDialogFragment = getSupportFragmentManager().findFragmentByTag(tag);
    if (oldDialogFragment != null && oldDialogFragment instanceof DialogFragment) {
      DialogFragment oldDialogFragment1 = (DialogFragment) oldDialogFragment;
      try {
        oldDialogFragment1.dismissAllowingStateLoss();
      } catch (Exception e) {
        Logger.e(TAG, e);
      }
    }
  }

  public void showMessage(String message) {
    ToastUtils.show(message);
  }

  public void showMessage(int message) {
    ToastUtils.show(message);
  }

  public void showMessageDialog(int message) {
    // Resource ids of zero or below are ignored.
    if (message > 0) {
      showMessageDialog(this.getString(message));
    }
  }

  public void showMessageDialog(String message) {
    // Shows a cancelable info dialog with its cancel button hidden, under the tag
    // "ShowInfoDialog".
    new ShowInfoDialog.ShowInfoBuilder().setContent(message).setCancelable(true)
      .setShowCancelBtn(false).create().show(this, "ShowInfoDialog");
  }

  @Override
  public void showProgress() {
    showProgress(true);
  }

  /**
   * Inflates the banner into the content frame and fades it in over 300 ms. With delay above zero
   * it fades out after delay ms and then calls callback; with zero or less it stays and callback
   * never runs.
   */
  public void showSuccessToast(String message, int delay, final androidx.core.util.Consumer<Object> callback) {
    FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
    View toast = getLayoutInflater().inflate(R.layout.layout_toast_success,
      layout, false);
    layout.addView(toast);
    AlphaAnimation anim = new AlphaAnimation(0, 1);
    anim.setDuration(300);
    toast.startAnimation(anim);
    TextView infoView = (TextView) toast.findViewById(R.id.info);
    if (!TextUtils.isEmpty(message)) {
      infoView.setText(message);
    }
    // A Runnable kept as the view's tag is cancelled first, so at most one removal stays pending
    // for the view.
    Object task = toast.getTag();
    if (task instanceof Runnable) {
      layout.removeCallbacks((Runnable) task);
    }
    if (delay > 0) {
      Runnable task1 = () -> {
        // The tag is cleared before fading so the pending-task check no longer finds a finished
        // task.
        toast.setTag(null);
        fadeOutAndRemove(layout, toast, callback);
      };
      toast.setTag(task1);
      layout.postDelayed(task1, delay);
    }
  }

  public synchronized void showProgress(boolean show) {
    // A new dialog is made only when none is tracked. Any "ProgressDialog" left in the fragment
    // manager is dismissed first so two never stack.
    if (show && !hasProgressDialog()) {
      removeOldDialogByTag("ProgressDialog");

      progressDialog = ProgressDialog.newInstance(true);
      progressDialog.setProgressDialogListener(null);
      try {
        Logger.d("show showProgress");
        // When the activity is finishing or destroyed the dialog is not shown but stays tracked,
        // so a later showProgress(false) still clears it.
        if (!hasDestroyed()) {
          progressDialog.show(getSupportFragmentManager(), "ProgressDialog");
        }
      } catch (Exception e) {
        Logger.e(TAG, e);
        // Clearing the field lets the next call try again.
        progressDialog = null;
      }
    } else if (!show && hasProgressDialog()) {
      try {
        Logger.d("dismissAllowingStateLoss");
        progressDialog.dismissAllowingStateLoss();
      } catch (Exception e) {
        Logger.e(TAG, e);
      }
      progressDialog.setProgressDialogListener(null);
      progressDialog = null;
    }
  }

  /**
   * Fades view out over 300 ms, then removes it from container and calls callback with null.
   */
  private void fadeOutAndRemove(ViewGroup container, View view, androidx.core.util.Consumer<Object> callback) {
    AlphaAnimation anim = new AlphaAnimation(1, 0);
    anim.setDuration(300);
    anim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        container.removeView(view);
        if (callback != null) {
          callback.accept(null);
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    view.startAnimation(anim);
  }

}
