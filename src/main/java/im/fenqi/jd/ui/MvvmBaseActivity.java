/*
 * Base activity that tracks a single progress dialog, routes to the no-service page, treats the
 * toolbar home button as back, sets a light status bar on every start and shows a fading success
 * banner inside the content frame. The progressDialog field is the only record of whether a
 * spinner is up. showProgress sets and clears it and adds the dialog under PROGRESS_DIALOG, so
 * removeOldDialogByTag can find a leftover copy by that tag. showSuccessToast adds the banner to
 * android.R.id.content and schedules fadeOutAndRemove, which removes the banner and then runs the
 * callback.
 */
package im.fenqi.jd.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import im.fenqi.common.base.BaseActivity;
import im.fenqi.common.base.BaseViewModel;
import im.fenqi.common.slideback.ActivityTracker;
import im.fenqi.common.utils.Logger;
import im.fenqi.common.utils.ShakeDetector;
import im.fenqi.common.utils.ToastUtils;
import im.fenqi.common.utils.statusbar.StatusBarUtils;
import im.fenqi.jd.R;
import im.fenqi.jd.fragment.dialog.ProgressDialog;

public abstract class MvvmBaseActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseActivity<V, VM> {

    /**
     * Non-null while this activity counts its spinner as showing; isProgressShowing reads only
     * this field, not the fragment manager.
     */
    private ProgressDialog progressDialog;

    private ShakeDetector receiver;

    protected boolean isProgressShowing() {
        return progressDialog != null;
    }

    @Override
    protected void onNoService(String msg) {
        // With more than one active activity, the no-service page starts with NEW_TASK and
        // CLEAR_TASK, clearing the existing task. With only this one, the page opens normally and
        // this activity finishes once navigation arrives or is interrupted.
        if (ActivityTracker.getActiveCount() > 1) {
            ARouter.getInstance().build("/main/noservice")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation(MvvmBaseActivity.this);
        } else {
            ARouter.getInstance().build("/main/noservice").navigation(MvvmBaseActivity.this, new NavCallback() {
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
            // The toolbar Up arrow is handled as a back press.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A shake detector, when set, stops listening while the activity is paused.
        if (receiver != null) {
            receiver.unRegister();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeExtra();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }


    private void onResumeExtra() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the status bar style is applied again each time the activity
        // becomes visible.
        StatusBarUtils.setLightStatusBar(this, true);
    }

    /**
     * Dismisses the fragment found under the tag only when it is a DialogFragment; a missing or
     * non-dialog fragment is left alone. The state-loss variant lets this run after state is
     * saved, and any exception is logged rather than thrown.
     */
    public void removeOldDialogByTag(String tag) {
        Fragment old = getSupportFragmentManager().findFragmentByTag(tag);
        if (old != null && old instanceof DialogFragment) {
            DialogFragment dialogFragment = (DialogFragment) old;
            try {
                dialogFragment.dismissAllowingStateLoss();
            } catch (Exception e) {
                Logger.e(MvvmBaseActivity.class.getSimpleName(), e);
            }
        }
    }

    public static final String PROGRESS_DIALOG = "ProgressDialog";

    public void showMessage(String message) {
        ToastUtils.show(message);
    }

    @Override
    public synchronized void showProgress(boolean show) {
        if (show && !isProgressShowing()) {
            // Clears any dialog still registered under the same tag before creating a new one, so
            // two spinners do not stack.
            removeOldDialogByTag(PROGRESS_DIALOG);
            progressDialog = ProgressDialog.newInstance(true);
            progressDialog.setProgressDialogListener(null);
            try {
                Logger.d("show showProgress");
                if (hasDestroyed()) {
                    return;
                }
                progressDialog.show(getSupportFragmentManager(), PROGRESS_DIALOG);
            } catch (Exception e) {
                Logger.e(MvvmBaseActivity.class.getSimpleName(), e);
                // Dropping the reference lets a later show(true) try again instead of believing a
                // spinner is up.
                progressDialog = null;
            }
        } else if (!show && isProgressShowing()) {
            try {
                Logger.d("dismissAllowingStateLoss");
                progressDialog.dismissAllowingStateLoss();
            } catch (Exception e) {
                Logger.e(MvvmBaseActivity.class.getSimpleName(), e);
            }
            // Listener and reference are cleared even if dismissing threw, returning the state to
            // not showing.
            progressDialog.setProgressDialogListener(null);
            progressDialog = null;
        }
    }

    /**
     * The message replaces the layout's text only when it is non-empty. With a duration above
     * zero, the banner fades out after that many milliseconds. For 2000, it fades in over 0 to 300
     * ms, starts fading at 2000 ms and is removed with callback(null) near 2300 ms. With zero or
     * less, it stays and the callback never runs.
     */
    public void showSuccessToast(String message, int duration, androidx.core.util.Consumer<Object> callback) {
        FrameLayout viewPart = (FrameLayout) findViewById(android.R.id.content);
        View view = getLayoutInflater().inflate(R.layout.layout_toast_success, viewPart, false);
        viewPart.addView(view);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setDuration(300L);
        view.startAnimation(alphaAnimation);
        TextView textView = view.findViewById(R.id.info);
        if (!TextUtils.isEmpty(message)) {
            textView.setText(message);
        }
        Object old = view.getTag();
        if (old instanceof Runnable) {
            viewPart.removeCallbacks((Runnable) old);
        }
        if (duration > 0) {
            Runnable run = () -> {
                view.setTag(null);
                fadeOutAndRemove(viewPart, view, callback);
            };
            // The pending runnable is kept in the view's tag, and the runnable clears it itself
            // before fading.
            view.setTag(run);
            viewPart.postDelayed(run,
                    duration);
        }
    }

    /**
     * Runs a 300 ms fade from opaque to transparent. Only when the animation ends is the view
     * removed and the callback, if given, called with null.
     */
    private void fadeOutAndRemove(final ViewGroup parent, final View view, final androidx.core.util.Consumer<Object> callback) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setDuration(300L);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                parent.removeView(view);
                if (callback != null) {
                    callback.accept(null);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(alphaAnimation);
    }

    public void showMessage(int id) {
        ToastUtils.show(id);
    }

}
