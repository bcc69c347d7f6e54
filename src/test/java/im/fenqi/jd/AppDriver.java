package im.fenqi.jd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.avos.avoscloud.PushService;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import im.fenqi.jd.view.CtlSeekBar;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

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
    /** The notifications the driver saw posted, in order (the shade's own order is not kept). */
    private final List<Notification> shade = new ArrayList<>();

    /** A frame of a device's screen, in milliseconds. */
    private static final int FRAME = 16;
    private Bitmap frame;
    /** Per page the last script seen. */
    private final Map<WebView, String> seen = new WeakHashMap<>();
    /** What happened outside the app's windows since the last describe (prompts, outside apps). */
    private final List<String> notes = new ArrayList<>();
    /** The scripts sent to pages since the last describe: {page URL, script}. */
    private final List<String[]> scripts = new ArrayList<>();
    /** The system's permission prompt: an activity the app's activity starts for a result. */
    private static final String PROMPT = "android.content.pm.action.REQUEST_PERMISSIONS";
    /** The prompts not answered yet: {activity, request code, permissions}. */
    private final List<Object[]> prompts = new ArrayList<>();
    /** The outside activity started for a result and not answered yet, and the activity waiting for it. */
    private ShadowActivity.IntentForResult outside;
    private Activity outsideCaller;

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
            idle();
            boolean changed = false;
            // The started activities are the process's (an activity may finish on a router thread
            // right after the router asked for the next one): read through the last activity known.
            if (current() != null) {
                lastActivity = current();
            }
            ShadowActivity.IntentForResult next = lastActivity == null ? null
                    : shadowOf(lastActivity).getNextStartedActivityForResult();
            if (next != null) {
                Intent own = inApp(next.intent);
                if (PROMPT.equals(next.intent.getAction())) {
                    String[] names = next.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                    prompts.add(new Object[]{current(), next.requestCode, names});
                    notes.add("(system prompt: allow " + Arrays.toString(names) + "?)");
                } else if (own != null) {
                    open(own, next.requestCode);
                } else {
                    notes.add("(outside the app: " + next.intent + ")");
                    if (next.requestCode >= 0) {
                        outside = next;
                        outsideCaller = current();
                    }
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
                observe(); // what a result sent to its pages, before the resume sends its own
                stack.peek().controller.restart().resume();
            }
            changed |= popped;
            if (!changed) {
                return;
            }
        }
    }

    /**
     * Lets time pass: the main looper's clock and real time (for Rx timers and requests), frame by
     * frame: each frame draws the windows shown, as a device does, so scrolls and animations settle.
     */
    public void waitFor(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += FRAME) {
            Thread.sleep(FRAME);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME));
            for (View window : windows()) {
                if (window.getWidth() > 0 && window.getHeight() > 0) {
                    if (frame == null || frame.getWidth() < window.getWidth() || frame.getHeight() < window.getHeight()) {
                        frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                    }
                    window.draw(new Canvas(frame));
                }
            }
            settle();
        }
    }

    /**
     * Taps the view found by {@link #find}; ID@POSITION is the item at that adapter position of a
     * list or pager, and a pager itself is tapped on its page shown. A label inside a clickable row
     * or tab: the tap lands on the row; inside a row of an AdapterView (an AlertDialog's list), on
     * the row through performItemClick. A disabled view ignores the tap.
     */
    public void tap(String idName) {
        View view = idName.contains("@") ? item(find(idName.substring(0, idName.lastIndexOf('@'))),
                Integer.parseInt(idName.substring(idName.lastIndexOf('@') + 1))) : find(idName);
        if (view instanceof ViewPager) {
            view = item(view, ((ViewPager) view).getCurrentItem());
        }
        // a label inside a clickable row or tab: the tap lands on the row
        while (!view.isClickable() && !view.isLongClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            view = (View) view.getParent();
        }
        // a device ignores a tap on a disabled view
        if (!view.isEnabled()) {
            notes.add("(" + idName + " is disabled: the tap does nothing)");
        } else if (!view.performClick()) {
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

    /** Answers each system permission prompt that the current activity raised and that has no answer yet, as the user would. */
    public void grant(boolean allow) {
        List<Object[]> answered = new ArrayList<>();
        prompts.removeIf(prompt -> prompt[0] == current() && answered.add(prompt));
        if (answered.isEmpty()) {
            throw new AssertionError("no permission prompt on " + describe());
        }
        for (Object[] prompt : answered) {
            String[] names = (String[]) prompt[2];
            int[] results = new int[names.length];
            Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (allow) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            }
            // the system's answer, as the prompt activity returns it (the activity may ask again after it)
            Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
            ReflectionHelpers.callInstanceMethod(Activity.class, current(), "dispatchRequestPermissionsResult",
                    ClassParameter.from(int.class, prompt[1]), ClassParameter.from(Intent.class, answer));
            settle();
        }
    }

    /** Sets a text field's text; other editors (a password grid) get it from the keyboard's input connection. */
    public void type(String idName, String text) {
        View view = find(idName);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        } else {
            view.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        }
        settle();
    }

    /** The back key: to the dialog shown on top through its key listeners, else the activity's back. */
    public void back() {
        Dialog dialog = showingDialog();
        if (dialog != null) {
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            current().onBackPressed();
        }
        settle();
    }

    /**
     * The view with this id name in the showing dialogs (the top one first), else in the current
     * activity; a name that is no id stands for the text of a visible view (views such as tabs share
     * one id). NAME#N is the Nth of the views shown with that id or text.
     */
    public View find(String idName) {
        int nth = idName.contains("#") ? Integer.parseInt(idName.substring(idName.lastIndexOf('#') + 1)) : 1;
        String name = idName.contains("#") ? idName.substring(0, idName.lastIndexOf('#')) : idName;
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<View> found = new ArrayList<>();
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0 && found.size() < nth; i--) {
            matching(windows.get(i), id, name, found);
        }
        if (found.size() < nth) {
            throw new AssertionError("no view " + idName + " on " + describe());
        }
        return found.get(nth - 1);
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
            collect(current().getWindow().getDecorView(), WebView.class, pages);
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
            collect(fragment.getView(), WebView.class, pages);
            if (page != null || !pages.isEmpty()) {
                return page != null ? page : pages.get(0);
            }
        }
        return null;
    }

    /** The views of this type (pages, previews) not gone, in tree order. */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The views with this id (any, as findViewById finds) or else this text (visible ones), in tree order. */
    private static void matching(View view, int id, String text, List<View> found) {
        if (id == 0 && (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        if (id != 0 ? view.getId() == id : view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            matching(((ViewGroup) view).getChildAt(i), id, text, found);
        }
    }

    /** The dialog shown on top of the current activity, or null. */
    public Dialog showingDialog() {
        List<Dialog> dialogs = dialogs();
        return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
    }

    /** The dialogs showing over the current activity, in the order they were shown. */
    public List<Dialog> dialogs() {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && dialog.getWindow() != null && owner == current() && !dialogs.contains(dialog)) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    /** The current activity's window and its dialogs' windows, bottom to top. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        if (current() != null) {
            windows.add(current().getWindow().getDecorView());
        }
        for (Dialog dialog : dialogs()) {
            windows.add(dialog.getWindow().getDecorView());
        }
        return windows;
    }

    /**
     * The activity shown, the texts of its visible views and of each showing dialog, the page shown,
     * what happened outside the app and the scripts sent to pages since the last call, the last toast.
     */
    public String describe() {
        StringBuilder out = new StringBuilder(current() == null ? "(no activity: the app has closed)" : current().getClass().getName());
        List<String> texts = new ArrayList<>();
        if (current() != null) {
            collectTexts(current().getWindow().getDecorView(), texts);
        }
        out.append("\n  texts: ").append(texts);
        for (Dialog dialog : dialogs()) {
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            out.append("\n  dialog: ").append(dialogTexts);
        }
        WebView page = current() == null ? null : page();
        if (page != null) {
            out.append("\n  page: ").append(shadowOf(page).getLastLoadedUrl());
        }
        for (String note : notes) {
            out.append("\n  ").append(note);
        }
        notes.clear();
        for (String[] script : scripts) {
            boolean shown = page != null && script[0].equals(shadowOf(page).getLastLoadedUrl());
            out.append("\n  script to the page").append(shown ? "" : " " + script[0]).append(": ").append(script[1]);
        }
        scripts.clear();
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("\n  last toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        return out.toString();
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // a check box or switch shows its state: [x] on, [ ] off
        if (view instanceof TextView && (((TextView) view).getText().length() > 0 || view instanceof CompoundButton)) {
            String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                    ? view.getResources().getResourceEntryName(view.getId()) + "=" : "";
            String state = !(view instanceof CompoundButton) ? "" : ((CompoundButton) view).isChecked() ? "[x] " : "[ ] ";
            texts.add(id + state + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the current activity (and each showing dialog) into PNGs under target/screens; no activity, no PNG. */
    public void screenshot(String name) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        shots++;
        List<View> windows = windows();
        for (int i = 0; i < windows.size(); i++) {
            String suffix = i == 0 ? "" : i == 1 ? "-dialog" : "-dialog" + i;
            draw(windows.get(i), new File(dir, String.format("%02d-%s%s.png", shots, name, suffix)));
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

    /** The push service sends a push (JSON) to a LeanCloud channel; notes the notifications posted meanwhile. */
    public void push(String channel, String json) throws Exception {
        List<Notification> before = notifications();
        if (!PushService.deliver(channel, json)) {
            notes.add("(not delivered: the installation is not subscribed to " + channel + ")");
        }
        settle();
        for (Notification posted : notifications()) {
            if (!before.contains(posted)) {
                shade.add(posted);
                notes.add("(notification: " + shadowOf(posted).getContentTitle() + ": " + shadowOf(posted).getContentText() + ")");
            }
        }
    }

    /**
     * The user taps the newest notification in the shade (the one the driver saw posted last): its
     * content intent is sent, and an auto-cancel one is removed, as the shade does.
     */
    public void tapNotification() throws Exception {
        StatusBarNotification newest = null;
        for (StatusBarNotification shown : manager().getActiveNotifications()) {
            newest = newest == null || shade.indexOf(shown.getNotification()) > shade.indexOf(newest.getNotification()) ? shown : newest;
        }
        if (newest == null) {
            throw new AssertionError("no notification");
        }
        newest.getNotification().contentIntent.send();
        if ((newest.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            manager().cancel(newest.getTag(), newest.getId());
        }
        settle();
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static List<Notification> notifications() {
        return shadowOf(manager()).getAllNotifications();
    }

    /** Xiaomi's push service delivers a notification message (JSON), which the user taps. */
    public void mipush(String json) throws Exception {
        PushMessageReceiver.deliver(RuntimeEnvironment.getApplication(), json);
        settle();
    }

    /**
     * The launcher icon tapped again: with activities of the app left, their task comes back to the
     * front (the top one is stopped and started again); with none left, the launcher activity starts
     * anew in the same process, with the app's state kept.
     */
    public Activity launch() {
        if (stack.isEmpty()) {
            return start();
        }
        stack.peek().controller.pause().stop().restart().resume();
        settle();
        return current();
    }

    /** Drags a seek bar to this value (a CtlSeekBar's own value) as a finger does: its listener gets start, progress, stop. */
    public void seek(String idName, int value) {
        SeekBar bar = (SeekBar) find(idName);
        int min = bar instanceof CtlSeekBar ? ((CtlSeekBar) bar).getRealMax() - bar.getMax() : bar.getMin();
        ReflectionHelpers.callInstanceMethod(SeekBar.class, bar, "onStartTrackingTouch");
        ReflectionHelpers.callInstanceMethod(ProgressBar.class, bar, "setProgressInternal", ClassParameter.from(int.class, value - min),
                ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
        ReflectionHelpers.callInstanceMethod(SeekBar.class, bar, "onStopTrackingTouch");
        settle();
    }

    /** Scrolls a list (RecyclerView, AdapterView) until the item at this adapter position is shown. */
    public void scroll(String idName, int position) {
        View list = find(idName);
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(position);
        } else {
            ((AdapterView<?>) list).setSelection(position);
        }
        settle();
    }

    /** Pulls a refresh layout down: it shows its header and calls its refresh listener. */
    public void refresh(String idName) {
        View layout = find(idName);
        if (layout instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) layout).setRefreshing(true);
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
        } else if (!((SmartRefreshLayout) layout).autoRefresh()) {
            notes.add("(" + idName + " is busy: nothing refreshed)");
        }
        settle();
    }

    /** Pulls a refresh layout up at the end of its list: it calls its load-more listener. */
    public void loadMore(String idName) {
        if (!((SmartRefreshLayout) find(idName)).autoLoadMore()) {
            notes.add("(" + idName + " loads no more)");
        }
        settle();
    }

    /** The device changes networks: the app's network callbacks and connectivity receivers hear of it. */
    public void netChange() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onAvailable(manager.getActiveNetwork());
            callback.onLinkPropertiesChanged(manager.getActiveNetwork(), new LinkProperties());
        }
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    /** The page shown requests a resource: notes how the app's web client answers it. */
    public void request(String url) throws Exception {
        WebView page = shownPage();
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url)
                        : method.getName().equals("getMethod") ? "GET" : method.getName().equals("getRequestHeaders") ? new HashMap<>() : false);
        // on a thread of its own, as a web view's network thread
        WebResourceResponse[] response = new WebResourceResponse[1];
        Thread network = new Thread(() -> response[0] = shadowOf(page).getWebViewClient().shouldInterceptRequest(page, request));
        network.start();
        network.join();
        String answer = response[0] == null ? "none: the web view loads it itself"
                : response[0].getMimeType() + ", " + IOUtils.toByteArray(response[0].getData()).length + " bytes from the app";
        notes.add("(the app's web client answers " + url + ": " + answer + ")");
        settle();
    }

    /** The page shown starts a download (a link to a file): its download listener gets it. */
    public void download(String url) {
        WebView page = shownPage();
        shadowOf(page).getDownloadListener().onDownloadStart(url, page.getSettings().getUserAgentString(), "attachment",
                URLConnection.guessContentTypeFromName(Uri.parse(url).getLastPathSegment()), -1);
        settle();
    }

    /** A file input of the page shown (accepting these types) is tapped: the web view asks the app's chrome client. */
    public void choose(String accept) {
        WebView page = shownPage();
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return accept.split(",");
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return null;
            }
        };
        if (!shadowOf(page).getWebChromeClient().onShowFileChooser(page,
                files -> notes.add("(the page's file input gets " + Arrays.toString(files) + ")"), params)) {
            notes.add("(the app shows no file chooser)");
        }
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
        // WeChat's own answers carry its token, which the SDK's handleIntent checks
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        lastJs = null;
        open(answer, -1);
        settle();
    }

    /**
     * Answers the outside activity that the app started for a result, as that app does: "photo" (a
     * camera, or a chooser's camera, writes a picture to the output it was given), "file=NAME" (a
     * file picker returns a picture it has in the device's downloads), "cancel".
     */
    public void answer(String answer) throws Exception {
        if (outside == null) {
            throw new AssertionError("no outside activity waits for an answer on " + describe());
        }
        Intent request = outside.intent;
        Intent result = null;
        Bitmap picture = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        if (answer.equals("photo")) {
            Intent camera = request;
            for (Parcelable initial : Intent.ACTION_CHOOSER.equals(request.getAction())
                    ? request.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS) : new Parcelable[0]) {
                camera = MediaStore.ACTION_IMAGE_CAPTURE.equals(((Intent) initial).getAction()) ? (Intent) initial : camera;
            }
            try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver()
                    .openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } else if (answer.startsWith("file=")) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), answer.substring(5));
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            result = new Intent().setData(Uri.fromFile(file));
        }
        shadowOf(outsideCaller).receiveResult(request, result == null && !answer.equals("photo")
                ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        outside = null;
        settle();
    }

    /**
     * The open camera shows a QR code of this text (an empty text: no code), as one NV21 preview
     * frame of the preview's size given to the camera's one-shot preview callback; then waits until
     * the scanner asks for its next frame or closes.
     */
    public void scan(String text) throws Exception {
        Camera camera = null;
        for (Fragment fragment : ((FragmentActivity) current()).getSupportFragmentManager().getFragments()) {
            for (Field field : fragment.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                camera = field.getType() == Camera.class && field.get(fragment) != null ? (Camera) field.get(fragment) : camera;
            }
        }
        if (camera == null) {
            throw new AssertionError("no camera open on " + describe());
        }
        ShadowCamera shadow = shadowOf(camera);
        if (!shadow.isPreviewing()) {
            // a device creates the preview's surface once it is shown
            List<SurfaceView> previews = new ArrayList<>();
            collect(current().getWindow().getDecorView(), SurfaceView.class, previews);
            for (SurfaceView preview : previews) {
                for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
                    callback.surfaceCreated(preview.getHolder());
                }
            }
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        BitMatrix code = text.isEmpty() ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        for (int i = 0; i < size.width * size.height; i++) {
            frame[i] = (byte) (code != null && code.get(i % size.width, i / size.width) ? 0 : 255);
        }
        Camera.PreviewCallback callback = ReflectionHelpers.getField(shadow, "previewCallback");
        if (callback == null) {
            notes.add("(the camera's frame is taken by no one)");
            return;
        }
        // a one-shot callback gets one frame
        ReflectionHelpers.setField(shadow, "previewCallback", null);
        callback.onPreviewFrame(frame, camera);
        // a slow machine may take seconds to decode a frame
        for (int waited = 0; waited < 10000 && !shadow.isReleased() && ReflectionHelpers.getField(shadow, "previewCallback") == null; waited += FRAME) {
            waitFor(FRAME);
        }
    }

    /** The page shown, or an AssertionError. */
    private WebView shownPage() {
        WebView page = current() == null ? null : page();
        if (page == null) {
            throw new AssertionError("no page on " + describe());
        }
        return page;
    }

    /** The view of the item at this adapter position of a list (RecyclerView, AdapterView) or a pager, as shown. */
    private static View item(View list, int position) {
        View item = null;
        if (list instanceof RecyclerView) {
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
            item = holder == null ? null : holder.itemView;
        } else if (list instanceof AdapterView) {
            item = ((AdapterView<?>) list).getChildAt(position - ((AdapterView<?>) list).getFirstVisiblePosition());
        } else if (list instanceof ViewPager) {
            Object info = ReflectionHelpers.callInstanceMethod(ViewPager.class, list, "infoForPosition", ClassParameter.from(int.class, position));
            for (int i = 0; info != null && i < ((ViewGroup) list).getChildCount(); i++) {
                View page = ((ViewGroup) list).getChildAt(i);
                item = ((ViewPager) list).getAdapter().isViewFromObject(page, ReflectionHelpers.getField(info, "object")) ? page : item;
            }
        }
        if (item == null) {
            throw new AssertionError("item " + position + " of " + list + " is not shown");
        }
        return item;
    }

    /**
     * Runs the main looper's due tasks one at a time, as idle() does, noting after each the scripts
     * the app sent to its pages.
     */
    private void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        observe();
        while (!looper.isIdle()) {
            looper.runOneTask();
            observe();
        }
    }

    private void observe() {
        for (Entry entry : stack) {
            List<WebView> pages = new ArrayList<>();
            collect(entry.controller.get().getWindow().getDecorView(), WebView.class, pages);
            for (WebView page : pages) {
                String script = shadowOf(page).getLastEvaluatedJavascript();
                if (script != null && seen.get(page) != script) {
                    seen.put(page, script);
                    scripts.add(new String[]{shadowOf(page).getLastLoadedUrl(),
                            script.length() > 300 ? script.substring(0, 300) + "... (" + script.length() + " characters)" : script});
                }
            }
        }
    }

    private static boolean singleTask(Intent intent) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0)
                    .launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app's own activity for this intent: explicit, or resolved by the package manager as a device does; else null. */
    private static Intent inApp(Intent intent) {
        Context context = RuntimeEnvironment.getApplication();
        if (intent.getComponent() != null) {
            return context.getPackageName().equals(intent.getComponent().getPackageName()) ? intent : null;
        }
        ResolveInfo target = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return target == null || !context.getPackageName().equals(target.activityInfo.packageName) ? null
                : new Intent(intent).setClassName(context, target.activityInfo.name);
    }

    private void open(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            boolean onStack = false;
            for (Entry entry : stack) {
                onStack |= entry.controller.get().getClass() == cls;
            }
            // a singleTask activity (MainActivity) on the stack gets the intent itself, as with CLEAR_TOP
            if (onStack && ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTask(intent))) {
                if (current().getClass() == cls) {
                    stack.peek().controller.pause().newIntent(intent).resume();
                    return;
                }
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
