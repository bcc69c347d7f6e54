/*
 * Base fragment for screens driven by an XBaseViewModel. It forwards the view model's push and pop
 * stack events to the hosting activity when that activity is a StackHost, reports page start and
 * end to AppBootstrap as visibility changes, and keeps its own progress dialog. The host is
 * captured in onAttach as a BaseActivity, which onNoService and showProgress later consult. Stack
 * requests follow one path: the view model posts, observeViewModel receives, and pushStack or
 * popStack hand them to getPagesManager. They are dropped when no StackHost is available.
 */
package im.fenqi.jd.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import im.fenqi.common.base.BaseFragment;
import im.fenqi.common.utils.Logger;
import im.fenqi.common.utils.ToastUtils;
import im.fenqi.jd.App;
import im.fenqi.jd.activity.BaseActivity;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.startup.AppBootstrap;
import im.fenqi.jd.fragment.MainFragment;
import im.fenqi.jd.fragment.dialog.ProgressDialog;
import im.fenqi.jd.fragment.navigation.NavigationCallback;
import im.fenqi.module.js.model.LoginArgs;
import im.fenqi.module.js.StackHost;

public abstract class MvvmBaseFragment<V extends ViewDataBinding, VM extends XBaseViewModel> extends BaseFragment<V, VM> implements PageCallback {

    /**
     * Set in onAttach by a cast, so the host activity must be an im.fenqi.jd.activity.BaseActivity
     * or attaching throws ClassCastException.
     */
    private BaseActivity baseActivity;

    /**
     * True between onPageStart and onPageEnd.
     */
    private boolean pageVisible;

    private StackHost pagesManager;

    private ProgressDialog progressDialog;

    /**
     * Returns early when the fragment is not added, as it then has no manager to search. A found
     * DialogFragment is dismissed with state loss allowed, and errors are only printed.
     */
    protected void removeOldDialogByTag(String tag) {
        if (!isAdded()) {
            return;
        }
        Fragment old = getFragmentManager().findFragmentByTag(tag);
        if (old != null && old instanceof DialogFragment) {
            DialogFragment dialogFragment = (DialogFragment) old;
            try {
                dialogFragment.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();

        // Observers are tied to the view lifecycle, so they stop with the view and are added again
        // for each new view. Pushes coming from the view model never replace the current page.
        viewModel.pushStackData.observe(getViewLifecycleOwner(), bundle -> {
            pushStack(bundle, false);
        });
        viewModel.popStackData.observe(getViewLifecycleOwner(), this::popStack);
    }

    protected String getPageName() {
        return getFragmentName();
    }

    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    protected StackHost getPagesManager() {
        // Caches the host only when it is a StackHost; otherwise null is returned and the check
        // repeats on later calls.
        if (pagesManager == null && getActivity() instanceof StackHost) {
            pagesManager = ((StackHost) getActivity());
        }
        return pagesManager;
    }

    public String getStringSafe(@StringRes int id) {
        // Reads from the application, so it works while the fragment is detached.
        return App.getInstance().getString(id);
    }

    protected boolean isProgressShowing() {
        return progressDialog != null;
    }

    public boolean isPageVisible() {
        return pageVisible;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.baseActivity = (BaseActivity) activity;
    }

    @Override
    public void onNoService(String msg) {
        // Attached fragments hand off to the activity's no-service routing; detached ones can only
        // show the message as a toast.
        if (isAdded()) {
            baseActivity.onNoService(msg);
        } else {
            showMessage(msg);
        }
    }

    @Override
    public void onPageEnd() {
        String tag = getPageName();
        Logger.d(MvvmBaseFragment.class.getSimpleName(), "onPageEnd: " + tag);
        // Both names default to the simple class name; subclasses can change the reported page
        // name by overriding getPageName.
        AppBootstrap.onFragmentEnd(getFragmentName(), tag);
        pageVisible = false;
    }

    @Override
    public void onPageEvent(int eventType, Bundle data) {
        // 1: the page appeared
        if (eventType == 1) {
            Logger.d(MvvmBaseFragment.class.getSimpleName(), "onPageEvent: appear");
        }
    }

    public void onPageScrollIdle() {

    }

    @Override
    public void onPageStart() {
        String tag = getPageName();
        Logger.d(MvvmBaseFragment.class.getSimpleName(), "onPageStart: " + tag);
        AppBootstrap.onFragmentStart(getFragmentName(), tag);
        pageVisible = true;
    }

    @Override
    public void onReLogin(LoginArgs args) {

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(MvvmBaseFragment.class.getSimpleName(), "onResume");
    }

    public void popStack(String groupId) {
        if (getPagesManager() != null) {
            getPagesManager().popStack(groupId, false);
        }
    }

    public void pushStack(Bundle bundle, boolean isReplace) {
        if (getPagesManager() != null) {
            getPagesManager().pushStack(bundle, isReplace);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d(MvvmBaseFragment.class.getSimpleName(), "setUserVisibleHint: " + isVisibleToUser);
        // Becoming visible reports a page start, except inside MainActivity when this fragment is
        // a NavigationCallback and the current page is not MainFragment. Becoming hidden reports
        // an end only while the fragment is added.
        if (isVisibleToUser) {
            if (getActivity() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) getActivity();
                if (this instanceof NavigationCallback) {
                    if (!(mainActivity.getCurrentPage() instanceof MainFragment)) {
                        return;
                    }
                }
            }
            onPageStart();
        } else if (isAdded()) {
            onPageEnd();
        }
    }

    public void showMessage(String message) {
        ToastUtils.show(message);
    }

    @Override
    public synchronized void showProgress(boolean show) {
        // Detached fragments neither show nor hide anything.
        if (!isAdded()) {
            return;
        }
        if (show && !isProgressShowing()) {
            progressDialog = ProgressDialog.newInstance(true);
            progressDialog.setProgressDialogListener(null);
            try {
                // If the host is missing or destroyed, the new instance is discarded and nothing
                // is shown.
                if (getBaseActivity() == null || getBaseActivity().hasDestroyed()) {
                    progressDialog = null;
                    return;
                }
                progressDialog.show(getFragmentManager(), "ProgressDialog");
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog = null;
            }
        } else if (!show && isProgressShowing()) {
            try {
                progressDialog.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even if dismissing threw, so a later show can create a new dialog.
            progressDialog = null;
        } else if (!show) {
            // Hiding with no tracked spinner still removes any dialog registered under the tag,
            // including one this instance did not create.
            removeOldDialogByTag("ProgressDialog");
        }
    }

    public void startActivityForResultSafe(Intent intent, int requestCode) {
        // Starts only while the fragment is added, since an unattached fragment cannot start
        // activities; otherwise the request is silently dropped.
        if (isAdded()) {
            startActivityForResult(intent, requestCode);
        }
    }

    public void startActivitySafe(Intent intent) {
        if (isAdded()) {
            startActivity(intent);
        }
    }

    public String getStringSafe(@StringRes int id, Object... args) {
        // Formats the string with args using the application context.
        return App.getInstance().getString(id, args);
    }

    public void showMessage(int messageId) {
        ToastUtils.show(messageId);
    }

}
