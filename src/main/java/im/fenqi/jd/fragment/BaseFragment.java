/*
 * Gives page fragments shared plumbing: page visibility tracking, a single progress dialog, toast
 * and dialog messages, guarded activity starts, and navigation on a page stack. The host activity
 * is cast to BaseActivity in onAttach, so every host must be a BaseActivity subclass. The stack
 * host is looked up lazily from the activity when it implements StackHost; without one, pushes do
 * nothing and pops fall back to the back button. setUserVisibleHint drives onPageStart and
 * onPageEnd, which report to AppBootstrap and update pageVisible.
 */
package im.fenqi.jd.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;

import im.fenqi.common.base.ViewActions;
import im.fenqi.common.utils.Logger;
import im.fenqi.common.utils.ToastUtils;
import im.fenqi.jd.App;
import im.fenqi.jd.activity.BaseActivity;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.fragment.dialog.ProgressDialog;
import im.fenqi.jd.fragment.dialog.ViewClickListener;
import im.fenqi.jd.fragment.navigation.NavigationCallback;
import im.fenqi.jd.startup.AppBootstrap;
import im.fenqi.jd.ui.PageCallback;
import im.fenqi.module.js.model.LoginArgs;
import im.fenqi.module.js.model.StackInfo;
import im.fenqi.module.js.StackHost;

public class BaseFragment extends Fragment implements ViewActions, PageCallback {

    private static final String logTag = BaseFragment.class.getSimpleName();

    /**
     * Set true by onPageStart and false by onPageEnd, so it follows the visibility hint rather
     * than the fragment lifecycle.
     */
    private boolean pageVisible = false;
    //加载进度动画
    private ProgressDialog progressDialog;

    /**
     * Assigned in onAttach and null before it, which is why getStringSafe falls back to the
     * application context.
     */
    private BaseActivity activity;

    /**
     * Cached after the first successful lookup; while the activity is not a StackHost it stays
     * null, so every later call repeats the lookup.
     */
    private StackHost pagesManager;

    /**
     * Bound to this fragment's lifecycle and handed out through getLifecycleProvider, so Rx chains
     * in subclasses can be cut at a lifecycle event.
     */
    private LifecycleProvider lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);

    /**
     * Closes a child dialog by its tag, so it can reach a dialog this instance holds no reference
     * to; showProgress uses it for the progress dialog.
     */
    protected void dismissDialogByTag(String tag) {
        // 页面已经被销毁
        if (!this.isAdded()) {
            return;
        }

        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        // Only a DialogFragment is dismissed; any other fragment under the same tag is left alone.
        // dismissAllowingStateLoss still works after state is saved, and any failure is only
        // printed.
        if (null != fragment && (fragment instanceof DialogFragment)) {
            DialogFragment dlg = (DialogFragment) fragment;
            try {
                dlg.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dismissProgress() {
        showProgress(false);
    }

    /**
     * The page name sent to AppBootstrap with start and end events; it defaults to the class
     * simple name, and subclasses may override it.
     */
    protected String getPageName() {
        return getFragmentName();
    }

    protected boolean hasProgressDialog() {
        return progressDialog != null;
    }

    public BaseActivity getBaseActivity() {
        return activity;
    }

    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    @Override
    public <E> LifecycleProvider<E> getLifecycleProvider() {
        return lifecycleProvider;
    }

    protected StackHost getPagesManager() {
        if (pagesManager == null) {
            if (getActivity() instanceof StackHost) {
                pagesManager = (StackHost) getActivity();
            }
        }
        return pagesManager;
    }

    /**
     * Falls back to the application instance while the activity field is still null, so resource
     * lookups before onAttach still return a string.
     */
    public String getStringSafe(int resId) {
        Activity activity = this.activity;
        if (null == activity) {
            Logger.e(logTag, "getStringSafe mActivity is null");
            return App.getInstance().getString(resId);
        }
        return activity.getString(resId);
    }

    public boolean isPageVisible() {
        return pageVisible;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        activity = (BaseActivity) getActivity();
    }

    @Override
    public void onNoService(String msg) {
        // When attached, the host activity handles the no-service case; otherwise the message only
        // appears as a toast.
        if (isAdded()) {
            activity.onNoService(msg);
        } else {
            showMessage(msg);
        }
    }

    @Override
    public void onReLogin(LoginArgs loginInfo) {

    }

    @Override
    public void onPageEnd() {
        String pageName = getPageName();
        Logger.d(logTag, "onPageEnd: " + pageName);
        // Both the class name and the page name are reported, so an overridden getPageName changes
        // only the second value.
        AppBootstrap.onFragmentEnd(getFragmentName(), pageName);
        pageVisible = false;
    }

    @Override
    public void onPageEvent(int eventId, Bundle data) {
        // 1: 页面出现
        if (eventId == 1) {
            Logger.d(logTag, "onPageEvent: appear");
        }
    }

    @Override
    public void onPageStart() {
        String pageName = getPageName();
        Logger.d(logTag, "onPageStart: " + pageName);
        AppBootstrap.onFragmentStart(getFragmentName(), pageName);
        pageVisible = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(logTag, "onResume");
    }

    /**
     * With a stack host, the given group is popped; without one, the activity's back button
     * handling runs instead, which needs the fragment to be attached.
     */
    public void popStack(String groupId) {
        if (getPagesManager() != null) {
            getPagesManager().popStack(groupId, false);
        } else {
            getBaseActivity().onBackPressed();
        }
    }

    public void pushStack(Bundle args) {
        pushStack(args, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d(logTag, "setUserVisibleHint: " + isVisibleToUser);
        // On becoming visible inside MainActivity, a fragment that implements NavigationCallback
        // counts as started only while the current page is a MainFragment. Any other fragment, or
        // any fragment in another activity, always starts. On becoming hidden, the end event fires
        // only while the fragment is added, so hint changes before attach or after removal report
        // nothing.
        if (isVisibleToUser) {
            if(getActivity() instanceof MainActivity){
                MainActivity activity = (MainActivity) getActivity();
                if(this instanceof NavigationCallback && !(activity.getCurrentPage() instanceof MainFragment ) ){
                    // 导航页不在首页时不统计
                } else{
                    onPageStart();
                }

            } else{
                onPageStart();
            }
        } else {
            if (isAdded()) { // 已经add没有被销毁
                onPageEnd();
            }
        }
    }

    //显示信息
    public void showMessage(String msg) {
        ToastUtils.show(msg);
    }

    public void showMessageDialog(String msg) {
        if (!isAdded()) {
            return;
        }

        activity.showMessageDialog(msg);
    }

    @Override
    public void showProgress() {
        showProgress(true);
    }

    /**
     * While not added the intent is dropped silently, since startActivityForResult needs an
     * attached fragment.
     */
    public void startActivityForResultSafe(Intent intent, int requestCode) {
        if (isAdded()) {
            this.startActivityForResult(intent, requestCode);
        }
    }

    public void startActivitySafe(Intent intent) {
        if (isAdded()) {
            this.startActivity(intent);
        }
    }

    /**
     * Does nothing when the activity is not a StackHost.
     */
    public void pushStack(Bundle data, boolean animated) {
        if (getPagesManager() != null) {
            getPagesManager().pushStack(data, animated);
        }
    }

    public void showMessage(int resId) {
        ToastUtils.show(resId);
    }

    /**
     * show/hide progress dialog
     *
     * @param show 是否显示进度条
     */
    public synchronized void showProgress(boolean show) {

        // 页面已经被销毁
        if (!this.isAdded()) {
            return;
        }

        // There are three cases. Showing with no dialog held creates and shows one. Hiding with a
        // dialog held dismisses it and drops the reference. Hiding with none held dismisses by
        // tag. Showing while a dialog is already held does nothing, so repeated calls still leave
        // one dialog.
        if (show && !hasProgressDialog()) {
            progressDialog = ProgressDialog.newInstance(true);
            progressDialog.setProgressDialogListener(null);
            try {
                // The reference is kept only when the dialog was actually shown, so a later show
                // call tries again after a missing or destroyed host.
                if (getBaseActivity() != null && !getBaseActivity().hasDestroyed()) {
                    progressDialog.show(getChildFragmentManager(), "ProgressDialog");
                } else {
                    progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog = null;
            }

        } else if (!show && hasProgressDialog()) {
            try {
                progressDialog.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener and the reference are cleared even when the dismiss threw, so the next
            // show creates a new dialog.
            progressDialog.setProgressDialogListener(null);
            progressDialog = null;
        } else if (!show) {
            // Catches a dialog left under the "ProgressDialog" tag that the field no longer
            // references.
            dismissDialogByTag("ProgressDialog");
        }
    }

    /**
     * Wraps the URL in a StackInfo and pushes a SalesPageFragment page, without animation.
     */
    public void pushStack(String url) {
        StackInfo info = new StackInfo();
        info.setUrl(url);
        pushStack(SalesPageFragment.PageBundle(info));
    }

    public String getStringSafe(int resId, Object... formatArgs) {
        Activity activity = this.activity;
        if (null == activity) {
            Logger.e(logTag, "getStringSafe mActivity is null");
            return App.getInstance().getString(resId, formatArgs);
        }
        return activity.getString(resId, formatArgs);
    }

    /**
     * Empty hooks for subclasses; setGlobalClickListener stores nothing, so getGlobalClickListener
     * returns null unless a subclass overrides both.
     */
    public void onPageScrollIdle() {

    }

    public ViewClickListener getGlobalClickListener() {
        return null;
    }

    public void onGlobalClick(View target) {
    }

    public void setGlobalClickListener(ViewClickListener clickListener) {
    }
}
