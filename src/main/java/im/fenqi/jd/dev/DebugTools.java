/*
 * Debug entry points. init installs DoraemonKit with three custom tool items and the web door
 * callback. openDebugTool shows a chooser dialog whose choice opens a URL-entry dialog, opens a
 * local JsBridge test page, or logs out and wipes stored data. A page is pushed onto the
 * activity's own stack when the activity implements StackHost, and is otherwise started in
 * PresentActivity. Dialogs are looked up and replaced by tag.
 */
package im.fenqi.jd.dev;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didichuxing.doraemonkit.DoraemonKit;

import im.fenqi.common.utils.Logger;
import im.fenqi.common.utils.MiscUtils;
import im.fenqi.jd.R;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.account.DataManager;
import im.fenqi.jd.activity.PresentActivity;
import im.fenqi.jd.fragment.SalesPageFragment;
import im.fenqi.jd.fragment.dialog.ChooseDialog;
import im.fenqi.jd.fragment.dialog.FixDialogFragment;
import im.fenqi.jd.fragment.dialog.HostDialog;
import im.fenqi.jd.ui.login.LoginActivity;
import im.fenqi.module.js.StackHost;
import im.fenqi.module.js.model.StackInfo;

import java.util.ArrayList;
import java.util.List;

public class DebugTools {

    /**
     * Always true, so openDebugTool never returns early.
     */
    private static final boolean debugEnabled = true;

    public static void init(Application application) {
        List<Object> plugins = new ArrayList<>();
        plugins.add(new DebugTbsItem());
        plugins.add(new DebugNativeItem());
        plugins.add(new DebugJsItem());
        DoraemonKit.install(application, plugins);
        // Shared singleton instance from DefaultWebDoorCallback.
        DoraemonKit.setWebDoorCallback(DefaultWebDoorCallback.instance);
    }

    public static void openDebugTool(final FragmentActivity activity) {
        if (!debugEnabled) {
            return;
        }
        final FragmentManager fm = activity.getSupportFragmentManager();
        // Drops any chooser still showing before a new one is created.
        dismissDialogByTag(fm, "ChooseDialog");
        ArrayList<String> items = new ArrayList<>();
        items.add("H5任意门");
        items.add("JsBridge");
        items.add("clear cache");
        Bundle bundle = new Bundle();
        // 设置弹框标题
        bundle.putString("title", activity.getString(R.string.choose_debug_tool));
        FixDialogFragment chooseDialog = ChooseDialog.newInstance(items, bundle, v -> {
            // The tapped view's trimmed text picks the action, so each label must match its case
            // string exactly; unknown text maps to -1, which does nothing.
            int i;
            String text = ((TextView) v).getText().toString().trim();
            switch (text) {
                case "doraemonkit":
                    i = 0;
                    break;
                case "H5任意门":
                    i = 1;
                    break;
                case "JsBridge":
                    i = 2;
                    break;
                case "clear cache":
                    i = 3;
                    break;
                default:
                    i = -1;
                    break;
            }
            switch (i) {
                case 0:
                    break;
                case 1:
                    showHostDialog(activity, true);
                    break;
                case 2:
                    StackInfo info = new StackInfo();
                    // Loads the bundled asset page test.html.
                    info.setUrl("file:///android_asset/test.html");
                    if (activity instanceof StackHost) {
                        ((StackHost) activity).pushStack(SalesPageFragment.PageBundle(info));
                    } else {
                        activity.startActivity(PresentActivity.getNewIntent(info));
                    }
                    break;
                case 3:
                    // The session ends and the login screen is launched before all DataManager
                    // values are cleared.
                    AccountManager.logout();
                    LoginActivity.launch();
                    DataManager.getInstance().clearAll();
                    break;
            }
        });

        // Skips showing the chooser if the activity is already destroyed.
        if (!MiscUtils.hasDestroyed(activity)) {
            chooseDialog.show(fm, "ChooseDialog");
        }
    }

    /**
     * With show true, replaces any dialog tagged "host" with a fresh URL dialog; with false, only
     * dismisses it. The tag "host" is distinct from DebugActivity's "host_dialog".
     */
    private static void showHostDialog(FragmentActivity activity, boolean show) {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (show) {
            dismissDialogByTag(fm, "host");
            FixDialogFragment dialog = HostDialog.newInstance(v -> {
                // On each button click the dialog is looked up again by tag rather than through a
                // held reference.
                HostDialog container = (HostDialog) fm.findFragmentByTag("host");
                if (container != null) {
                    String text = container.getEditText().getText().toString();
                    // Non-empty input is saved as debug_url under HostDialog and then opened; the
                    // dialog is dismissed in either case.
                    if (!TextUtils.isEmpty(text)) {
                        DataManager.getInstance().setValue(HostDialog.class, "debug_url", text);
                        StackInfo info = new StackInfo();
                        info.setUrl(text);
                        if (activity instanceof StackHost) {
                            ((StackHost) activity).pushStack(SalesPageFragment.PageBundle(info));
                        } else {
                            activity.startActivity(PresentActivity.getNewIntent(info));
                        }
                    }
                    container.dismiss();
                }
            }, null);
            if (!MiscUtils.hasDestroyed(activity)) {
                dialog.show(fm, "host");
            }
        } else {
            DialogFragment dialogFragment = (DialogFragment) fm.findFragmentByTag("host");
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
        }
    }

    /**
     * Only DialogFragments are dismissed. dismissAllowingStateLoss still works after state has
     * been saved, and any exception is logged under "DevUtils" rather than thrown.
     */
    private static void dismissDialogByTag(FragmentManager fm, String tag) {
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null && fragment instanceof DialogFragment) {
            DialogFragment dialogFragment = (DialogFragment) fragment;
            try {
                dialogFragment.dismissAllowingStateLoss();
            } catch (Exception e) {
                Logger.e("DevUtils", e);
            }
        }
    }
}
