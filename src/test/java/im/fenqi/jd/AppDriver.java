package im.fenqi.jd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.avos.avoscloud.PushService;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * Drives the app from its launcher activity as a user would: it starts the activities the app asks
 * for, delivers their results, taps and types into views found by id name, goes back and waits.
 */
public class AppDriver {

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private final Deque<Entry> stack = new ArrayDeque<>();
    private int shots;
    private Activity lastActivity;
    private String lastJs; // the page's last bridge call, which WeChat may answer

    public Activity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launch, -1);
        settle();
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** Runs the main looper and follows the activities started and finished meanwhile. */
    public void settle() {
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            // The started activities are the process's (an activity may finish on a router thread
            // right after the router asked for the next one): read through the last activity known.
            if (current() != null) {
                lastActivity = current();
            }
            ShadowActivity.IntentForResult next = lastActivity == null ? null
                    : shadowOf(lastActivity).getNextStartedActivityForResult();
            if (next != null) {
                if (next.intent.getComponent() != null) {
                    open(next.intent, next.requestCode);
                } else {
                    System.out.println("  (outside the app: " + next.intent + ")");
                }
                changed = true;
            }
            boolean popped = false;
            while (!stack.isEmpty() && current().isFinishing()) {
                Entry done = stack.pop();
                ShadowActivity finished = shadowOf(done.controller.get());
                done.controller.pause().stop().destroy();
                if (!stack.isEmpty() && done.requestCode >= 0) {
                    shadowOf(current()).receiveResult(done.controller.getIntent(),
                            finished.getResultCode(), finished.getResultIntent());
                }
                popped = true;
            }
            if (popped && !stack.isEmpty() && !current().isFinishing()) {
                stack.peek().controller.restart().resume();
            }
            changed |= popped;
            if (!changed) {
                return;
            }
        }
    }

    /** Lets time pass: the main looper's clock and real time (for Rx timers and requests). */
    public void waitFor(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            settle();
        }
    }

    public void tap(String idName) {
        View view = find(idName);
        // a label inside a clickable row or tab: the tap lands on the row
        while (!view.isClickable() && !view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (!view.performClick()) {
            view.performLongClick();
        }
        settle();
    }

    /** Swipes a pager to its next page. */
    public void swipe(String idName) {
        ViewPager pager = (ViewPager) find(idName);
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        settle();
    }

    /** Answers the system permission prompt the current activity raised, as the user would. */
    public void grant(boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
    }

    public void type(String idName, String text) {
        ((TextView) find(idName)).setText(text);
        settle();
    }

    public void back() {
        Dialog dialog = showingDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            current().onBackPressed();
        }
        settle();
    }

    /**
     * The view with this id name in the showing dialog, else in the current activity; a name that is
     * no id stands for the text of a visible view (views such as tabs share one id).
     */
    public View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        Dialog dialog = showingDialog();
        View root = dialog != null && dialog.getWindow() != null ? dialog.getWindow().getDecorView() : null;
        View view = root == null ? null : id != 0 ? root.findViewById(id) : withText(root, idName);
        if (view == null) {
            root = current().getWindow().getDecorView();
            view = id != 0 ? root.findViewById(id) : withText(root, idName);
        }
        if (view == null) {
            throw new AssertionError("no view " + idName + " on " + describe());
        }
        return view;
    }

    /**
     * Makes a page's bridge call "method(args)" on the "Android" object of the page shown, on a
     * thread of its own as a web view's bridge thread does. The args are JSON values; objects and
     * arrays reach a String parameter as their JSON text. Returns what the method returns.
     */
    public Object js(String call) throws Exception {
        lastJs = call;
        WebView page = page();
        Object bridge = page == null ? null : shadowOf(page).getJavascriptInterface("Android");
        if (bridge == null) {
            throw new AssertionError("no page with a bridge on " + describe());
        }
        String name = call.substring(0, call.indexOf('(')).trim();
        JSONArray args = new JSONArray("[" + call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')) + "]");
        for (Method method : bridge.getClass().getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.length()
                    || !method.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            Object[] values = new Object[args.length()];
            for (int i = 0; i < values.length; i++) {
                Class<?> type = method.getParameterTypes()[i];
                values[i] = type == boolean.class ? args.getBoolean(i) : type == int.class ? args.getInt(i)
                        : args.isNull(i) ? null : args.get(i).toString();
            }
            Object[] result = new Object[1];
            Throwable[] failure = new Throwable[1];
            Thread bridgeThread = new Thread(() -> {
                try {
                    result[0] = method.invoke(bridge, values);
                } catch (InvocationTargetException e) {
                    failure[0] = e.getCause();
                } catch (IllegalAccessException e) {
                    failure[0] = e;
                }
            }, "JavaBridge");
            bridgeThread.start();
            bridgeThread.join();
            if (failure[0] != null) {
                throw new AssertionError(call, failure[0]);
            }
            settle();
            return result[0];
        }
        throw new AssertionError("no bridge method " + call);
    }

    /**
     * The web view of the page shown on top: in the last added fragment that is visible and is its
     * pager's current page (recursively), else the last one in the activity, or null.
     */
    public WebView page() {
        WebView page = current() instanceof FragmentActivity
                ? pageIn(((FragmentActivity) current()).getSupportFragmentManager()) : null;
        List<WebView> pages = new ArrayList<>();
        if (page == null && current() != null) {
            collectPages(current().getWindow().getDecorView(), pages);
        }
        return page != null ? page : pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    private static WebView pageIn(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (!fragment.isVisible() || !fragment.isMenuVisible() || !fragment.getUserVisibleHint()) {
                continue;
            }
            WebView page = pageIn(fragment.getChildFragmentManager());
            List<WebView> pages = new ArrayList<>();
            collectPages(fragment.getView(), pages);
            if (page != null || !pages.isEmpty()) {
                return page != null ? page : pages.get(0);
            }
        }
        return null;
    }

    private static void collectPages(View view, List<WebView> pages) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view instanceof WebView) {
            pages.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPages(((ViewGroup) view).getChildAt(i), pages);
            }
        }
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public Dialog showingDialog() {
        // the last shown that still shows (a later one may have been closed over it)
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The activity shown, the texts of its visible views and of a showing dialog, the last toast. */
    public String describe() {
        StringBuilder out = new StringBuilder(current() == null ? "(no activity)" : current().getClass().getName());
        List<String> texts = new ArrayList<>();
        if (current() != null) {
            collectTexts(current().getWindow().getDecorView(), texts);
        }
        out.append("\n  texts: ").append(texts);
        Dialog dialog = showingDialog();
        if (dialog != null && dialog.getWindow() != null) {
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            out.append("\n  dialog: ").append(dialogTexts);
        }
        WebView page = current() == null ? null : page();
        if (page != null) {
            out.append("\n  page: ").append(shadowOf(page).getLastLoadedUrl());
            if (shadowOf(page).getLastEvaluatedJavascript() != null) {
                out.append("\n  last script to the page: ").append(shadowOf(page).getLastEvaluatedJavascript());
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("\n  last toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        return out.toString();
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                    ? view.getResources().getResourceEntryName(view.getId()) + "=" : "";
            texts.add(id + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the current activity (and a showing dialog) into PNGs under target/screens. */
    public void screenshot(String name) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        shots++;
        draw(current().getWindow().getDecorView(), new File(dir, String.format("%02d-%s.png", shots, name)));
        Dialog dialog = showingDialog();
        if (dialog != null && dialog.getWindow() != null) {
            draw(dialog.getWindow().getDecorView(), new File(dir, String.format("%02d-%s-dialog.png", shots, name)));
        }
    }

    private static void draw(View view, File file) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The push service sends a push (JSON) to a LeanCloud channel; prints the notifications posted meanwhile. */
    public void push(String channel, String json) throws Exception {
        List<Notification> before = notifications();
        if (!PushService.deliver(channel, json)) {
            System.out.println("  (not delivered: the installation is not subscribed to " + channel + ")");
        }
        settle();
        for (Notification posted : notifications()) {
            if (!before.contains(posted)) {
                System.out.println("  notification: " + shadowOf(posted).getContentTitle() + ": " + shadowOf(posted).getContentText());
            }
        }
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Xiaomi's push service delivers a notification message (JSON), which the user taps. */
    public void mipush(String json) throws Exception {
        PushMessageReceiver.deliver(RuntimeEnvironment.getApplication(), json);
        settle();
    }

    /**
     * WeChat answers the page's last call, a payment (callWXPay: cancelled -2 or failed -1 only, as
     * nothing is paid here) or a share, with errCode: the SDK's response, sent to the app's
     * wxapi.WXPayEntryActivity or wxapi.WXEntryActivity as WeChat sends it.
     */
    public void wechat(int errCode) throws Exception {
        boolean pay = lastJs != null && lastJs.startsWith("callWXPay(");
        if (!pay && (lastJs == null || !lastJs.startsWith("alertShareDialog("))) {
            throw new AssertionError("the page asked WeChat for no payment or share");
        }
        BaseResp resp = new SendMessageToWX.Resp();
        if (pay) {
            if (errCode != BaseResp.ErrCode.ERR_USER_CANCEL && errCode != BaseResp.ErrCode.ERR_COMM) {
                throw new IllegalArgumentException("a payment is answered cancelled (-2) or failed (-1) only");
            }
            resp = new PayResp();
            ((PayResp) resp).prepayId = new JSONObject(lastJs.substring(lastJs.indexOf('(') + 1, lastJs.lastIndexOf(')'))).optString("prepayId");
        }
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = args.targetPkgName + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity");
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        lastJs = null;
        WebView page = page();
        String before = page == null ? null : shadowOf(page).getLastEvaluatedJavascript();
        open(answer, -1);
        // what the page is told, before the page's own reappearance is
        shadowOf(Looper.getMainLooper()).idle();
        if (page != null && shadowOf(page).getLastEvaluatedJavascript() != before) {
            System.out.println("  script to the page: " + shadowOf(page).getLastEvaluatedJavascript());
        }
        settle();
    }

    private void open(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            boolean onStack = false;
            for (Entry entry : stack) {
                onStack |= entry.controller.get().getClass() == cls;
            }
            if (onStack && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                while (current().getClass() != cls) {
                    stack.pop().controller.pause().stop().destroy();
                }
                stack.peek().controller.newIntent(intent).restart().resume();
                return;
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) {
                    stack.pop().controller.pause().stop().destroy();
                }
            } else if (!stack.isEmpty()) {
                stack.peek().controller.pause().stop();
            }
            stack.push(new Entry(Robolectric.buildActivity(cls, intent).setup(), requestCode));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
