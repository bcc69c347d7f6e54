/*
 * Connects a page fragment's web view with native widgets: it runs JavaScript on the main thread,
 * starts activities for widgets and sends each activity result back to the widget that registered
 * its request code. It also saves and restores widget classes and the web view across a state
 * bundle. loadState goes 0 → 1 in restoreState and 1 → 2 in onJsLoadFinish. Scripts issued between
 * those two calls wait in pendingJs, so restoreState must come before onJsLoadFinish for the queue
 * to be used.
 */
package im.fenqi.jd.h5;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.smtt.sdk.WebView;

import im.fenqi.common.utils.ThreadUtils;
import im.fenqi.common.utils.Logger;
import im.fenqi.jd.fragment.PageFragment;
import im.fenqi.jd.h5.widget.JsWidget;
import im.fenqi.module.js.JsWebView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class JsBridgeHelper implements WidgetHost {

  /**
   * 0 means not restored, 1 means a restore is running and scripts are queued, 2 means the queue
   * has been flushed; the value only moves forward.
   */
  private AtomicInteger loadState = new AtomicInteger(0);
  private PageFragment fragment;
  /**
   * Exists only while loadState is 1: restoreState creates it and onJsLoadFinish empties and drops
   * it.
   */
  private ArrayList<Runnable> pendingJs;
  /**
   * Widgets waiting for an activity result, keyed by request code.
   */
  private SparseArray<JsWidget> widgets;

  public JsBridgeHelper(PageFragment fragment) {
    this.fragment = fragment;
    widgets = new SparseArray<>();
  }

  private void postToMainThread(Runnable runnable) {
    ThreadUtils.runInMainThread(runnable);
  }

  private boolean isFragmentAdded() {
    return fragment != null && fragment.isAdded();
  }

  @Override
  public void addWidget(JsWidget jsWidget) {
    // Code 0 means no result is expected, so the widget is not tracked; a second widget with the
    // same code replaces the first.
    if (jsWidget.requestCode() == 0) {
      return;
    }

    if (widgets == null) {
      widgets = new SparseArray<>();
    }
    widgets.put(jsWidget.requestCode(), jsWidget);
  }

  public void executeJs(String script) {
    // Scripts given while the fragment is detached, or empty scripts, are dropped rather than
    // queued.
    if (!isFragmentAdded() || TextUtils.isEmpty(script)) {
      return;
    }
    Runnable task = () -> {
      Logger.d("JsBridgeHelper", "evaluateJavascript:" + script);
      if (getWebView() != null) {
        getWebView().evaluateJavascript(script, value -> Logger.d("JsBridgeHelper",
            "onReceiveValue:" + value));
      }
    };
    // During a restore the script is held back until the page reports it has loaded, then posted
    // in the order it was given.
    if (loadState.get() == 1 && pendingJs != null) {
      pendingJs.add(task);
    } else {
      postToMainThread(task);
    }
  }

  public PageFragment getFragment() {
    return fragment;
  }

  public void handleActivityResult(int requestCode, int result, Intent intent) {
    JsWidget widget = widgets.get(requestCode);
    if (widget == null) {
      return;
    }
    widget.parseResult(result, intent);
    // Removed after one result, so a repeated result with the same code is ignored.
    widgets.remove(requestCode);
  }

  public void onJsLoadFinish() {
    // Acts only once and only after restoreState; with no restore (state 0), scripts were already
    // posted straight away.
    if (loadState.get() == 1) {
      loadState.set(2);
      for (Runnable js : pendingJs) {
        postToMainThread(js);
      }
      if (pendingJs != null) {
        pendingJs.clear();
        pendingJs = null;
      }
    }
  }

  public void restoreState(Bundle savedInstanceState) {
    // A restore happens at most once per helper and needs a web view that has a view.
    if (loadState.get() != 0 || getWebView() == null || getWebView().getView() == null) {
      return;
    }
    // State and queue are set before the web view restores, so scripts fired during the reload are
    // queued.
    loadState.set(1);
    pendingJs = new ArrayList<>();
    ((WebView) getWebView().getView()).restoreState(savedInstanceState);
    Logger.d("JsBridgeHelper", "restore state:" + getWebView().getOriginalUrl());
    // Each saved class name is built by reflection through its WidgetHost constructor, with this
    // helper passed in, and then reads its own state from the same bundle; a failure is printed
    // and the next name is still tried.
    String[] widgetNames = savedInstanceState.getStringArray("widgets");
    if (widgetNames != null) {
      for (String widgetName : widgetNames) {
        try {
          JsWidget widget = (JsWidget) Class.forName(widgetName)
              .getConstructor(WidgetHost.class).newInstance(this);
          widget.restoreState(savedInstanceState);
        } catch (ClassNotFoundException e) {
          e.printStackTrace();
        } catch (NoSuchMethodException e) {
          e.printStackTrace();
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        } catch (InstantiationException e) {
          e.printStackTrace();
        } catch (InvocationTargetException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public void saveState(Bundle outState) {
    if (widgets == null) {
      return;
    }
    // Class names go under "widgets" for restoreState to read back, and every widget writes its
    // own keys into the same bundle.
    String[] names = new String[widgets.size()];
    for (int i = 0; i < widgets.size(); i++) {
      JsWidget widget = widgets.valueAt(i);
      if (widget == null) {
        continue;
      }
      names[i] = widget.getClass().getName();
      widget.saveState(outState);
    }
    outState.putStringArray("widgets", names);
  }

  @Override
  public void startActivity(Intent data) {
    if (isFragmentAdded()) {
      fragment.startActivity(data);
    } else {
      Logger.d("JsBridgeHelper", fragment.getFragmentName() + " not attached to Activity!");
    }
  }

  @Override
  public void startActivityForResult(Intent data, int requestCode) {
    if (isFragmentAdded()) {
      fragment.startActivityForResult(data, requestCode);
    } else {
      Logger.d("JsBridgeHelper", fragment.getFragmentName() + " not attached to Activity!");
    }
  }

  private JsWebView getWebView() {
    return fragment.getWebView();
  }

  @Override
  public void executeJs(String func, String json) {
    if (TextUtils.isEmpty(json)) {
      executeJs(func + "()");
    } else {
      // Backslashes are escaped before quotes so the added quote escapes are not doubled; e.g.
      // {"a":"it's"} becomes func('{"a":"it\'s"}'). An empty or null json gives func().
      String data = "'" + json.replace("\\", "\\\\").replace("'", "\\'") + "'";
      executeJs(func + "(" + data + ")");
    }
  }
}
