/*
 * Hosts one web page in a JavaScript-enabled web view and carries out that page's requests in
 * native UI: toolbar menus and navigation icon, dialogs, overlay toasts, phone dialing and
 * page-stack navigation through the pages manager. The web view is handed in through setWebView,
 * hidden by getWebView once the view is destroyed, and destroyed when replaced or in onDestroy.
 * loadPage registers the JavaScript interface once per web view and loads the stack's URL. Load
 * results flow back through onPageStarted, onLoadJsInterfaceError and onPageFinished, which share
 * the loadFailed flag. Menus appear only after setToolbar or setMenu supplies a Menu that
 * refreshMenu can fill.
 */
package im.fenqi.jd.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.sdk.WebView;

import im.fenqi.common.utils.AppUtils;
import im.fenqi.common.utils.Logger;
import im.fenqi.common.utils.MiscUtils;
import im.fenqi.common.utils.statusbar.StatusBarUtils;
import im.fenqi.common.utils.ThreadUtils;
import im.fenqi.common.utils.ToastUtils;
import im.fenqi.jd.R;
import im.fenqi.jd.activity.PresentActivity;
import im.fenqi.jd.fragment.dialog.FixDialogFragment;
import im.fenqi.jd.fragment.dialog.InputPasswordDialog;
import im.fenqi.jd.h5.JsBridgeHelper;
import im.fenqi.jd.h5.XJsInterface;
import im.fenqi.jd.model.NativeMenu;
import im.fenqi.jd.startup.AppBootstrap;
import im.fenqi.jd.util.PhoneUtils;
import im.fenqi.module.js.BaseWebFragment;
import im.fenqi.module.js.JsInterface;
import im.fenqi.module.js.JsWebView;
import im.fenqi.module.js.SafeWebView;
import im.fenqi.module.js.StackHost;
import im.fenqi.module.js.model.DialogInfo;
import im.fenqi.module.js.model.HUDInfo;
import im.fenqi.module.js.model.LoginArgs;
import im.fenqi.module.js.model.RightMenuItem;
import im.fenqi.module.js.model.StackInfo;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PageFragment extends BaseFragment implements BaseWebFragment, MenuItem.OnMenuItemClickListener {

    /**
     * Kept after the view is destroyed; only setWebView and onDestroy release it, while getWebView
     * hides it whenever webViewAttached is false.
     */
    private JsWebView webView;

    /**
     * Created in onCreate, so executeJs, onActivityResult and onViewCreated expect onCreate to
     * have run first.
     */
    private JsBridgeHelper jsBridgeHelper;

    /**
     * handlePopAction empties this queue, dismissing each dialog, before any other back handling.
     */
    private LinkedList<DialogFragment> dialogFragments = new LinkedList<>();

    private JsInterface jsInterface;

    /**
     * JavaScript function name stored by setLeftButton for the back-arrow case; handlePopAction
     * calls it once with no arguments and then clears it.
     */
    private String popCallback;

    /**
     * Set when the "Android" interface fails to load, cleared at each onPageStarted, and read in
     * onPageFinished.
     */
    protected boolean loadFailed = false;

    private boolean webViewAttached = false;

    /**
     * Set by page event 2 and consumed by the next onSaveInstanceState, which clears it whether or
     * not anything was saved.
     */
    private boolean savePending = false;

    /**
     * An item's position in this list is its item id in menu group 1; onMenuItemClick maps clicks
     * back by that index.
     */
    private ArrayList<RightMenuItem> rightMenuItems;

    /**
     * An item's position in this list is its item id in menu group 2.
     */
    private ArrayList<NativeMenu> nativeMenus;

    private Toolbar toolbar;

    /**
     * Comes from setToolbar or setMenu; while it is null, refreshMenu adds nothing.
     */
    private Menu menu;

    @Override
    public void OAuthAccount(LoginArgs loginArgs) {
        // Posted to the main thread, so the pages manager is only touched there whatever thread
        // the call comes from.
        executeRunnableOnUiThread(() -> getPagesManager().OAuthAccount(loginArgs));
    }

    /**
     * Replaces the whole list and rebuilds the menu; passing null removes the native items.
     */
    public void addNativeMenus(ArrayList<NativeMenu> nativeMenus) {
        this.nativeMenus = nativeMenus;
        refreshMenu();
    }

    protected void handleNativeMenuClick(String action) {
        Logger.d("onNativeMenuClick " + action);
        // The only action acted on; any other action is just logged.
        if ("action:open_via_browser".equals(action)){
            String url = ((WebView) getWebView().getView()).getUrl();
            // An empty web view URL is reported through AppBootstrap.onError and replaced by the
            // stack's URL; if that is empty too, no browser is opened.
            if (TextUtils.isEmpty(url)) {
                AppBootstrap.onError(new NullPointerException("webview url is null!"));

                StackInfo stack = getStackInfo();
                if (stack != null) {
                    url = stack.getUrl();
                }
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Logger.d("PageFragment", "onNativeMenuClick:" + url);
            AppUtils.openBrowser(getBaseActivity(), url);
        }
    }

    /**
     * Does something only when hosted in PresentActivity. RESULT_OK is what makes the presenting
     * page refresh in onActivityResult under request code 100.
     */
    public void dismiss(boolean success) {
        if (getActivity() instanceof PresentActivity) {
            if (success) {
                getActivity().setResult(Activity.RESULT_OK);
            }
            getActivity().finish();
        }
    }

    @Override
    public void executeJs(String callBack) {
        jsBridgeHelper.executeJs(callBack);
    }

    @Override
    public void executeRunnableOnUiThread(Runnable runnable) {
        ThreadUtils.runInMainThread(runnable);
    }

    @Override
    public String getErrorPage() {
        // onPageFinished compares the finished URL against this asset to tell a failing error page
        // from a failing content page.
        return "file:///android_asset/error1.html";
    }

    @Override
    protected String getPageName() {
        // Uses the tag taken from the stack URL, and falls back to the base name when there is no
        // stack or the tag is empty.
        StackInfo stack = getStackInfo();
        String name = stack != null ? MiscUtils.getUrlTag(stack.getUrl()) : null;
        if (TextUtils.isEmpty(name)) {
            name = super.getPageName();
        }
        return name;
    }

    public JsBridgeHelper getJsBridgeHelper() {
        return jsBridgeHelper;
    }

    @Override
    public StackHost getPagesManager() {
        return super.getPagesManager();
    }

    public JsWebView getWebView() {
        // Returns null between onDestroyView and the next setWebView, so every caller has to check
        // for null.
        return webViewAttached ? webView : null;
    }

    public abstract RelativeLayout getRootView();

    @Override
    public void hideHUD() {
        dismissProgress();
    }

    protected void clearToasts() {
        // Runs from the root view's queue. For each toast kind it cancels the pending auto-dismiss
        // runnable kept in the view's tag before removing the view, so that runnable never fires
        // later for a detached toast.
        getRootView().post(() -> {
            int[] toastIds = {R.id.toast_success, R.id.toast_error, R.id.toast_notice};
            for (int toastId : toastIds) {
                RelativeLayout parent = getRootView();
                View view = parent.findViewById(toastId);
                if (view != null) {
                    Object tag = view.getTag();
                    if (tag != null && tag instanceof Runnable) {
                        parent.removeCallbacks((Runnable) tag);
                    }
                    parent.removeView(view);
                }
            }
        });
    }

    protected void initJsInterface() {
        JsWebView webView = getWebView();
        StackInfo stackInfo = getStackInfo();
        // Registers at most one interface per web view; jsInterface stays set after the first
        // registration, so repeated loadPage calls skip this.
        if (webView != null && stackInfo != null && jsInterface == null) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // A SafeWebView that reports itself not safe gets no interface at all.
            if (webView.getView() instanceof SafeWebView) {
                if (!((SafeWebView) webView.getView()).isSafe()) {
                    return;
                }
            }
            webView.addJavascriptInterface(jsInterface = new XJsInterface(activity, this, stackInfo.getContext()), JsInterface.NAME);
        }
    }

    protected void updateJsInterfaceContext() {
        if (jsInterface != null) {
            jsInterface.updateContext();
        } else {
            Logger.e("js interface is null!");
        }
    }

    @Override
    public void manageGesture(boolean enable, String stackId) {
        // The pages manager is asked first, and the local enableGesture runs only when it returns
        // false; with no pages manager nothing happens.
        if (getPagesManager() != null && !getPagesManager().enableGesture(enable, stackId)) {
            enableGesture(enable, stackId);
        }
    }

    public void navigateTo(ArrayList<StackInfo> stacks) {
        getPagesManager().resetStacks(stacks);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the one present uses; every other code goes to the bridge helper. A
        // presented page that ends with RESULT_OK triggers a refresh, and any other result is
        // ignored.
        if (requestCode != 100) {
            jsBridgeHelper.handleActivityResult(requestCode, resultCode, data);
        } else if (resultCode == Activity.RESULT_OK) {
            startRefresh();
            onRefresh();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jsBridgeHelper = new JsBridgeHelper(this);
    }

    @Override
    public void onDestroy() {
        // Destroys the current web view; afterwards getWebView returns null because the stored
        // reference is null.
        setWebView(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Only the visibility flag changes here; the web view itself is kept until onDestroy or
        // replacement.
        webViewAttached = false;
        super.onDestroyView();
    }

    @Override
    public void onLoadJsInterfaceError(String jsInterface) {
        // Only a failure of the interface named "Android" marks the load as failed.
        if ("Android".equals(jsInterface)) {
            loadFailed = true;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Group 1 holds right-menu items and group 2 native menus, with item id equal to the list
        // index as set in refreshMenu. An unknown group or out-of-range index returns false so the
        // click is not consumed.
        int group = item.getGroupId();

        if (group == 1) {
            int index = item.getItemId();

            if (index >= 0 && index < rightMenuItems.size()) {
                rightMenuItems.get(index).onItemClick(this);
                return true;
            }
        } else if (group == 2) {
            int index = item.getItemId();

            if (index >= 0 && index < nativeMenus.size()) {
                handleNativeMenuClick(nativeMenus.get(index).getAction());
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPageEvent(int event, Bundle args) {
        super.onPageEvent(event, args);
        switch (event) {
            case 1: {
                // Event 1: the web view is redrawn on the main thread, with any exception, such as
                // a missing web view, only logged. The page is then notified; the && guard makes
                // the script do nothing when the page defines no such function.
                executeRunnableOnUiThread(() -> {
                    try {
                        getWebView().getView().invalidate();
                    } catch (Exception e) {
                        Logger.e(e.toString());
                    }
                });
                executeJs("window.mdxOnPageAppearEvent && window.mdxOnPageAppearEvent()");
                break;
            }
            case 2: {
                // web view state is saved on the next onSaveInstanceState
                savePending = true;
                break;
            }
        }
    }

    @Override
    public void onPageFinished(JsWebView view, String url) {

        // Callbacks that arrive after the view was destroyed are only logged.
        if (getWebView() == null) {
            Logger.e("PageFragment", "onPageFinished WebView is null!");
            return;
        }

        Logger.i("PageFragment", "onPageFinished: %s", getWebView().getUrl());

        // On a failed load, a finished error page is loaded again with startRefresh shown, while
        // any other page is reloaded through onRefresh. On success, progress is set to 100 and the
        // bridge helper is told the page finished.
        if (loadFailed) {
            if (url.equals(getErrorPage())) {
                startRefresh();
                getWebView().load(getErrorPage(), null);
            } else {
                onRefresh();
            }
        } else {
            showProgress(100);
            stopRefresh();
            jsBridgeHelper.onJsLoadFinish();
        }
    }

    @Override
    public void onPageStarted(JsWebView view, String url) {
        // Every new load starts out as successful until the interface error callback says
        // otherwise.
        loadFailed = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pause and resume reach the web view only while it is attached.
        JsWebView webView = getWebView();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onReLogin(LoginArgs loginArgs) {
        // The interface context is updated first, so a reload that follows already sees the new
        // login; the reload happens only when the login args say this page's UI needs it.
        updateJsInterfaceContext();
        if (loginArgs != null && loginArgs.needUpdateUi(this)) {
            startRefresh();
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Existing toasts are removed so old messages do not stay over the reloaded content.
        clearToasts();
        System.currentTimeMillis();
        if (getWebView() != null) {
            getWebView().reload();
        }
    }

    @Override
    public void onResume() {
        JsWebView webView = getWebView();
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
        // The light status bar is applied again on every resume.
        StatusBarUtils.setLightStatusBar(getActivity(), true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Web view and bridge state are saved only when page event 2 asked for it and a web view
        // with a view exists.
        if (savePending && getWebView() != null && getWebView().getView() != null) {
            ((WebView) getWebView().getView()).saveState(outState);

            if (jsBridgeHelper != null) {
                jsBridgeHelper.saveState(outState);
            }
        }

        // Cleared on every save, so one request covers exactly one save.
        savePending = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the bridge state written by onSaveInstanceState.
        if (savedInstanceState != null) {
            jsBridgeHelper.restoreState(savedInstanceState);
        }
    }

    @Override
    public void popStack(String groupId, boolean refresh) {
        getPagesManager().popStack(groupId, refresh);
    }

    public void present(final StackInfo stackInfo) {
        // Nothing happens if the fragment is not added; request code 100 links the result to
        // onActivityResult.
        if (isAdded()) {
            startActivityForResult(PresentActivity.getNewIntent(stackInfo), 100);
        }
    }

    @Override
    public void pushStack(final StackInfo stack) {
        // The stack is wrapped by SalesPageFragment.PageBundle before it is pushed.
        getPagesManager().pushStack(SalesPageFragment.PageBundle(stack));
    }

    /**
     * Ignored until setToolbar has supplied a toolbar. Type 2 shows a close icon, type 3 a
     * settings icon, and any other type a back arrow that also stores jsHandle as popCallback. For
     * example, type 1 with "onBack" makes the next back press run "onBack()". Every shown icon
     * pops the stack when clicked.
     */
    public void setLeftButton(int type, String jsHandle, boolean show) {
        if (toolbar == null) {
            return;
        }
        if (show) {
            int res;
            switch (type) {
                case 2:
                    res = R.mipmap.ic_close;
                    break;
                case 3:
                    res = R.mipmap.setting;
                    break;
                default:
                    popCallback = jsHandle;
                    res = R.mipmap.ic_arrow_back;
                    break;
            }
            toolbar.setNavigationIcon(res);
            toolbar.setNavigationOnClickListener(v -> popStack(null, false));
        } else {
            toolbar.setNavigationIcon(null);
        }
    }

    @Override
    public boolean handlePopAction() {
        // Every queued dialog is dismissed first. After that a stored popCallback wins over web
        // history: it runs once, is cleared and returns true, so the following back press goes to
        // web history. Returning false leaves the pop to the caller.
        while (!dialogFragments.isEmpty()) {
            DialogFragment dialog = dialogFragments.poll();
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        if (!TextUtils.isEmpty(popCallback)) {
            executeJs(popCallback + "()");
            popCallback = null;
            return true;
        }

        if (getWebView() != null && getWebView().canGoBack()) {
            getWebView().goBack();
            return true;
        }

        return false;
    }

    public void setWebView(JsWebView webView) {
        // The old web view is destroyed before it is replaced, and clearing jsInterface lets
        // initJsInterface register on the new one.
        if (this.webView != null) {
            this.webView.destroy();
        }
        this.webView = webView;
        jsInterface = null;
        webViewAttached = true;
    }

    public void setWebViewStyle(boolean show) {

    }

    @Override
    public void setupRightMenus(ArrayList<RightMenuItem> rightMenuItems) {
        // Same replace-and-rebuild rule as addNativeMenus.
        this.rightMenuItems = rightMenuItems;
        refreshMenu();
    }

    @Override
    public void showDialog(DialogInfo dialogInfo) {
        // Without a web view no dialog of any kind is shown.
        if (getWebView() == null) {
            Logger.e("PageFragment", "showDialog WebView is null!");
            return;
        }

        // The message is parsed as JSON holding "length" and "action", and the dialog's result is
        // passed to that action as one single-quoted string. For example,
        // {"length":6,"action":"onPwd"} with result 123456 runs onPwd('123456'). The dialog is
        // shown only while the activity is alive, and a parse error becomes an error HUD with the
        // exception text.
        if (InputPasswordDialog.class.getName().equals(dialogInfo.getType())) {
            try {
                JSONObject data = new JSONObject(dialogInfo.getMessage());
                int length = data.getInt("length");
                String action = data.getString("action");
                FixDialogFragment dialog = InputPasswordDialog.newInstance(length, result -> executeJs(action + "('" + result + "')"));
                if (getBaseActivity() != null && !getBaseActivity().hasDestroyed()) {
                    dialog.show(getChildFragmentManager(), dialogInfo.getType());
                }
            } catch (JSONException e) {
                Logger.e("PageFragment", e);
                showHUD(HUDInfo.Error(e.toString()));
            }
        } else if ("api_error".equals(dialogInfo.getType())) {
            // The "api_error" type ignores the message and shows a fixed string.
            ToastUtils.show(R.string.error_api_msg);
        } else {
            // Any other type gets a yes/no alert; cancelling it with back counts the same as the
            // no button.
            new AlertDialog.Builder(getActivity()).setMessage(dialogInfo.getMessage()).setPositiveButton(android.R.string
                    .yes, (dialogInterface, i) -> {
                dialogInfo.onClickOkButton(this);
            }).setNegativeButton(android.R.string.no, (dialogInterface, i) -> {
                dialogInfo.onClickCancelButton(this);
            }).setOnCancelListener(dialogInterface -> dialogInfo.onClickCancelButton(PageFragment.this)).show();
        }
    }

    @Override
    public void showHUD(HUDInfo hudInfo) {

        if (getWebView() == null) {
            Logger.e("PageFragment", "showHUD WebView is null!");
            return;
        }

        // Success and notice toasts hide after 3000 ms, while an error toast gets duration 0 and
        // stays until its close button is pressed. LINK_TEL dials the message, and other types do
        // nothing.
        switch (hudInfo.getType()) {
            case HUDInfo.LOADING:
                showProgress();
                break;
            case HUDInfo.SUCCESS:
                showToast(hudInfo, 3000);
                break;
            case HUDInfo.ERROR:
                showToast(hudInfo, 0);
                break;
            case HUDInfo.NOTICE:
                showToast(hudInfo, 3000);
                break;
            case HUDInfo.LINK_TEL:
                PhoneUtils.dial(hudInfo.getMessage());
                break;
        }
    }

    @Override
    public void startRefresh() {
        Logger.d("PageFragment", "startRefresh");
    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public void setPullToRefreshStatus(boolean enable) {
    }

    /**
     * Keeps at most one toast view per kind inside the root view, found by its id. A repeat call
     * reuses that view, updating its text and timer without fading in again, and an empty message
     * hides the text line.
     */
    protected void showToast(final HUDInfo hudInfo, int duration) {
        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        int layoutId = 0, toastId = 0;
        switch (hudInfo.getType()) {
            case HUDInfo.SUCCESS:
                layoutId = R.layout.toast_success;
                toastId = R.id.toast_success;
                break;
            case HUDInfo.ERROR:
                layoutId = R.layout.toast_error;
                toastId = R.id.toast_error;
                break;
            case HUDInfo.NOTICE:
                layoutId = R.layout.toast_notice;
                toastId = R.id.toast_notice;
                break;
        }

        final RelativeLayout parent = getRootView();
        View existing = parent.findViewById(toastId);

        // reuse a toast of the same kind that is already shown
        if (existing == null) {
            existing = inflater.inflate(layoutId, parent, false);
            parent.addView(existing);
            AlphaAnimation aa = new AlphaAnimation(0, 1);
            aa.setDuration(300);
            existing.startAnimation(aa);
        }
        final View toast = existing;

        TextView infoTxt = ((TextView) toast.findViewById(R.id.info));
        if (!TextUtils.isEmpty(hudInfo.getMessage())) {
            infoTxt.setVisibility(View.VISIBLE);
            infoTxt.setText(hudInfo.getMessage());
        } else {
            infoTxt.setVisibility(View.GONE);
        }
        // The tag holds the pending auto-dismiss runnable, so cancelling it restarts the timer.
        // For example, a success toast shown again after 2000 ms now hides at 5000 ms, not at 3000
        // ms.
        Object last = toast.getTag();

        if (last != null && last instanceof Runnable) {
            parent.removeCallbacks((Runnable) last);
        }

        Button closeBtn = ((Button) toast.findViewById(R.id.close));
        // A positive duration hides the close button and schedules a dismissal. The runnable
        // clears the tag before dismissing, so clearToasts will not cancel a callback that has
        // already run.
        if (duration > 0) {
            closeBtn.setVisibility(View.GONE);
            Runnable r = () -> {
                toast.setTag(null);
                dismissToast(getRootView(), toast);
            };
            toast.setTag(r);
            parent.postDelayed(r, duration);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setOnClickListener(v -> dismissToast(getRootView(), toast));
        }
    }

    private void dismissToast(final ViewGroup parent, final View toast) {
        // Fades out over 300 ms and removes the view from its parent only when the animation ends.
        final AlphaAnimation sa = new AlphaAnimation(1, 0);
        sa.setDuration(300);
        sa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                parent.removeView(toast);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        toast.startAnimation(sa);
    }

    /**
     * When the web view already holds the stack's URL, a false argument reloads it and a true one
     * leaves it as is. An empty or different URL is always loaded with progress reset to 0.
     */
    protected void loadPage(boolean ignoreCache) {

        Logger.d("PageFragment", "loadPage: first=" + ignoreCache);

        JsWebView webView = getWebView();

        if (webView == null) {
            return;
        }

        StackInfo stackInfo = getStackInfo();
        if (stackInfo == null) {
            return;
        }

        // These named interfaces are removed before the page's own interface is registered.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        initJsInterface();

        String loadedUrl = webView.getOriginalUrl();
        String loadUrl = stackInfo.getUrl();

        // The title is set from the stack on every call, even when nothing is loaded.
        setTitle(stackInfo.getTitle());

        System.currentTimeMillis();

        if (TextUtils.isEmpty(loadedUrl) || !loadedUrl.equals(loadUrl)) {
            showProgress(0);
            webView.load(loadUrl, null);
        } else if (!ignoreCache) {
            webView.reload();
        }
    }

    @Override
    public void setTitle(String title) {

    }

    protected void refreshMenu() {
        // Native items go in first as group 2, then right items as group 1. Exactly one item in
        // total is always shown on the bar, while two or more all go to overflow. For example, 1
        // native and 0 right items gives ALWAYS, and 1 plus 1 gives NEVER.
        if (menu != null) {
            menu.clear();

            int nativeMenuCount = nativeMenus == null ? 0 : nativeMenus.size();
            int rightMenuCount = rightMenuItems == null ? 0 : rightMenuItems.size();
            int showAction = (nativeMenuCount + rightMenuCount) > 1 ? MenuItem.SHOW_AS_ACTION_NEVER : MenuItem.SHOW_AS_ACTION_ALWAYS;


            if (nativeMenuCount != 0) {
                for (int i = 0; i < nativeMenus.size(); i++) {
                    NativeMenu rightItem = nativeMenus.get(i);
                    MenuItem item = menu.add(2, i, 0, rightItem.getTitle());
                    // An icon is set only for a positive resource id.
                    if (rightItem.getIc() > 0) {
                        item.setIcon(rightItem.getIc());
                    }
                    item.setOnMenuItemClickListener(this);
                    item.setShowAsAction(showAction);
                }
            }

            if (rightMenuCount != 0) {
                for (int i = 0; i < rightMenuItems.size(); i++) {
                    MenuItem item = menu.add(1, i, 0, rightMenuItems.get(i).getLabel());
                    item.setOnMenuItemClickListener(this);
                    item.setShowAsAction(showAction);
                }
            }
        }
    }

    protected void setMenu(Menu menu) {
        this.menu = menu;
    }

    protected void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        // A null toolbar keeps the menu that was set before.
        if (toolbar != null) {
            menu = toolbar.getMenu();
        }
    }

}
