/*
 * WebView that acts as a nested-scrolling child and, below API 17, replaces the native JavaScript
 * interface with a bridge built on InjectedChromeClient. onTouchEvent offers vertical drags to a
 * nested-scrolling parent before and after the page scrolls, and a NestedScrollingChildHelper does
 * the parent bookkeeping. When useJsBridge is set, addJavascriptInterface,
 * removeJavascriptInterface and setWebChromeClient are redirected to the inner
 * JsBridgeChromeClient, which fans each chrome callback out to every registered client. isSafe
 * reports which of the two paths is active.
 */
package im.fenqi.module.js;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

import cn.pedant.SafeWebViewBridge.InjectedChromeClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SafeWebView extends WebView implements NestedScrollingChild {
    private NestedScrollingChildHelper nestedHelper;
    /**
     * Total vertical distance the parent has moved this view since ACTION_DOWN. Every event copy
     * is shifted by it so WebView sees coordinates as if the view had not moved.
     */
    private int       nestedOffsetY;
    /**
     * Reused output arrays for the helper. Index 1 holds the parent's consumed dy in one and the
     * change in this view's window offset in the other.
     */
    private final int[] nestedScrollConsumed = new int[2];
    private final int[] nestedScrollOffset   = new int[2];
    private OnScrollChangeListener scrollChangeListener;
    /**
     * Set only in initWebView and never cleared, so the bridge choice is fixed for the life of the
     * view.
     */
    private boolean useJsBridge    = false;
    private JsBridgeChromeClient jsBridge;
    /**
     * Last touch y, kept in raw event coordinates and corrected for parent movement, from which
     * each move's delta is taken.
     */
    private int       lastTouchY;
    private boolean   debugEnabled;

    public SafeWebView(Context context) {
        super(context);
        // debugEnabled starts true, so initWebView's first log is always written, and setDebug
        // inside initWebView then applies the app flag.
        this.debugEnabled  = true;
        initWebView();
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.debugEnabled  = true;
        initWebView();
    }

    public SafeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.debugEnabled  = true;
        initWebView();
    }

    /**
     * On the bridge path the object is handed to JsBridgeChromeClient and the native WebView
     * method is not called.
     */
    @SuppressLint({"JavascriptInterface"})
    public void addJavascriptInterface(Object obj, String interfaceName) {
        if (useJsBridge) {
            if (this.debugEnabled) {
                JsLog.d("addJavascriptInterface");
            }
            jsBridge.addJavascriptInterface(interfaceName, obj);
        } else {
            super.addJavascriptInterface(obj, interfaceName);
        }
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * Returns null on the native path, because only the bridge keeps a map from name to object.
     */
    public Object getJsInterface(String name) {
        if (this.useJsBridge) {
            if (this.debugEnabled) {
                JsLog.d("getJsInterface");
            }
            return this.jsBridge.getJsInterface(name);
        }
        return null;
    }

    public OnScrollChangeListener getOnScrollChangeListener() {
        return scrollChangeListener;
    }

    public boolean hasNestedScrollingParent() {
        return this.nestedHelper.hasNestedScrollingParent();
    }

    private void initWebView() {
        if (this.debugEnabled) {
            JsLog.d( "init");
        }
        // Below API 17 the bridge client is installed with super.setWebChromeClient, bypassing
        // this class's override, which would only append it to the bridge's own list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.useJsBridge = true;
            jsBridge = new JsBridgeChromeClient();
            super.setWebChromeClient(jsBridge);
        }
        this.setDebug(AppConfig.getInstance().isDebug());
        // Remote content debugging is turned on for KitKat and later whenever AppConfig reports
        // debug.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && AppConfig.getInstance().isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // The helper must exist before setNestedScrollingEnabled and the other nested methods,
        // which all read nestedHelper.
        nestedHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        if (debugEnabled) {
            JsLog.d("UNSAFE " + this.useJsBridge);
        }
    }

    public boolean isNestedScrollingEnabled() {
        return this.nestedHelper.isNestedScrollingEnabled();
    }

    /**
     * True when the native JavaScript interface is in use, that is on API 17 and later.
     */
    public boolean isSafe() {
        return !this.useJsBridge;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollChangeListener != null) {
            this.scrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    /**
     * A copy of the event, shifted for parent movement, is passed to WebView while the original ev
     * is left untouched. Exceptions thrown by WebView are printed and the event is reported as
     * unhandled.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        MotionEvent trackedEvent = MotionEvent.obtain(ev);
        int action   = MotionEventCompat.getActionMasked(ev);
        boolean result = false;
        // A new gesture starts with no parent offset.
        if (action == MotionEvent.ACTION_DOWN) {
            this.nestedOffsetY = 0;
        }
        // Read before trackedEvent is shifted by nestedOffsetY; lastTouchY is kept in this coordinate.
        int offsetY = (int)ev.getY();
        trackedEvent.offsetLocation(0.0F, this.nestedOffsetY);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // A positive dY means the finger moved up. The parent gets first claim on it
                // through pre-scroll, and its consumed part is taken off dY.
                int dY = this.lastTouchY - offsetY;
                if (dispatchNestedPreScroll(0, dY, this.nestedScrollConsumed, this.nestedScrollOffset)) {
                    dY -= this.nestedScrollConsumed[1];
                    trackedEvent.offsetLocation(0.0F, this.nestedScrollOffset[1]);
                    this.nestedOffsetY += this.nestedScrollOffset[1];
                }
                int scY = getScrollY();
                // The next delta is measured from here minus how far the parent just moved the
                // view, so parent movement is not counted as finger movement.
                this.lastTouchY = (offsetY - this.nestedScrollOffset[1]);
                // Only a downward finger move hands leftover distance to the parent after the page
                // scrolls; an upward move relies on pre-scroll alone.
                if (dY < 0) {
                    // The page can scroll up only to 0, and the rest is offered to the parent as
                    // unconsumed. Example: scrollY 30 and dY -50 give newSY 0, consumed -30 and
                    // unconsumed -20.
                    int newSY = Math.max(0, scY + dY);
                    int scInvY = dY - (newSY - scY);
                    if (dispatchNestedScroll(0, newSY - scY, 0, scInvY, this.nestedScrollOffset)) {
                        this.lastTouchY -= this.nestedScrollOffset[1];
                        trackedEvent.offsetLocation(0.0F, this.nestedScrollOffset[1]);
                        this.nestedOffsetY += this.nestedScrollOffset[1];
                    }
                }
                // MOVE returns from inside this try, and the finally recycles the copy, so the
                // recycle after the switch is never reached for this action.
                try {
                    result = super.onTouchEvent(trackedEvent);
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                    return result;
                } finally {
                    trackedEvent.recycle();
                }
            case MotionEvent.ACTION_DOWN:
                this.lastTouchY = offsetY;
                // 2 is the vertical axis flag of the nested-scrolling API.
                startNestedScroll(2);
                try {
                    result = super.onTouchEvent(trackedEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                try {
                    result = super.onTouchEvent(trackedEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // A second finger ends nested scrolling just as a cancel does. Actions not listed in
            // this switch, such as ACTION_POINTER_UP, skip super.onTouchEvent and return false.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
                stopNestedScroll();
                try {
                    result = super.onTouchEvent(trackedEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        trackedEvent.recycle();
        return result;
    }

    /**
     * The native interface is always removed; on the bridge path the bridge entry and its chrome
     * client are removed as well.
     */
    public void removeJavascriptInterface(String name) {
        super.removeJavascriptInterface(name);
        if (this.useJsBridge) {
            if (this.debugEnabled) {
                JsLog.d("removeJavascriptInterface");
            }
            this.jsBridge.removeJavascriptInterface(name);
        }
    }

    public void setDebug(boolean debug) {
        this.debugEnabled = debug;
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        this.nestedHelper.setNestedScrollingEnabled(enabled);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    /**
     * On the bridge path clients accumulate instead of replacing the previous one, and each one
     * receives every forwarded callback.
     */
    public void setWebChromeClient(WebChromeClient client) {
        if (this.useJsBridge) {
            if (this.debugEnabled) {
                JsLog.d("setWebChromeClient");
            }
            this.jsBridge.addWebChromeClient(client);
        } else {
            super.setWebChromeClient(client);
        }
    }

    public boolean startNestedScroll(int axes) {
        return this.nestedHelper.startNestedScroll(axes);
    }

    public void stopNestedScroll() {
        this.nestedHelper.stopNestedScroll();
    }

    /**
     * The single chrome client installed below API 17. It keeps the client list and one
     * InjectedChromeClient per interface name, and forwards console, alert, prompt, progress and
     * title callbacks to every client in the order they were added.
     */
    class JsBridgeChromeClient
            extends WebChromeClient {
        private ArrayList<WebChromeClient> clients = new ArrayList<>();
        private HashMap<String, Object> jsInterfaces = new HashMap<>();
        private HashMap<String, InjectedChromeClient> jsBridges = new HashMap<>();

        public JsBridgeChromeClient() {
        }

        /**
         * Adding the same object again under the same name does nothing. A different object first
         * removes the old bridge, so each name has one bridge receiving prompts.
         */
        public void addJavascriptInterface(String interfaceName, Object object) {
            if (getJsInterface(interfaceName) != null) {
                if (getJsInterface(interfaceName) == object) {
                    JsLog.d( interfaceName + " has added!");
                    return;
                }
                removeJavascriptInterface(interfaceName);
            }
            // Each bridge is built from the object's class and added to clients, so it sees every
            // prompt along with any chrome client the app set.
            InjectedChromeClient bridge = new InjectedChromeClient(interfaceName, object.getClass()) {
                @Override
                public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                    JsLog.d(message);
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
            };
            addWebChromeClient(bridge);
            jsBridges.put(interfaceName, bridge);
            jsInterfaces.put(interfaceName, object);
        }

        /**
         * Duplicates, compared by equals, are ignored so no client is called twice for the same
         * callback.
         */
        public void addWebChromeClient(WebChromeClient client) {
            if (!this.clients.contains(client)) {
                this.clients.add(client);
            }
        }

        public Object getJsInterface(String name) {
            return this.jsInterfaces.get(name);
        }

        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            for (Iterator iterator = this.clients.iterator(); iterator.hasNext(); ) {
                ((WebChromeClient) iterator.next()).onConsoleMessage(
                        consoleMessage);
            }
            // Returning true marks the message as handled, so WebView's default console handling
            // applies only in debug mode.
            return !SafeWebView.this.debugEnabled;
        }

        /**
         * Alerts and, below, prompts always return true, whatever the forwarded clients returned.
         */
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            for (Iterator iterator = this.clients.iterator(); iterator.hasNext(); ) {
                ((WebChromeClient) iterator.next()).onJsAlert(view, url, message, result);
            }
            return true;
        }

        public boolean onJsPrompt(WebView view, String url, String message, String
                defaultValue, JsPromptResult result) {
            for (Iterator iterator = this.clients.iterator(); iterator.hasNext(); ) {
                ((WebChromeClient) iterator.next()).onJsPrompt(view, url, message, defaultValue, result);
            }
            return true;
        }

        public void onProgressChanged(WebView view, int newProgress) {
            for (Iterator iterator = this.clients.iterator(); iterator.hasNext(); ) {
                ((WebChromeClient) iterator.next()).onProgressChanged(view, newProgress);
            }
        }

        public void onReceivedTitle(WebView view, String title) {
            for (Iterator iterator = this.clients.iterator(); iterator.hasNext(); ) {
                ((WebChromeClient) iterator.next()).onReceivedTitle(view, title);
            }
        }

        /**
         * The object, the bridge and the bridge's client entry are dropped together; an unknown
         * name changes nothing.
         */
        public void removeJavascriptInterface(String interfaceName) {
            this.jsInterfaces.remove(interfaceName);
            InjectedChromeClient bridge = this.jsBridges.get(interfaceName);
            if (bridge != null) {
                removeWebChromeClient(bridge);
                this.jsBridges.remove(interfaceName);
            }
        }

        public void removeWebChromeClient(WebChromeClient client) {
            if (this.clients != null) {
                this.clients.remove(client);
            }
        }
    }

    public static abstract interface OnScrollChangeListener {
        public abstract void onScrollChange(WebView webView, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
