/*
 * Base class for widgets that a web page drives through exec. The constructor registers the widget
 * with its host and keeps only a soft reference to that host. The call, toast and launch helpers
 * forward to the host while that reference is alive and do nothing once it is cleared. Subclasses
 * store the page's callback name with setJsCallback before starting an activity, so parseResult
 * can answer later. saveState and restoreState carry that name across recreation.
 */
package im.fenqi.jd.h5.widget;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import im.fenqi.common.utils.Logger;
import im.fenqi.common.utils.ToastUtils;
import im.fenqi.jd.fragment.PageFragment;
import im.fenqi.jd.h5.JsBridgeHelper;
import im.fenqi.jd.h5.WidgetHost;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

public abstract class AbsJsInterfaceWidget implements JsWidget {
    /**
     * Soft reference: the host may be reclaimed or cleared by releaseHost, after which getHost
     * returns null and every forwarding helper silently drops its call.
     */
    private Reference<WidgetHost> hostRef;

    private String jsCallback;

    AbsJsInterfaceWidget(WidgetHost host) {
        // The host is given the widget before the reference is stored.
        host.addWidget(this);
        this.hostRef = new SoftReference<>(host);
    }

    /**
     * Entry point that XJsInterface calls with the page's JSON arguments.
     */
    public abstract void exec(String paramJson);

    protected void setJsCallback(String callback) {
        this.jsCallback = callback;
    }

    protected String getJsCallback() {
        return jsCallback;
    }

    /**
     * Resolves the page: a JsBridgeHelper host yields its fragment, a PageFragment host is
     * returned itself, and anything else or a cleared reference yields null.
     */
    PageFragment getPageFragment() {
        final WidgetHost host = getHost();
        if (host != null) {
            if (host instanceof JsBridgeHelper) {
                return ((JsBridgeHelper) host).getFragment();
            }
            if (host instanceof PageFragment) {
                return (PageFragment) host;
            }
        }
        return null;
    }

    protected void releaseHost() {
        Logger.d("AbsJsInterfaceWidget", "release Reference..");
        // After clearing, this instance can no longer call JS or launch activities; widgets call
        // this once a result has been handled.
        hostRef.clear();
    }

    @Override
    public void restoreState(@Nullable Bundle savedBundle) {
        // Key is the concrete class name plus ".jsCallback", matching saveState, so different
        // widget classes sharing one Bundle keep separate values.
        jsCallback = savedBundle.getString(getClass().getName() + ".jsCallback");
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putString(getClass().getName() + ".jsCallback", jsCallback);
    }

    void callJs(String callback, String param) {
        if (getHost() != null) {
            getHost().executeJs(callback, param);
        }
    }

    void showToast(String error) {
        ToastUtils.show(error);
    }

    void launchActivityForResult(Intent intent, int resultCode) {
        if (getHost() != null) {
            getHost().startActivityForResult(intent, resultCode);
        }
    }

    void launchActivity(Intent intent) {
        if (getHost() != null) {
            getHost().startActivity(intent);
        }
    }

    @Nullable
    WidgetHost getHost() {
        return hostRef.get();
    }
}
